/*
 * Hosts the daily lottery page in a Tencent X5 WebView. The page URL carries the user id, token,
 * app/device ids and type=android as query parameters. JsInterface is exposed to the page as
 * "AndroidWebView". Load progress drives a progress bar, and the page title becomes the activity
 * title. A static share callback registered in onCreate turns "sharePass" messages into a share
 * through FunctionManage. onDestroy clears that callback, releases the UMShare SDK, destroys the
 * WebView and posts "refreshSign" on RxBus. onActivityResult passes results on to UMShareAPI so
 * share flows can complete.
 */
package com.telnono.quanmin.app.ui.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.JsHtmlUrl;
import com.telnono.quanmin.app.server.JsInterface;
import com.telnono.quanmin.app.server.SystemConfig;
import com.telnono.quanmin.app.server.bean.ShareBean;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.base.MyApplication;
import com.telnono.quanmin.app.utils.SetData;
import com.umeng.socialize.UMShareAPI;

/**
 * 每日抽奖
 */
public class EveryDayLotteryActivity extends BaseActivity {

    WebView mWebView;
    private JsInterface jsInterface;
    private ProgressBar mProgressBar;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        initFindView();
        initData();
        // setSignShare is static, so this callback, which holds this activity, is cleared in
        // onDestroy. Only the "sharePass" type is acted on, and type must not
        // be null.
        jsInterface = new JsInterface(MyApplication.mApplication);
        JsInterface.setSignShare(new JsInterface.SignShareOnClient() {
            @Override
            public void shareData(String data, String type) {
                if (type.equals("sharePass")) {
                    // The data string must be JSON that maps onto ShareBean. Its tid goes to the
                    // share along with the "web" source string.
                    ShareBean shareBean = JSON.parseObject(data, ShareBean.class);
                    FunctionManage.getShareUrl(mContext, getFragmentManager(),shareBean,"web",shareBean.getTid());
                }
            }
        });
    }


    private void initFindView() {
        mWebView = (WebView) this.findViewById(R.id.webview);//在activity或者fragment中就写this或者mActivity
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
    }


    private void initData() {
        WebSettings webSettings = mWebView.getSettings();
        //是否支持js
        webSettings.setJavaScriptEnabled(true);

        mWebView.getSettings().setJavaScriptEnabled(true);
        // Lets page scripts open windows, for example with window.open, without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Public JsInterface methods become callable from the page's JavaScript through the name
        // AndroidWebView.
        mWebView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");
        SystemConfig sc = SystemConfig.getInstance();
        // "uid=" is appended directly, so LOTTERY_NEW_URL must already end in '?' or '&' for the
        // query to parse.
        mWebView.loadUrl(JsHtmlUrl.LOTTERY_NEW_URL + "uid=" + SetData.getUserID() + "&token=" + SetData.getToken() + "&device_id=" + sc.getAppID() + "&type=android&appId=" + sc.appId);

        WebChromeClient mWebChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // At 100 the bar is hidden. Below 100 it is updated and redrawn.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setProgress(newProgress);
                    mProgressBar.postInvalidate();
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The activity title follows the web page's title each time the page reports one.
                setTitle(title);
            }
        };
        mWebView.setWebChromeClient(mWebChromeClient);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
        JsInterface.setSignShare(null);
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        // This is posted after teardown, so subscribers to "refreshSign" can refresh sign-in state
        // when the user leaves the lottery.
        RxBus.getDefault().post("refreshSign");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the UMShare SDK would not receive the results of the share
        // screens it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
