/*
 * Shows a splash image chosen by the install channel, fetches remote configuration and a device
 * query ID in the background, and requests a full-screen ad about two seconds after creation. A
 * Handler drives both the ad request and a one-second countdown. The activity leaves for
 * HomeActivity when the countdown runs out with no ad shown, when the ad fails, or when the ad
 * closes. The isAdvertising, isJump and isDestory flags are shared between the ad callbacks and
 * the Handler so each path can see whether an ad is showing or a jump has already happened.
 */
package com.telnono.quanmin.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.shuzilm.core.Main;

import com.alibaba.fastjson.JSON;
import com.alldk.juhe_sdk.interfaces.AdViewSplashListener;
import com.alldk.juhe_sdk.manager.AdViewSplashManager;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.AppChannelBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.base.BaseApplication;
import com.telnono.quanmin.app.utils.SetData;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class SplashNewActivity extends BaseActivity implements AdViewSplashListener {

    private MyHandler myHandler;
    /**
     * Set by onResume and cleared by onPause; jumpWhenCanClick reads it to decide between jumping
     * and only arming itself.
     */
    private boolean canJumpImmediately = false;
    /**
     * Set by onDestroy and jumpMain; onAdRecieved checks it to report an ad that arrives after the
     * splash is gone.
     */
    private boolean isDestory = false;
    /**
     * Countdown ticks left. The first tick comes about three seconds after onCreate, so starting
     * from 5 the fallback jump happens about seven seconds in unless an ad is displayed.
     */
    private int TIME = 5;
    private ImageView mImgSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_new);
        setSwipeBackEnable(false);
        mImgSplash = (ImageView) findViewById(R.id.img_splash);
        String channel = AnalyticsConfig.getChannel(mContext);
        switch (channel) {
            case "qihu_360":
                mImgSplash.setBackgroundResource(R.drawable.load_360);
                break;
            default:
                mImgSplash.setBackgroundResource(R.drawable.loading);
                break;
        }
        getAppChannel();
        getSzlmDeviceId();

        myHandler = new MyHandler(this);
        // Message 2 starts both the countdown and the ad request; the 2000 ms delay keeps the
        // splash image up first.
        Message message = myHandler.obtainMessage(2);
        myHandler.sendMessageDelayed(message, 2000);
    }

    /**
     * Runs on its own thread, and any exception is only printed, so a failed lookup never blocks
     * the splash.
     */
    private void getSzlmDeviceId() {
        new Thread() {
            @Override
            public void run() {
                try {
                    //设置apikey
                    Main.setConfig("apikey", TopAction.SZLM_APIKEY);
                    // The key has to be configured before this query. An empty result is never
                    // passed to SetData.
                    String queryID = Main.getQueryID(mContext, AnalyticsConfig.getChannel(BaseApplication.mApplication), "");
                    if (!TextUtils.isEmpty(queryID))
                        SetData.setQueryID(queryID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        // Consuming Back and Home keeps the user on the splash until one of the jump paths runs.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Fires two independent requests whose results are only written into SetData. Navigation never
     * waits for them.
     */
    public void getAppChannel() {
        // 获取渠道配置
        ServerControl policyControl = new ServerControl(1, TopAction.getMemberUrl() + "Policy/show");
        policyControl.serverListener = sr -> {
            try {
                if (sr.isContinue) {
                    // Share type and form are first set to "1". They keep that value when data is
                    // null or parsing throws before the later setters run.
                    SetData.setShareType("1");
                    SetData.setShareShowForm("1");
                    AppChannelBean appChannelBean = JSON.parseObject(sr.bodyData.toString(), AppChannelBean.class);
                    AppChannelBean.DataBean dataBean = appChannelBean.getData();
                    if (dataBean != null) {
                        // Numeric fields become strings by concatenating an empty string. A null
                        // getBjTimeVideo() or getShowLoginType() throws into the catch, after the
                        // earlier values are already stored.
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
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Besides printing, the parse failure is sent to the analytics error report.
                MobclickAgent.reportError(mContext, e);
            }
        };
        policyControl.startVolley();

        //获取最高收益规则
        ServerControl ruleControl = new ServerControl(1, TopAction.getTaskUrl() + "Rul/ru");
        ruleControl.serverListener = sr -> {
            if (sr.isContinue) {
                try {
                    JSONObject jsonObject = sr.bodyData.optJSONObject("data");
                    if (jsonObject != null) {
                        // optString returns an empty string when the key is missing, and that
                        // empty string is still stored.
                        String highShareDes = jsonObject.optString("HighShareDes");
                        SetData.setHsRulers(highShareDes);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        ruleControl.startVolley();
    }

    private boolean isAdvertising;
    private boolean isJump;

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume only arms the flag. A jump here needs onResume to run again with the
        // flag still set, and onPause clears it in between.
        if (canJumpImmediately) {
            jumpWhenCanClick();
        }
        canJumpImmediately = true;
    }

    @Override
    public void onAdDisplay(String arg0) {
        isAdvertising = true;
        // Removing message 1 stops the countdown so it cannot cut the ad short; after this the ad
        // callbacks decide when to leave.
        myHandler.removeMessages(1);
        mImgSplash.setVisibility(View.GONE);
        FunctionManage.foundBuriedPoint(mContext, "plat", "曝光", "OpenScreen");
        Log.i("SplashNewActivity", "展示==" + arg0);
    }

    @Override
    public void onAdClose(String arg0) {
        // The isJump guard stops a close after the countdown has already navigated from starting
        // HomeActivity a second time.
        if (!isJump) {
            goHomeActivity();
        }
        isJump = true;
        Log.i("SplashNewActivity", "关闭==" + arg0);
    }

    @Override
    public void onAdRecieved(String arg0) {
        // An ad that arrives after the splash is destroyed or has jumped is reported to the
        // manager as a timeout.
        if (isDestory) {
            AdViewSplashManager.getInstance(this).timeoutReport(arg0);
        }
        Log.i("SplashNewActivity", "接收到\u2f34告广数据==" + arg0);
    }

    @Override
    public void onAdFailed(String arg0) {
        Log.i("SplashNewActivity", "加载失败==" + arg0);
        // Leaves at once, whatever the countdown state, because no ad will be shown.
        goHomeActivity();
    }

    @Override
    public void onAdSplashNotifyCallback(String s, ViewGroup viewGroup, int i, int i1) {

    }

    @Override
    public void onAdClick(String arg0) {
        FunctionManage.foundBuriedPoint(mContext, "plat", "点击", "OpenScreen");
        Log.i("SplashNewActivity", "onAdClick==" + arg0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestory = true;
        // Dropping pending ticks keeps the handler from navigating after destruction.
        myHandler.removeCallbacksAndMessages(null);
        AdViewSplashManager.getInstance(this).destory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJumpImmediately = false;
    }

    private void jumpMain() {
        goHomeActivity();
        isDestory = true;
    }

    /**
     * If the flag is clear, this only sets it, so the next call jumps.
     */
    private void jumpWhenCanClick() {
        if (canJumpImmediately) {
            jumpMain();
        } else {
            canJumpImmediately = true;
        }
    }

    private void goHomeActivity() {
        // Clearing every message first stops a pending tick from causing a second navigation after
        // this one.
        myHandler.removeCallbacksAndMessages(null);
        startActivity(HomeActivity.class);
        finish();
    }

    /**
     * 处理倒计时并请求开屏广告
     */
    @SuppressLint("HandlerLeak")
    class MyHandler extends Handler {
        /**
         * The weak reference is used only as a liveness check. The body reaches the outer
         * activity's fields and myHandler directly.
         */
        WeakReference<Activity> mWeakReference;

        MyHandler(Activity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                Activity activity = mWeakReference.get();
                if (activity == null)
                    return;
                switch (msg.what) {
                    case 1:
                        // Each tick decrements TIME and reschedules itself while TIME stays above
                        // zero: 5 becomes 4, 3, 2, 1, then 0 triggers the jump. Once an ad is
                        // showing, a tick does nothing.
                        if (!isAdvertising) {
                            TIME--;
                            if (TIME > 0) {
                                Message message2 = myHandler.obtainMessage(1);
                                myHandler.sendMessageDelayed(message2, 1000);
                                break;
                            }
                            if (!isJump) {
                                goHomeActivity();
                            }
                            isJump = true;
                        }
                        break;
                    case 2:
                        // Starts the countdown so the splash leaves even if the ad never answers.
                        myHandler.sendEmptyMessageDelayed(1, 1000);
                        break;
                    default:
                        return;
                }
                // Reached after case 1 and case 2. Other codes return before this. The ad is
                // placed in splash_bd_container and its callbacks come back to this activity.
                AdViewSplashManager.getInstance(mContext).requestAd(mContext,
                        "YOUR_ADVIEW_APP_KEY", (ViewGroup) findViewById(R.id.splash_bd_container), SplashNewActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
