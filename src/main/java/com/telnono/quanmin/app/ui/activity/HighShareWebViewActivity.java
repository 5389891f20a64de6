/*
 * Opens the article named by the "clickUrl" extra in a WebView and shows a share bar with the
 * reward from the "money" extra. Tapping the bar opens ShareFragmentDialog, which receives the
 * article's id, title, image, link and reward, all read again from the launching intent.
 */
package com.telnono.quanmin.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.dialog.ShareFragmentDialog;

/**
 * 高额分享文章：打开 clickUrl，分享这个链接（任务 17）给好友，每位好友阅读得 money 金币
 */
public class HighShareWebViewActivity extends BaseActivity {
    /**
     * The launching intent is kept so that onClick can read the same extras when the share bar is
     * tapped.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_share_web_view);
        intent = getIntent();
        setTitle(intent.getStringExtra("title"));
        WebView mWebView = findViewById(R.id.wv_high_share);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps links clicked inside the page in this WebView
        // instead of handing them to a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(intent.getStringExtra("clickUrl"));
        TextView mTvShare = findViewById(R.id.tv_hs_share);
        mTvShare.setText("分享给好友 +" + intent.getStringExtra("money") + "金币/位");
        mTvShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String img = intent.getStringExtra("img");
        String title = intent.getStringExtra("title");
        // The image and title are each passed twice, and the click URL and money are passed as
        // given, so the shared link is the same page shown here.
        ShareFragmentDialog.newInstance(intent.getStringExtra("newsId"), title, "", img, "hs", 17,
                intent.getStringExtra("clickUrl"), img, title, intent.getStringExtra("money"), "7")
                .show(getFragmentManager(), "share");
    }
}
