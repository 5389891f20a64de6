/*
 * Loads the customer service web page into an X5 WebView with JavaScript turned on. The user id
 * and token are added to the URL as query parameters. A progress bar tracks the load and is hidden
 * once the page reports 100.
 */
package com.telnono.quanmin.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.utils.SetData;

/**
 * 联系客服: the customer service page (h5/service) for the signed-in user, opened from the help
 * page's "helpFeed".
 */
public class CustomerServiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helpfeedbace_activity);
        setTitle("联系客服");
        final ProgressBar mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        WebView mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar is set to GONE and never made visible again, so progress during later
                // navigations inside the page is not shown.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
        // The page can only identify the user by the uid and token query values. With no one
        // logged in, these are whatever SetData returns for an empty session.
        mWebView.loadUrl(TopAction.getBaseUrl() + "h5/service?uid=" + SetData.getUserID() + "&token=" + SetData.getToken());
    }
}
