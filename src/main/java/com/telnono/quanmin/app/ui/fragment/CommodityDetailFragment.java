/*
 * Hosts a JS-bridge web view that loads the string passed to newInstance, restyles the loaded page
 * and opens tapped images in a browser dialog. newInstance stores the string under the "data"
 * argument key, and onCreateView reads it back and hands any non-empty value to loadNativeData.
 * initWebView then sets the view up and installs a client whose onPageFinished wires image clicks,
 * parses the page and injects the CSS held in webJs. The webView field is assigned only in
 * onCreateView, so initWebView and loadNativeData both need it to have run first.
 */
package com.telnono.quanmin.app.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.base.BaseFragment;
import com.telnono.quanmin.app.ui.widget.ShowImageWebView;
import com.telnono.quanmin.app.ui.widget.dialog.ImageBrowserDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CommodityDetailFragment extends BaseFragment {
    private ShowImageWebView webView;
    /**
     * Despite the field's name this is CSS, scoped to the edit_con_original class. onPageFinished
     * injects it as a style element after every page load, and an empty value skips the injection.
     */
    private String webJs=".edit_con_original{ line-height:1.8; font-size: 16px; padding:0 0; color:#212121; text-align:justify;}\n" +
            ".edit_con_original ul{ margin:initial; padding:initial; padding-left:1.5em;}\n" +
            ".edit_con_original ul li { list-style-type:disc; margin:auto; padding:initial}\n" +
            ".edit_con_original ol{ margin:initial; padding:initial; padding-left:1.5em;}\n" +
            ".edit_con_original ol li { list-style-type:decimal; margin:auto; padding:initial}\n" +
            ".edit_con_original h1 { font-size: 2em; font-weight:bold }\n" +
            ".edit_con_original h2 { font-size: 1.5em; font-weight:bold }\n" +
            ".edit_con_original h3 { font-size: 1.17em; font-weight:bold }\n" +
            ".edit_con_original h4 { font-size: 1em; font-weight:bold }\n" +
            ".edit_con_original h5 { font-size: 0.83em; font-weight:bold }\n" +
            ".edit_con_original h6 { font-size: 0.67em; font-weight:bold }\n" +
            ".edit_con_original em { font-style: italic }\n" +
            ".edit_con_original cite{ font-style: italic }\n" +
            ".edit_con_original address{ font-style: italic }\n" +
            ".edit_con_original i { font-style: italic }\n" +
            ".edit_con_original table{ border-collapse: collapse;\n" +
            "    border-spacing: 0; width:100% !important; border-radius:5px; overflow:hidden; border:1px solid #f0f0f0 !important; display:block; margin-bottom:10px; }\n" +
            ".edit_con_original table td { padding:0.5em; border:0 !important; }\n" +
            ".edit_con_original table tr { border-bottom:1px solid #f0f0f0;}\n" +
            ".edit_con_original img{ max-width:100%; height:auto; overflow:hidden; }";

    /**
     * The content is kept in the fragment arguments rather than a field, so it survives the
     * framework recreating the fragment; onCreateView reads it back under the same "data" key.
     */
    public static CommodityDetailFragment newInstance(String data) {

        CommodityDetailFragment instance = new CommodityDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        instance.setArguments(bundle);

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.cod_detail_fragment, container, false);
        webView = (ShowImageWebView) view.findViewById(R.id.cod_webView);
        // A default handler answers bridge messages that the page sends without naming a
        // registered handler.
        webView.setDefaultHandler(new DefaultHandler());
        Bundle bundle = getArguments();
        // Null or empty content loads nothing, but the view is still configured and the image
        // listener is still set below.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("data"))) {
            String data = bundle.getString("data");
            String headStr = "<style type=\"text/css\">body{background-color: white;word-wrap: break-word;margin-right:15px;margin-left:15px; font-size: 62.5%} img{width:100% ;height:auto;} p{ color:#272727;  sans-serif; font-size:1.7em; line-height:160%; text-align:justify; letter-spacing:0.06em; } </style>";
            String html = "<html><head>" + headStr + "</head><body><div class='edit_con_original'>" + data + "</div></body></html>";
            loadNativeData(data);
        }
        initWebView();
        // The dialog gets the tapped image URL plus the list of all image URLs. The cast requires
        // the web view to pass an ArrayList, or it throws ClassCastException.
        webView.setShowImageListen(new ShowImageWebView.ShowImageListen() {
            @Override
            public void setShowImage(String url, List<String> urlList) {
                ImageBrowserDialog.newInstance(url, (ArrayList<String>) urlList).show(mContext.getFragmentManager(), "webviewImage");
            }
        });
        return view;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void initWebView() {
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);// 设置支持js自动加载
        //设置缓存模式  就是是否从缓存中加载数据
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // With these three file-access switches off, loaded pages cannot read local files through
        // file URLs.
        ws.setAllowFileAccess(false);
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setAllowUniversalAccessFromFileURLs(false);
        ws.setAppCacheEnabled(true);
        // DOM storage lets page scripts use localStorage and sessionStorage.
        ws.setDomStorageEnabled(true);
        ws.setDefaultTextEncodingName("UTF-8");//设置文本编码
        ws.setBlockNetworkImage(false);     // 设置网页可以访问图片

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);  //设置滚动样式
        webView.setWebChromeClient(new WebChromeClient());
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(1);   //不允许https页面加载http资源
        }
        // The client must be a BridgeWebViewClient, since its callbacks drive the JS bridge. Each
        // override calls super first so that bridge behaviour is kept.
        webView.setWebViewClient(new BridgeWebViewClient(this.webView) {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // These run on every finished load, including pages reached through links, because
                // the page's DOM is complete only at this point.
                CommodityDetailFragment.this.webView.setImageClickListner();
                CommodityDetailFragment.this.webView.parseHTML(view);

                if(webJs != null && !TextUtils.isEmpty(webJs)){
                    // JSONObject.quote turns the CSS into a quoted, escaped JS string literal, so
                    // the newlines in webJs cannot break the script. Appending to body puts these
                    // rules after the page's own styles, so they win ties of equal specificity.
                    String js = "var style = document.createElement('style');"
                            + "style.innerHTML = " + JSONObject.quote(webJs) + ";"
                            + "document.body.appendChild(style);";
                    CommodityDetailFragment.this.webView.loadUrl("javascript:" + js);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
                // super consumes bridge-scheme URLs. Any other link is loaded into this same view,
                // and returning true stops the view from also handling it itself.
                if (super.shouldOverrideUrlLoading(view, urlStr)) return true;
                view.loadUrl(urlStr);
                return true;
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void loadNativeData(String data) {
        // The argument goes straight to loadUrl, so it is treated as a URL and not as HTML markup.
        webView.loadUrl(data);
    }

    //适配原生富文本的大小
    private String getNewContent(String htmltext) {
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            if (element.className() != null && element.className().length() > 0) {
                element.attr("width", "100%").attr("height", "auto");
            }
        }
        return doc.toString();
    }
}
