/*
 * Shows the share-strategy web page in a com.tencent.smtt WebView, passing the user's uid, token,
 * device and app identifiers in the query string. JavaScript is enabled, and a JsInterface is
 * exposed to the page as AndroidWebView. A static share callback finishes the activity when the
 * page reports the type "backNews". A progress bar tracks loading and hides when it reaches 100.
 */
package com.telnono.quanmin.app.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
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

public class ShareStrategyActivity extends BaseActivity implements View.OnClickListener {
    WebView mWebView;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foun_sign);
        setTitle("分享攻略");
        initData();
        new JsInterface(mContext);
        JsInterface.setSignShare(new JsInterface.SignShareOnClient() {
            @Override
            public void shareData(String content, String type) {
                // Any type other than "backNews" is ignored, and the content argument is not used
                // here.
                if (type.equals("backNews")) {
                    finish();
                }
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {
        mWebView = findViewById(R.id.webview);
        mProgressBar =  findViewById(R.id.progressBar);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Page scripts reach the native side through the name AndroidWebView, which only works
        // with JavaScript enabled above.
        mWebView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");
        SystemConfig sc = SystemConfig.getInstance();
        // SHARE_QUICKLY acts as a prefix that must already end where query parameters begin, since
        // "uid=" is appended with no separator.
        mWebView.loadUrl(JsHtmlUrl.SHARE_QUICKLY + "uid=" + SetData.getUserID() + "&token=" + SetData.getToken() + "&device_id=" + sc.getAppID()+"&type=android&appId="+sc.appId);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // At 100 the bar is hidden, and nothing here shows it again for later page loads
                // in this WebView.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    mProgressBar.setProgress(newProgress);//设置进度值
                    mProgressBar.postInvalidate();
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}
