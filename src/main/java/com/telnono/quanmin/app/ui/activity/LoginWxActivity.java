/*
 * Drives a WeChat sign-in screen. Tapping the login button asks the Umeng social SDK for WeChat
 * authorization, and the auth callback stores the returned tokens and openid in fields before
 * postLogin sends them to the member server, together with the push id, an optional tid and device
 * feature flags. On a successful reply the user data is saved and synced, other screens are
 * notified over RxBus, and the launch extras choose follow-up screens or rewards. getUserData then
 * checks phone and permission status and finishes the activity. When location permission is
 * already granted, a location client starts and its listener posts the resolved address to the
 * server; onDestroy releases the Umeng API and the location client.
 */
package com.telnono.quanmin.app.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.JsHtmlUrl;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.LoginWxBean;
import com.telnono.quanmin.app.server.bean.UserPhoneJudgeBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerControlNew;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.activity.task.InvitationFriendsThreeActivity;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.LoadDialog;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.utils.CameraProvider;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.ToolsUtils;
import com.telnono.quanmin.app.utils.UserLoginOut;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 微信登录页
 */
public class LoginWxActivity extends BaseActivity implements View.OnClickListener {

    /*关闭按钮*/
    private LinearLayout mLlLoginClose;
    /*微信登录*/
    private Button mBtSure;
    /* 隐私政策*/
    private TextView mTvPrivacy;
    /**
     * 判断是否是点击退出登录时的弹框
     */
    private String isExitDialog;
    /**
     * When this is non-empty, a successful login calls FunctionManage.addGold with newsId and
     * sort.
     */
    private String readAward;
    private String newsId;
    private String sort;
    /**用户中心的登录*/
    private String  userCenterTo;
    /**
     * Preferences file "config"; its "wxLoginBindPhone" key holds the last date a post-login
     * prompt was handled, which limits the prompt to once per day.
     */
    private SharedPreferences config;
    /*小说页面的弹框  是否可以更新页面*/
    private String isNovelFragmentLogin;


    /*微信*/
    private String openId;

    /**
     * Set by the auth callback and sent as access_token in postLogin.
     */
    private String access_token;

    /**
     * Only the WeChat branch of the auth callback assigns this, so a QQ result sends whatever
     * value it held before, which is null on a first attempt.
     */
    private String refresh_token;

    /**
     * Shared by postLogin and positioning; each call replaces the reference with a new request
     * object.
     */
    private ServerControlNew sc;

    /**
     * Created only after a successful login with fine-location permission already granted, and
     * destroyed in onDestroy.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_wx);
        // Extras that were not supplied come back null, and the checks in postLogin guard against
        // null.
        Intent intent=getIntent();
        isExitDialog=intent.getStringExtra("isExitDialog");
        readAward=intent.getStringExtra("readAward");
        newsId=intent.getStringExtra("newsId");
        sort=intent.getStringExtra("sort");
        userCenterTo=intent.getStringExtra("userCenterTo");
        isNovelFragmentLogin=intent.getStringExtra("isNovelFragmentLogin");
        // initView must run first, because initData sets text on mTvPrivacy.
        initView();
        initData();
    }

    public void initData() {
        // This assigns the preferences field; the UMShareConfig local declared next has the same
        // name and hides the field for the rest of the method.
        config =  getSharedPreferences("config", Context.MODE_PRIVATE);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);//获取用户信息时需要授权
        // The config is applied to the shared UMShareAPI instance before any click can call
        // getPlatformInfo.
        UMShareAPI.get(mContext).setShareConfig(config);
        mTvPrivacy.setText(ToolsUtils.textFount("我已阅读用户 隐私政策", " 隐私政策", getResources().getColor(R.color.tvRedNoChange)));
    }

    @Override
    public void initView() {
        mLlLoginClose= findViewById(R.id.ll_login_close);
        mBtSure = findViewById(R.id.bt_sure);
        mTvPrivacy = findViewById(R.id.tv_privacy);
        mBtSure.setOnClickListener(this);
        mLlLoginClose.setOnClickListener(this);
        mTvPrivacy.setOnClickListener(this);
    }

    /**
     *
     * @param context
     * @param readAward   阅读奖励
     * @param newsId   新闻id
     * @param sort    新闻类型
     */
    public static void startLoginQuickActivity(Context context, String readAward, String newsId, String sort) {
        // Only three extras are set here, so after a login started this way the exit-dialog,
        // user-center and novel branches stay off, and a non-empty readAward triggers the gold
        // reward.
        Intent in = new Intent(context, LoginWxActivity.class);
        in.putExtra("readAward", readAward);
        in.putExtra("newsId", newsId);
        in.putExtra("sort", sort);
        context.startActivity(in);
    }

