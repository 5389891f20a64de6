/*
 * Full-screen splash screen that opens the home screen after a fixed 2000 ms delay and then
 * finishes. While waiting, it logs manifest metadata, logs the parts of any ACTION_VIEW deep link,
 * and requests channel settings from the server, storing them in SetData. The pending delayed
 * launch is cancelled in onDestroy.
 */
package com.telnono.quanmin.app.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.AppChannelBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.utils.SetData;
import com.umeng.analytics.MobclickAgent;

public class LoadingActivity extends BaseActivity {

    /**
     * Holds the delayed launch so onDestroy can remove it if the screen goes away first.
     */
    private final Handler mHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_loading);
        // Swipe-to-close is turned off so the splash cannot be dismissed before home opens.
        setSwipeBackEnable(false); //禁止滑动关闭
        try {
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Reads the values only for logging. A manifest without meta-data would make metaData
            // null, and that exception is not caught here.
            String appKey = appInfo.metaData.getString("UMENG_APPKEY");
            String channel = appInfo.metaData.getString("UMENG_CHANNEL");
            String JPUSH_APPKEY = appInfo.metaData.getString("JPUSH_APPKEY");
            String pkName = "com.douzhuan.app";
            Log.e("APP_INFO", " app key : " + appKey + "\n" + channel + "\n" + JPUSH_APPKEY + "\n" + pkName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //应用外打开
        showFromMessage();
        getAppChannel();

        SharedPreferences pref = getSharedPreferences("user_info", MODE_PRIVATE);
        boolean isShowGuid = pref.getBoolean("isShowGuide", true);
        // Both branches are identical, so home opens after 2000 ms whatever value the isShowGuide
        // preference holds (default true).
        if (isShowGuid) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showMainActivity();
                }
            }, 2000);
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showMainActivity();
                }
            }, 2000);
        }
    }

    //跳到主页
    private void showMainActivity() {
        // Passes no intent, so deep-link data logged by showFromMessage is not forwarded to the
        // home screen.
        showMainActivity(null);
    }

    //跳到主页
    private void showMainActivity(Intent intent) {
        HomeActivity.start(this, intent);
        // finish() keeps the splash out of the back stack.
        finish();
    }

    //获取应用外打开的内容
    private void showFromMessage() {
        Intent intent = getIntent();
        String action = intent.getAction();
        // Only ACTION_VIEW launches with data are inspected, and the values are only logged.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                String scheme = uri.getScheme();
                String host = uri.getHost();
                String path = uri.getPath();
                String dataString = intent.getDataString();
                String newsId = uri.getQueryParameter("newsId");
                String path1 = uri.getEncodedPath();
                String queryString = uri.getQuery();
                Log.d("DeepLink", "scheme:" + scheme);
                Log.d("DeepLink", "host:" + host);
                Log.d("DeepLink", "dataString:" + dataString);
                Log.d("DeepLink", "newsId:" + newsId);
                Log.d("DeepLink", "path:" + path);
                Log.d("DeepLink", "path1:" + path1);
                Log.d("DeepLink", "queryString:" + queryString);
            }
        }
    }

    /**
     * 获取应用渠道
     */
    public void getAppChannel() {
        ServerControl sc = new ServerControl(1, TopAction.getMemberUrl() + "Policy/show",
                new Object[]{});
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                if (sr.isContinue) {
                    try {
                        // Defaults are written before parsing. If dataBean is null or parsing
                        // throws early, share type and form stay "1".
                        SetData.setShareType("1"); //默认是显示分享
                        SetData.setShareShowForm("1"); //默认是跳转H5

                        AppChannelBean appChannelBean = JSON.parseObject(sr.bodyData.toString(), AppChannelBean.class);
                        AppChannelBean.DataBean dataBean = appChannelBean.getData();
                        if (dataBean != null) {
                            // Numbers are stored as strings, so isShow 0 becomes "0". A null
                            // nested object, such as bjTimeVideo, throws partway through and
                            // leaves the remaining settings unchanged.
                            SetData.setAppChannel(dataBean.getIsShow() + "");
                            SetData.setIsShowTask(dataBean.getIsShowTask() + "");
                            SetData.setNewsStyle(dataBean.getNewsStyle());
                            SetData.setBJVideoKey(dataBean.getBjTimeVideo().getKey());
                            SetData.setPhoneLogin(dataBean.getShowLoginType().getPhone() + "");
                            SetData.setWXLogin(dataBean.getShowLoginType().getWechat() + "");
                            SetData.setQQLogin(dataBean.getShowLoginType().getQq() + "");
                            SetData.setShareType(dataBean.getShareType() + "");
                            SetData.setShareShowForm(dataBean.getShareShowForm() + "");
                            SetData.setBaiduContent(dataBean.getBaiduContent() + "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Parse failures are also reported to Umeng analytics.
                        MobclickAgent.reportError(mContext, e);
                    }
                }
            }
        };
        sc.startVolley();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd use the same page name so Umeng can pair them into one visit.
        MobclickAgent.onPageStart("欢迎页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("欢迎页");
    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending callback, so home is not opened after the splash is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
