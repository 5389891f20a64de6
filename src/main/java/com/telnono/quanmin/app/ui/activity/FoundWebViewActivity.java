/*
 * Shows a web page in a configured WebView and turns page-sent actions into app navigation,
 * sharing and statistics. The caller passes a url and a type through the static launcher. For type
 * "2008" the real page address is first fetched from the server and the title bar is hidden.
 * Otherwise the url is loaded directly. An RxBus subscription lets other screens make the loaded
 * page reload, and pause and resume tell the page to stop or start its music. The WebView and the
 * subscription are released in onDestroy.
 */
package com.telnono.quanmin.app.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.JsInterface;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.ShareBean;
import com.telnono.quanmin.app.server.bean.StatisticBean;
import com.telnono.quanmin.app.server.bean.SweepstakesNovelBean;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.activity.task.InvitationFriendsThreeActivity;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.base.MyApplication;
import com.telnono.quanmin.app.utils.SetData;
import com.umeng.socialize.UMShareAPI;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public class FoundWebViewActivity extends BaseActivity {

    /**
     * Both extras may be null. A type of "2008" makes the screen look up its page address on the
     * server instead of loading the url directly.
     */
    public static void goFoundWebView(Context context, String url, String type) {
        Intent goIntent = new Intent(context, FoundWebViewActivity.class);
        goIntent.putExtra("url", url);
        goIntent.putExtra("type", type);
        context.startActivity(goIntent);
    }

    /**
     * Title bar view. It is hidden in "2008" mode unless the server lookup returns no entry.
     */
    private View mTitleFragment;
    WebView mWebView;
    private ProgressBar mProgressBar;
    /**
     * Starts as the launch extra and is replaced by the server result in "2008" mode.
     * shouldOverrideUrlLoading compares link hosts against whatever value it holds at that moment.
     */
    private String url;
    private String type;

    private JsInterface jsInterface;
    private Gson gson;
    /**
     * Held so onDestroy can unsubscribe it. It receives every String posted on the shared RxBus.
     */
    private Subscription subscription;
    /**
     * Both beans keep their last parsed value. A later action with empty content therefore reuses
     * the previous bean rather than doing nothing.
     */
    private ShareBean shareBean;
    private SweepstakesNovelBean sweepstakesNovelBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helpfeedbace_activity);
        setSensitivity(0.2f);

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        type = intent.getStringExtra("type");

        // Views must be found before initData configures mWebView. initAc runs after initData so
        // the server result loads into an already configured WebView.
        initFindView();
        initData();
        // In this mode initData skipped loading the url, so the page appears only after initAc's
        // request succeeds.
        if (type != null && type.equals("2008")) {
            initAc();
            mTitleFragment.setVisibility(View.GONE);
        } else {
            mTitleFragment.setVisibility(View.VISIBLE);
        }
        //提供JS交互类
        jsInterface = new JsInterface(MyApplication.mApplication);
        // The callback receives an action name and its content and dispatches on the name. Unknown
        // names fall through the switch and do nothing.
        jsInterface.setSignShare((content, action) -> {
            try {
                switch (action) {
                    case "goNovelPay"://充值
                        startActivity(new Intent(mContext, ChangeMoneyActivity.class));
                        //充值页面-充值-Recharge_Page，
                        FunctionManage.foundStatistics(mContext, "RechargePageRecharge", SetData.getUserID());
                        break;
                    case "toWallet"://我的提现
                        startActivity(MyIncomeCashActivity.class);
                        break;
                    case "toMissionHall"://任务大厅
                        startActivity(TaskNewDZActivity.class);
                        break;
                    case "novelBack"://返回上一级页面
                        finish();
                        break;
                    case "pce_UMStatistics":
                        try {
                            //统计
                            gson = new Gson();
                            StatisticBean statisticBean = gson.fromJson(content, StatisticBean.class);
                            //上传友盟统计
                            String tempStr = gson.toJson(statisticBean.getUMStatisticsAction());
                            JSONObject jsonObj = new JSONObject(tempStr);
                            Iterator sIterator = jsonObj.keys();

                            while (sIterator.hasNext()) {
                                String key = (String) sIterator.next();
                                String num = jsonObj.getString(key);
                                FunctionManage.foundBuriedPoint(mContext, key, num, statisticBean.getUMStatisticsId());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "sweepstakesNovel"://抽奖小说
                        // Content holds url and type. It reopens this same screen as a new
                        // instance, so a type of "2008" triggers the server lookup there too.
                        if (!TextUtils.isEmpty(content)) {
                            sweepstakesNovelBean = JSON.parseObject(content, SweepstakesNovelBean.class);
                        }
                        if (sweepstakesNovelBean != null) {
                            String url = sweepstakesNovelBean.getUrl();
                            String type = sweepstakesNovelBean.getType();
                            goFoundWebView(mContext, url, type);
                        }
                        break;
                    case "refreshView":
                        // The event goes out on the bus, and this screen's own subscription turns
                        // it into a javascript:reload() call.
                        runOnUiThread(() -> RxBus.getDefault().post("refreshView"));
                        break;
                    case "toInviteFriends":
                        startActivity(new Intent(mContext, InvitationFriendsThreeActivity.class));
                        break;
                    case "sharePass":
                        if (!TextUtils.isEmpty(content)) {
                            shareBean = JSON.parseObject(content, ShareBean.class);
                        }
                        if (shareBean != null) {
                            // An isType of 0 means an image share, which needs the storage
                            // permission. Any other value shares as a web link.
                            if (shareBean.getIsType() == 0) {
                                goShareImage(shareBean);
                            } else {
                                goShareWeb(shareBean);
                            }
                        }
                        break;
                    case "YZ_ScanQRCode"://扫码
                        startActivity(ScanQRCodeActivity.class);
                        break;
                    case "YZ_UMToListDz"://分享
                        // Malformed JSON throws here and is caught below. A missing shareType
                        // yields "" from optString, so it takes the home branch with the "task1"
                        // extra.
                        JSONObject data = new JSONObject(content);
                        String shareType = data.optString("shareType");
                        if (shareType.equals("1")) {//分享
                            startActivity(InvitationFriendsThreeActivity.class);
                        } else {//随便看看
                            Intent intent1 = new Intent(mContext, HomeActivity.class);
                            intent1.putExtra("task", "task1");
                            startActivity(intent1);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        //接受消息刷新
        subscription = RxBus.getDefault().toObservable(String.class)
                .subscribe(s -> {
                    switch (s) {
                        case "refreshView":
                            //刷新数据
                            if (mWebView != null) {
                                mWebView.loadUrl("javascript:reload()");
                            }
                            break;
                        case "refreshWebView":
                            if (mWebView != null) {
                                mWebView.loadUrl("javascript:window.indexFun.updata()");
                            }
                            break;
                    }
                });
    }

    /**
     * Posts news_id "23" together with the original url to the server. The first returned entry's
     * content becomes the page to load. Nothing is requested when url is null.
     */
    private void initAc() {
        if (url != null) {
            ServerControl sc = new ServerControl(1,
                    TopAction.getTaskUrl() + "Topadvert/SearchOne",
                    new Object[]{"news_id", "23", "novelUrl", url});
            sc.serverListener = sr -> {
                try {
                    if (sr.isContinue) {
                        //将bodyData转成json
                        JSONObject map = sr.bodyData;
                        JSONArray jsonArray = map.optJSONArray("data");
                        // With no entry there is nothing to load, so the title bar is shown to let
                        // the user leave the empty page.
                        if (jsonArray == null || jsonArray.length() == 0) {
                            mTitleFragment.setVisibility(View.VISIBLE);
                            return;
                        }
                        List<TitleBean> browse = JSON.parseArray(jsonArray.toString(), TitleBean.class);
                        // The field is overwritten so later link host checks use the fetched
                        // address.
                        url = browse.get(0).getContent();
                        mWebView.loadUrl(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
            sc.startVolley();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            // Pausing and resuming tell the page to stop and restart its music. These calls also
            // run before any page has loaded, for example on the first resume.
            mWebView.loadUrl("javascript:musicPublic.stopMusic()");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.loadUrl("javascript:musicPublic.startMusic()");
        }
    }

    public void initFindView() {

        mWebView = (WebView) findViewById(R.id.webview);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mTitleFragment = findViewById(R.id.title_fragment);


    }

    @Override
    public void fClick(int viewId) {
        switch (viewId) {
            case R.id.title_left:
                // Back in the title bar first walks the WebView history and closes the screen only
                // when no history is left.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    hideSoftInputFromWindow();
                    finish();
                }
                break;
        }
    }

    /**
     * 初始化数据
     **/
    private void initData() {
        try {
            WebSettings webSettings;
            webSettings = mWebView.getSettings();
            // 如果访问的页面中有Javascript，则webview必须设置支持Javascript
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setDomStorageEnabled(true);

            // Object，String(参与JS调用方法）
            mWebView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");
            // The url is loaded here only outside "2008" mode, because that mode gets its address
            // from initAc.
            if (url != null && !TextUtils.isEmpty(url) && !"2008".equals(type)) {
                mWebView.loadUrl(url);
            }
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    mProgressBar.setProgress(newProgress);
                    // At 100 the bar is hidden, and nothing here makes it visible again for later
                    // loads.
                    if (newProgress == 100) {
                        mProgressBar.setVisibility(View.GONE);
                    } else {
                        mProgressBar.setProgress(newProgress);
                        mProgressBar.postInvalidate();
                    }
                    super.onProgressChanged(view, newProgress);
                }
            });
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    // Only the site the screen opened stays here with the bridge; other sites open in the browser.
                    if (!Objects.equals(Uri.parse(url).getHost(), Uri.parse(FoundWebViewActivity.this.url).getHost())) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    }
                    // Same-host links are loaded in this WebView. Returning true in both branches
                    // means the WebView never handles a link navigation on its own. Hosts are
                    // compared with Objects.equals, so two URLs that both lack a host count as the
                    // same site.
                    mWebView.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView webView, String s) {
                    // The screen title follows the page title, and empty titles are ignored.
                    String title = webView.getTitle();
                    if (!TextUtils.isEmpty(title))
                        setTitle(title);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * *分享
     */
    public void goShareImage(ShareBean shareBean) {
        // Without the permission this call only requests it with code 1 and shares nothing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            FunctionManage.getShareUrl(mContext, getFragmentManager(), shareBean, "img", shareBean.getTid());
        }
    }

    /**
     * * 分享链接
     */
    public void goShareWeb(ShareBean shareBean) {
        FunctionManage.getShareUrl(mContext, getFragmentManager(), shareBean, "web", shareBean.getTid());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back follows the same history-first rule as the title bar button.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        try {
            if (mWebView != null) {
                // The WebView is detached from its parent and stopped before destroy() is called.
                // Errors during teardown are only printed, so super.onDestroy() and the
                // unsubscribe still run.
                ViewParent parent = mWebView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(mWebView);
                }

                mWebView.stopLoading();
                mWebView.getSettings().setJavaScriptEnabled(false);
                mWebView.clearHistory();
                mWebView.clearView();
                mWebView.removeAllViews();
                mWebView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        // Unsubscribing stops bus events from reaching a destroyed WebView.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the Umeng share API. requireNonNull throws if
        // mContext is null.
        UMShareAPI.get(Objects.requireNonNull(mContext)).onActivityResult(requestCode, resultCode, data);
    }

}