    /**授权回调*/
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //授权开始的回调
            LoadDialog.show(mContext, "请稍后");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The loading dialog opened in onStart stays up here; it is closed later by
            // postLogin's failure path or by getUserData.
            if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                access_token = data.get("accessToken");
                refresh_token = data.get("refreshToken");
                openId = data.get("openid");
                postLogin();
            } else if (platform.equals(SHARE_MEDIA.QQ)) {
                access_token = data.get("accessToken");
                openId = data.get("openid");
                postLogin();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Dismissed first so the dialog opened in onStart does not outlive the failed attempt.
            LoadDialog.dismiss(mContext);
            if (platform.equals(SHARE_MEDIA.WEIXIN) || platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                NToast.shortToast(mContext, "打开微信失败，请检查网络并确定已安装微信最新版");
            } else if (platform.equals(SHARE_MEDIA.QQ) || platform.equals(SHARE_MEDIA.QZONE)) {
                NToast.shortToast(mContext, "打开QQ失败，请检查网络并确定已安装QQ最新版");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // Cancelling also has to close the dialog opened in onStart.
            LoadDialog.dismiss(mContext);
            NToast.shortToast(mContext, "登录取消");
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_login_close:
                finish();
                break;
            case R.id.bt_sure:
                // The result returns through onActivityResult, which forwards it to the SDK; the
                // SDK then calls authListener.
                UMShareAPI.get(mContext).getPlatformInfo(LoginWxActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.tv_privacy:
                /*隐私政策*/
                FoundWebViewActivity.goFoundWebView(mContext, JsHtmlUrl.PRIVACY_URL, "");
                break;
            default:
                break;
        }
    }


    /**
     * 登录
     */
    private void postLogin() {
        // This try only covers building and sending the request; the response is handled in the
        // listener below.
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("openId", openId);
            map.put("jpushRegistrationId", SetData.getRegistrationId());
            map.put("access_token", access_token);
            map.put("refresh_token", refresh_token);
            if (!TextUtils.isEmpty(SetData.getKeycodeTid())) {
                map.put("tid", SetData.getKeycodeTid());
            }
            // Device features are sent as "1" or "0" strings.
            map.put("camera", (CameraProvider.hasCamera() ? "1" : "0"));
            map.put("gyro", (getPackageManager().hasSystemFeature("android.hardware.sensor.gyroscope") ? "1" : "0"));
            map.put("storage", ToolsUtils.getInternalMemorySize(mContext));
            sc = new ServerControlNew(1, TopAction.getMemberUrl() + "api/Wechat/login", map);
            // sr.isContinue selects between the success path and the server-message path.
            sc.serverListener = sr -> {
                try {
                    if (sr.isContinue) {
                        // No permission request is made here; location tracking starts only if the
                        // permission was granted earlier.
                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED) {
                            initLocations();
                        }
                        /*解析*/
                        LoginWxBean loginWxBean = JSON.parseObject(sr.bodyData.toString(), LoginWxBean.class);
                        LoginWxBean.DataBean data = loginWxBean.getData();
                        /***是否是新用户*/
                        SetData.setIsNoNewUser(data.getNewUser()+ "");
                        /***新用户奖励*/
                        SetData.setNewUserReward(data.getNewUserReward());
                        /**存入数据库*/
                        UserLoginOut.getInstance().SaveData(sr.bodyData.optJSONObject("data"));
                        /**同步数据*/
                        FunctionManage.syncDb(mContext);
                        /**验证邀请码*/
                        if (!TextUtils.isEmpty(SetData.getKeyCode())) {
                            FunctionManage.setInvitationCode(mContext);
                        }
                        /** 登录成功通知 */
                        RxBus.getDefault().post("edLogin");

                        /**判断是否是点击退出登录时的弹框*/
                        if(isExitDialog!=null&&isExitDialog.equals("yesDialog")){
                            startActivity(InvitationFriendsThreeActivity.class);
                        }
                        if(userCenterTo!=null&&userCenterTo.equals("userCenterTo")){
                            startActivity(InvitationFriendsThreeActivity.class);
                        }
                        /**阅读奖励*/
                        if(readAward!=null&&!TextUtils.isEmpty(readAward)){
                            FunctionManage.addGold(mContext,newsId,sort);
                        }
                        /*小说页面的弹框登录 更新页面*/
                        if(isNovelFragmentLogin!=null){
                            RxBus.getDefault().post("isNovelFragmentLogin");
                        }
                        /**获取用户信息*/
                        getUserData();
                    } else {
                        LoadDialog.dismiss(mContext);
                        // If the body has no "msg" object, optJSONObject returns null and the
                        // following call throws, which the catch below reports.
                        String optString = sr.bodyData.optJSONObject("msg").optString("msg");
                        if (optString != null && !TextUtils.isEmpty(optString)) {
                            NToast.shortToast(mContext, optString);
                        }
                    }
                } catch (Exception e) {
                    // Parse or storage errors are logged and sent to Umeng analytics.
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            };
            sc.startVolley();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * The address is reported without waiting for a result, since the listener set below ignores
     * the reply.
     */
    private void positioning(String location) {
        Map<String, Object> map = new HashMap<>();
        map.put("location", location);
        sc = new ServerControlNew(1, TopAction.getMemberUrl() + "api/Wechat/openLocation", map);
        sc.serverListener = sr -> {
        };
        sc.startVolley();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the Umeng SDK never delivers the authorization result to
        // authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /*通知关闭悬浮弹框*/
        RxBus.getDefault().post("picketClose");
        // Releases the Umeng API held for this activity.
        UMShareAPI.get(this).release();
        // 定位
        if (locationClient != null) {
            /*销毁时的操作*/
            locationClient.onDestroy(); // 销毁定位客户端
            // Clearing the references lets a later check see that no client is active.
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * 获取用户信息(判断手机号码和是否完善信息)
     */
    private void getUserData( ) {
        // This local request object hides the sc field, so the location request and this one do
        // not overwrite each other.
        ServerControl sc = new ServerControl(1, TopAction.getMemberUrl() + "userinfo/judge/");
        sc.serverListener = sr -> {
            try {
                // Dismissed before any branching, so the dialog closes on every response.
                LoadDialog.dismiss(mContext);
                if (sr.isContinue) {
                    UserPhoneJudgeBean userPhoneJudgeBean = JSON.parseObject(sr.bodyData.toString(), UserPhoneJudgeBean.class);
                    UserPhoneJudgeBean.DataBean data = userPhoneJudgeBean.getData();
                    if(data!=null){
                        /**
                         * 每天只提示一次：当天已提示过则不跳转，否则跳转并保存当天日期
                         */
                        String  isnoToday= config.getString("wxLoginBindPhone","");
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String  time1=sdf.format(new Date());
                        // An empty stored value on first login never matches today's "yyyy-MM-dd"
                        // string, so the prompt check runs; once today's date is saved, later
                        // logins that day skip it.
                        if(!time1.equals(isnoToday)){
                            /**微信的手机为空*/
                            if(data.getMobile().equals("0")){
                                /**微信手机绑定页面*/
                                startActivity(LoginWxBindPhoneActivity.class);
                            }else{
                                /**判断权限*/
                                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED) {
                                    /***判断是否有定位权限没有的话就弹框*/
                                    startActivity(LoginWxLocationActivity.class);
                                }
                            }
                            // The date is saved even when neither screen was opened, so the check
                            // runs at most once per day.
                            config.edit().putString("wxLoginBindPhone", time1).apply();
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                MobclickAgent.reportError(mContext, e);
            } finally {
                // The activity finishes on success, failure or exception alike.
                finish();
            }
        };
        sc.startVolley();
    }

    ////////////////////////////////定位
    /**
     * 初始化定位
     */
    private void initLocations() {
        // The application context is used, so the client holds no reference to this activity.
        locationClient = new AMapLocationClient(getApplicationContext());
        // 设置定位参数
        locationOption = FunctionManage.getDefaultOption();
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        /*开启定位*/
        locationClient.startLocation();
    }

    /**
     * 定位监听
     */
    AMapLocationListener locationListener = location -> {
        // AMap calls this on each location result.
        try {
            if (null != location) {
                // An error code of 0 is AMap's success case; any other code only logs the error
                // info and detail.
                if (location.getErrorCode() == 0) {
                    // Sends the readable address string, not the coordinates, to the openLocation
                    // endpoint.
                    positioning(location.getAddress());
                    Log.e("location", "地址:" + location.getAddress());
                } else {
                    // 定位失败
                    Log.e("location",
                            "定位失败-错误信息:" + location.getErrorInfo() + "错误描述:"
                                    + location.getLocationDetail());
                }
            } else {
                Log.e("location", "定位失败，loc is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

}
