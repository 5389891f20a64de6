/*
 * Shows a help and feedback web page in a WebView with JavaScript on, passing the signed-in user's
 * id, token and app identifiers as URL query parameters. onCreate binds the views, then initData
 * sets up the WebView, exposes a JsInterface to the page and starts the load, while a progress bar
 * tracks loading. A static callback on JsInterface lets the page open CustomerServiceActivity, and
 * onDestroy tears the WebView down.
 */
package com.telnono.quanmin.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.JsHtmlUrl;
import com.telnono.quanmin.app.server.JsInterface;
import com.telnono.quanmin.app.server.SystemConfig;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.utils.SetData;

public class HelpFeedBackActivity extends BaseActivity {
    WebView mWebView;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helpfeedbace_activity);
        setTitle("帮助反馈");
        initFindView();
        initData();
        new JsInterface(mContext);
        // The listener is stored through a static setter on JsInterface. Only a callBackFunc of
        // "helpFeed" opens customer service, other values are ignored, and callBackFunc must not
        // be null because equals is called on it.
        JsInterface.setSignShare(new JsInterface.SignShareOnClient() {
            @Override
            public void shareData(String shareContent, String callBackFunc) {
                if (callBackFunc.equals("helpFeed")) {
                    startActivity(new Intent(mContext, CustomerServiceActivity.class));
                }
            }
        });
    }

    public void initFindView() {
        mWebView = (WebView) findViewById(R.id.webview);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
    }


    @Override
    public void fClick(int ID) {
        super.fClick(ID);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initData() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Pages loaded here reach this JsInterface under the JavaScript name AndroidWebView.
        mWebView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");
        SystemConfig systemConfig = SystemConfig.getInstance();
        final String loadHelpUrl = JsHtmlUrl.HELP_URL + "uid=" + SetData.getUserID() +
                "&token=" + SetData.getToken() + "&device_id=" + systemConfig.getAppID() + "&type=" + "android" + "&appId=" + systemConfig.appId;

        mWebView.loadUrl(JsHtmlUrl.HELP_URL + "uid=" + SetData.getUserID() +
                "&token=" + SetData.getToken() + "&device_id=" + systemConfig.getAppID() + "&type=" + "android" + "&appId=" + systemConfig.appId);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // At 100 the bar is set to GONE, and nothing here makes it visible again, so later
                // page loads in this view show no bar.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else { //显示进度条
                    mProgressBar.setProgress(newProgress);
                    mProgressBar.postInvalidate();
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Blanks the page and clears history, then detaches the view from its parent before
            // destroy(). getParent() is cast to ViewGroup, so the WebView must still be attached
            // when this runs; nulling the field makes the check skip a second teardown.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
