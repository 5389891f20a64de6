package com.telnono.quanmin.app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.smtt.sdk.WebView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * A web view whose pictures open the picture browser: parseHTML collects the page's picture URLs,
 * setImageClickListner makes a tap on a picture call the listener with its URL and that list.
 * The page reaches this view as "imagelistner".
 */
public class ShowImageWebView extends BridgeWebView {

    public interface ShowImageListen {
        void setShowImage(String url, List<String> urlList);
    }

    private ShowImageListen showImageListen;
    private final List<String> urlList = new ArrayList<>();

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public ShowImageWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(this, "imagelistner");
    }

    public void setShowImageListen(ShowImageListen showImageListen) {
        this.showImageListen = showImageListen;
    }

    /**
     * Gives every picture of the loaded page a click that reports its URL.
     */
    public void setImageClickListner() {
        loadUrl("javascript:(function(){var imgs=document.getElementsByTagName('img');"
                + "for(var i=0;i<imgs.length;i++){imgs[i].onclick=function(){window.imagelistner.openImage(this.src);}}})()");
    }

    /**
     * Hands the loaded page's HTML back to collect its picture URLs.
     */
    public void parseHTML(WebView view) {
        view.loadUrl("javascript:window.imagelistner.showHtml(document.documentElement.outerHTML,document.baseURI)");
    }

    @JavascriptInterface
    public void showHtml(final String html, final String baseUri) {
        post(() -> {
            urlList.clear();
            for (Element img : Jsoup.parse(html, baseUri).select("img[src]")) {
                urlList.add(img.absUrl("src"));
            }
        });
    }

    @JavascriptInterface
    public void openImage(final String url) {
        post(() -> {
            if (showImageListen != null) {
                showImageListen.setShowImage(url, urlList);
            }
        });
    }
}
