/*
 * Runs the login screen, with two ways in: a phone number plus SMS code, or WeChat or QQ
 * authorization. Tapping the code label checks the number and opens a captcha through
 * GT3GeetestUtilsBind. The captcha's first result is kept in jiYanZhengBean, and its second result
 * triggers the SMS request in jiYanZhengCode, which on success starts a 60-second countdown driven
 * by handler messages. Phone login posts through Login. Social login goes from UMShareAPI through
 * authListener to postLogin. Both login paths save the returned user data on success, post
 * "edLogin" on RxBus, act on the intent extras read in onCreate, and then finish the activity.
 */
package com.telnono.quanmin.app.ui.activity.old;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.geetest.sdk.Bind.GT3GeetestBindListener;
import com.geetest.sdk.Bind.GT3GeetestUtilsBind;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.SystemConfig;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.JiYanZhengBean;
import com.telnono.quanmin.app.server.bean.JiYanZhengCode;
import com.telnono.quanmin.app.server.bean.UserMode;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.activity.task.InvitationFriendsThreeActivity;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.LoadDialog;
import com.telnono.quanmin.app.ui.widget.MyWaveView;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.utils.IDCard;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.UserLoginOut;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on the login button, the code label, the close area and the two social icons,
 * all registered in initView.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLlLoginClose;
    private LinearLayout mHeightLogin;
    private EditText mEtLoginNumber;
    private TextView mTvLoginCode;
    private EditText mEtLoginCode;
    private Button mBtLogin;
    /**
     * Sent as "tid" with every login request; onCreate sets it from the stored key-code tid, or
     * "14" when that is empty.
     */
    private String tid;
    private MyWaveView mWaveView;
    private ImageView mIvLoginWx;
    private ImageView mIvLoginQq;
    private String loginNumber;
    private String loginCode;
    private ScrollView mScLogin;
    /**
     * Only postLogin assigns this field; Login and jiYanZhengCode build their own local
     * ServerControl instead.
     */
    private ServerControl sc;
    private String access_token;
    private String refresh_token;
    private String openId;
    /**
     * These extras are read once in onCreate and only consulted after a successful login, to
     * decide on follow-up navigation, gold rewards and RxBus events.
     */
    private String isExitDialog;
    private String readAward;
    private String newsId;
    private String sort;
    private String userCenterTo;
    private String isNovelFragmentLogin;


    @RequiresApi(api = 21)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The captcha helper must exist before any click, because the code-label handler calls
        // jiYanZheng, which uses it without a null check.
        gt3GeetestUtils = new GT3GeetestUtilsBind(this);
        Intent intent = getIntent();
        isExitDialog = intent.getStringExtra("isExitDialog");
        readAward = intent.getStringExtra("readAward");
        newsId = intent.getStringExtra("newsId");
        sort = intent.getStringExtra("sort");
        userCenterTo = intent.getStringExtra("userCenterTo");
        isNovelFragmentLogin=intent.getStringExtra("isNovelFragmentLogin");
        ImmersionBar.with(this).statusBarDarkFont(false).statusBarColor(R.color.tvRed).init();
        setTitle("登录");
        initView();
        initEvent();
        // Asking for authorization when fetching user info makes getPlatformInfo return the access
        // token and openid that authListener.onComplete reads from its data map.
        UMShareConfig umShareConfig = new UMShareConfig();
        umShareConfig.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(mContext).setShareConfig(umShareConfig);
        if (!TextUtils.isEmpty(SetData.getKeycodeTid())) {
            tid = SetData.getKeycodeTid();
        } else {
            tid = "14";
        }
    }

    private void initEvent() {
        mWaveView.startMove();
        // When the code field gains focus, the scroll is posted to handler rather than run inline,
        // so it runs on a later pass of the main loop. It scrolls the view down by the field's own
        // height, for example 120 px for a 120 px field.
        mEtLoginCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    handler.post(new Runnable() {
                        public void run() {
                            int height = mEtLoginCode.getHeight();
                            mScLogin.scrollTo(0, height);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void initView() {
        mLlLoginClose = (LinearLayout) findViewById(R.id.ll_login_close);
        mHeightLogin = (LinearLayout) findViewById(R.id.ll_height_login);
        mScLogin = (ScrollView) findViewById(R.id.sc_login);
        mWaveView = (MyWaveView) findViewById(R.id.waveView);
        mEtLoginNumber = (EditText) findViewById(R.id.et_login_number);
        mTvLoginCode = (TextView) findViewById(R.id.tv_login_code);
        mEtLoginCode = (EditText) findViewById(R.id.et_login_code);
        mBtLogin = (Button) findViewById(R.id.bt_login);
        mIvLoginWx = (ImageView) findViewById(R.id.iv_login_wx);
        mIvLoginQq = (ImageView) findViewById(R.id.iv_login_qq);
        mBtLogin.setOnClickListener(this);
        mTvLoginCode.setOnClickListener(this);
        mIvLoginWx.setOnClickListener(this);
        mIvLoginQq.setOnClickListener(this);
        mLlLoginClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_code:
                // checkNumber returns an empty string when the number passes. Any other string is
                // shown as a toast, and the captcha is not started.
                if (!TextUtils.isEmpty(checkNumber())) {
                    NToast.shortToast(mContext, checkNumber());
                    return;
                }
                jiYanZheng(captchaURL, validateURL);
                break;
            case R.id.bt_login:
                // checkInputValue also stores the trimmed code in loginCode, which Login then
                // sends, so this check has to run before Login.
                if (!TextUtils.isEmpty(checkInputValue())) {
                    NToast.shortToast(mContext, checkInputValue());
                    return;
                }
                LoadDialog.show(mContext, "正在登录");
                // Read again here because checkInputValue only refreshes loginCode, not
                // loginNumber.
                loginNumber = mEtLoginNumber.getText().toString().trim();
                Login(loginNumber, loginCode);
                hideSoftInputFromWindow();
                break;
            case R.id.ll_login_close:
                finish();
                break;
            case R.id.iv_login_wx:
                // The result comes back asynchronously through authListener. onActivityResult must
                // forward results to UMShareAPI for that callback to fire.
                UMShareAPI.get(mContext).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.iv_login_qq:
                UMShareAPI.get(mContext).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
                break;
        }
    }

    /**
     * The loginNumber parameter hides the field of the same name; it is final so the listener
     * below can capture it and store it as the user's phone.
     */
    private void Login(final String loginNumber, String loginCode) {
        ServerControl sc = new ServerControl(Request.Method.POST, TopAction.getMemberUrl() + "passport/post",
                new Object[]{
                        "mobile", loginNumber,
                        "code", loginCode,
                        "jpushRegistrationId", SetData.getRegistrationId(),
                        "tid", tid,
                });
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                // The dialog shown by the click handler is dismissed first, whatever the outcome.
                LoadDialog.dismiss(mContext);
                try {
                    // isContinue marks a successful response. Only then is the user data saved and
                    // the activity finished; on failure the screen stays open for another try.
                    if (sr.isContinue) {
                        UserMode userMode = new UserMode();
                        userMode.phone_number = loginNumber;
                        SetData.setUserPhone(userMode.phone_number);
                        // Saves the "data" object of the response body as the logged-in user.
                        UserLoginOut.getInstance().SaveData(sr.bodyData.optJSONObject("data"));
                        RxBus.getDefault().post("edLogin");
                        if (!TextUtils.isEmpty(SetData.getKeyCode())) {
                            FunctionManage.setInvitationCode(mContext);
                        }
                        FunctionManage.syncDb(mContext);
                        // This check and the next one are independent, not exclusive. Each
                        // matching extra starts InvitationFriendsThreeActivity.
                        if (isExitDialog != null && !TextUtils.isEmpty(isExitDialog) && isExitDialog.equals("yesDialog")) {
                            startActivity(InvitationFriendsThreeActivity.class);
                        }
                        if (userCenterTo != null && userCenterTo.equals("userCenterTo")) {
                            startActivity(InvitationFriendsThreeActivity.class);
                        }
                        // A non-empty readAward extra grants reading gold for the newsId and sort
                        // passed in the same intent.
                        if (readAward != null && !TextUtils.isEmpty(readAward)) {
                            FunctionManage.addGold(mContext, newsId, sort);
                        }
                        // Any non-null value triggers the event, including an empty string.
                        if (isNovelFragmentLogin!=null){
                            RxBus.getDefault().post("isNovelFragmentLogin");
                        }
                        finish();
                    } else {
                        // If the body has no "msg" object, optJSONObject returns null and this
                        // call throws. The catch below then reports the exception, and no toast is
                        // shown.
                        String msg = sr.bodyData.optJSONObject("msg").optString("msg");
                        if (msg != null && !TextUtils.isEmpty(msg)) {
                            NToast.shortToast(mContext, msg);
                        }
                    }
                } catch (Exception e) {
                    // Failures while handling the response are printed and reported to analytics,
                    // not rethrown.
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        sc.startVolley();
    }


    //校验手机号
    private String checkNumber() {
        // An empty string means the number is valid. The checks run in order and the first failure
        // sets the message. Example: a 10-digit input that isMobileNO accepts still fails the
        // length check and gets the format message. The trimmed text is also stored in
        // loginNumber.
        String msg = "";
        loginNumber = mEtLoginNumber.getText().toString().trim();
        if (TextUtils.isEmpty(loginNumber))
            msg = getString(R.string.menu_login_activity_check_mobile_null);
        else if (!IDCard.isMobileNO(loginNumber))
            msg = getString(R.string.menu_login_activity_check_mobile_format);
        else if (loginNumber.length() != 11)
            msg = getString(R.string.menu_login_activity_check_mobile_format);
        return msg;
    }

    //检验手机号验证码
    private String checkInputValue() {
        // The code must be exactly 4 characters after trimming. For example, "123" or "12345"
        // gives the format message, and an empty field gives the empty message.
        String msg = "";
        loginCode = mEtLoginCode.getText().toString().trim();
        if (TextUtils.isEmpty(loginCode))
            msg = "验证码不能为空";
        else if (loginCode.length() != 4)
            msg = "验证码格式不对";
        return msg;
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 22:
                    mTvLoginCode.setText(msg.arg1 + "秒");
                    // At zero no further message is sent, so the chain stops and the label becomes
                    // clickable again with its original text and color.
                    if (msg.arg1 == 0) {
                        mTvLoginCode.setClickable(true);
                        mTvLoginCode.setText(R.string.menu_register_tv_identifyingCode);
                        mTvLoginCode.setTextColor(getResources().getColor(R.color.tvRed));
                    } else {
                        // Each tick schedules a new message carrying one second less, which keeps
                        // the chain going.
                        Message msgs = new Message();
                        msgs.arg1 = msg.arg1 - 1;
                        msgs.what = 22;
                        handler.sendMessageDelayed(msgs, 1000);
                    }
                    break;
            }
        }
    };

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // The loading dialog opened here is closed by onError or onCancel, or after a
            // completed authorization by the server callback in postLogin.
            LoadDialog.show(mContext, "请稍后");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // WeChat supplies a refresh token as well as the access token and openid; the QQ
            // branch stores only the access token and openid. Both tokens are kept in fields for
            // postLogin to send.
            if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                access_token = data.get("accessToken");
                refresh_token = data.get("refreshToken");
                openId = data.get("openid");
                postLogin(TopAction.getMemberUrl() + "wechat/login");
            } else if (platform.equals(SHARE_MEDIA.QQ)) {
                access_token = data.get("accessToken");
                openId = data.get("openid");
                postLogin(TopAction.getMemberUrl() + "qq/login");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
            LoadDialog.dismiss(mContext);
            // The toast text is chosen by platform family, so WeChat Moments errors share the
            // WeChat message and Qzone errors share the QQ message.
            if (platform.equals(SHARE_MEDIA.WEIXIN) || platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                NToast.shortToast(mContext, "打开微信失败，请检查网络并确定已安装微信最新版");
            } else if (platform.equals(SHARE_MEDIA.QQ) || platform.equals(SHARE_MEDIA.QZONE)) {
                NToast.shortToast(mContext, "打开QQ失败，请检查网络并确定已安装QQ最新版");
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int i) {
            LoadDialog.dismiss(mContext);
            NToast.shortToast(mContext, "登录取消");
        }
    };

    private void postLogin(final String login) {
        // The request form is chosen by comparing the URL with the WeChat endpoint. Any other URL
        // gets the QQ form, which has no refresh_token.
        if (login.equals(TopAction.getMemberUrl() + "wechat/login")) {
            sc = new ServerControl(Request.Method.POST, login,
                    new Object[]{
                            "openId", openId,
                            "jpushRegistrationId", SetData.getRegistrationId(),
                            "access_token", access_token,
                            "refresh_token", refresh_token,
                            "tid", tid,
                    });
        } else {
            sc = new ServerControl(Request.Method.POST, login,
                    new Object[]{
                            "openId", openId,
                            "jpushRegistrationId", SetData.getRegistrationId(),
                            "access_token", access_token,
                            "tid", tid,
                    });
        }
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                LoadDialog.dismiss(mContext);
                try {

                    if (sr.isContinue) {
                        // Unlike phone login, this path syncs the database before setting the
                        // invitation code, and it stores no phone number.
                        UserLoginOut.getInstance().SaveData(sr.bodyData.optJSONObject("data"));
                        FunctionManage.syncDb(mContext);
                        if (!TextUtils.isEmpty(SetData.getKeyCode())) {
                            FunctionManage.setInvitationCode(mContext);
                        }

                        RxBus.getDefault().post("edLogin");
                        // equals already returns false for an empty string, so no separate empty
                        // check is needed here.
                        if (isExitDialog != null && isExitDialog.equals("yesDialog")) {
                            startActivity(InvitationFriendsThreeActivity.class);
                        }
                        if (userCenterTo != null && userCenterTo.equals("userCenterTo")) {
                            startActivity(InvitationFriendsThreeActivity.class);
                        }
                        if (readAward != null && !TextUtils.isEmpty(readAward)) {
                            FunctionManage.addGold(mContext, newsId, sort);
                        }
                        if (isNovelFragmentLogin!=null){
                            RxBus.getDefault().post("isNovelFragmentLogin");
                        }
                        // Finishing only after all follow-ups have been started leaves the user on
                        // whatever screen those calls opened.
                        finish();
                    } else {
                        // A missing "msg" object makes this throw; the catch below reports the
                        // error.
                        String msg = sr.bodyData.optJSONObject("msg").optString("msg");
                        if (msg != null && !TextUtils.isEmpty(msg)) {
                            NToast.shortToast(mContext, msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        sc.startVolley();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the authorization result from the external app so UMShareAPI can deliver it to
        // authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Announces that the screen closed and releases the share API. Removing all handler
        // messages stops any running countdown, so no tick updates views after destruction.
        RxBus.getDefault().post("picketClose");
        UMShareAPI.get(this).release();
        handler.removeCallbacksAndMessages(null);
    }

    //------------------------------------------极验证

    private static final String captchaURL = TopAction.getMemberUrl() + "Shortcode/initValidate";
    /**
     * Both URLs are built once, when the class is initialized, from TopAction.getMemberUrl().
     */
    private static final String validateURL = TopAction.getMemberUrl() + "shortcode/get";

    private GT3GeetestUtilsBind gt3GeetestUtils;
    /**
     * Written by gt3FirstResult and read in gt3GetDialogResult, so the first captcha step must
     * finish before the SMS request can be built.
     */
    private JiYanZhengBean jiYanZhengBean;

    /**
     * Starts the captcha flow. The SDK calls back into the listener below: the custom first
     * request, then the parsed first result, then the dialog result that triggers jiYanZhengCode.
     */
    public void jiYanZheng(String captchaURL, String validateURL) {
        gt3GeetestUtils.getGeetest(this, captchaURL, validateURL, null, new GT3GeetestBindListener() {

            /**
             * 1.用户可以自定的Api1方式，触发验证前点击按钮的接口
             * @return 封装好参数的Map
             */
            @Override
            public Map<String, String> gt3CaptchaApi1() {
                // The only parameter sent in the custom first request is the app id from
                // SystemConfig.
                Map<String, String> map = new HashMap<>();
                map.put("appId", new SystemConfig().appId);
                return map;
            }

            /*
             * 2.该接口函数主要用来判断一次验证是使用自定义api1还是SDK默认api1，返回true使用自定义api1
             **/
            @Override
            public boolean gt3SetIsCustom() {
                // Returning true makes the SDK use the map from gt3CaptchaApi1 instead of its
                // default first request.
                return true;
            }

            @Override
            public void gt3GetDialogResult(String result) {
            }

            /**
             * 4.用户调用自己二次验证，走自定义流程的回调
             *
             * @param success 数据是否解析成功
             * @param result  验证返回的数据
             */
            @Override
            public void gt3GetDialogResult(boolean success, String result) {
                // On success, the three geetest fields are read from the result JSON. If any field
                // is missing, getString throws JSONException, which is caught and reported. If no
                // first result was parsed, no SMS request is sent.
                if (success) {
                    try {
                        JSONObject res_json = new JSONObject(result);
                        if (jiYanZhengBean != null) {
                            jiYanZhengCode(mEtLoginNumber.getText().toString().trim(), res_json.getString("geetest_challenge"),
                                    res_json.getString("geetest_validate"), res_json.getString("geetest_seccode"), jiYanZhengBean.getData().getValidateType() + "", jiYanZhengBean.getData().getRandomId());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext, e);
                    }
                }
            }

            @Override
            public void gt3GeetestStatisticsJson(JSONObject data) {
            }

            /**
             * 6.用户自定义二次验证数据
             * @return 返回的Map
             */
            @Override
            public Map<String, String> gt3SecondResult() {
                // No extra data is supplied for the second verification.
                Map<String, String> map = new HashMap<>();
                return map;
            }

            @Override
            public void gt3CloseDialog(int code) {
            }

            @Override
            public void gt3DialogReady() {
            }

            /**
             * 9.一次验证返回的数据，解析为JiYanZhengBean
             */
            @Override
            public void gt3FirstResult(JSONObject data) {
                // Gson turns the first result into a JiYanZhengBean, which supplies the validate
                // type and random id later sent with the SMS request.
                if (data != null) {
                    Gson gson = new Gson();
                    jiYanZhengBean = gson.fromJson(data.toString(), JiYanZhengBean.class);
                }
            }


            @Override
            public void gt3DialogSuccessResult(String data) {
            }

            @Override
            public void gt3DialogOnError(String data) {
                // Only logged; the dialog is not closed and no toast is shown.
                Log.i("dsd", "gt3DialogOnError");
            }

        });
        //设置点击灰色区域是否可以关闭验证码
        gt3GeetestUtils.setDialogTouch(true);
    }

    //验证码请求
    private void jiYanZhengCode(String mEtLoginNumber, String geetest_challenge, String geetest_validate, String geetest_seccode, String jiYanZhengBeen, String randomId) {
        // Requests the SMS code by posting the phone number, the three captcha values, the
        // validate type and the random id.
        ServerControl sc = new ServerControl(Request.Method.POST, TopAction.getMemberUrl() + "shortcode/get/",
                new Object[]{
                        "mobile", mEtLoginNumber,
                        "geetest_challenge", geetest_challenge,
                        "geetest_validate", geetest_validate,
                        "geetest_seccode", geetest_seccode,
                        "validateType", jiYanZhengBeen,
                        "randomId", randomId
                });
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                LoadDialog.dismiss(mContext);
                try {
                    if (sr.isContinue) {
                        // The body is parsed with fastjson. A non-null result counts as success:
                        // it closes the captcha as finished and starts the countdown.
                        JiYanZhengCode jiYanZhengCode = JSON.parseObject(sr.bodyData.toString(), JiYanZhengCode.class);
                        if (jiYanZhengCode != null) {
                            gt3GeetestUtils.gt3TestFinish();
                            Message msg = new Message();
                            msg.arg1 = 60;
                            msg.what = 22;
                            // Starts the handler chain at 60 seconds; the first tick arrives one
                            // second later.
                            handler.sendMessageDelayed(msg, 1000);
                            // The label stays unclickable until the countdown reaches zero, which
                            // blocks a second captcha during that time.
                            mTvLoginCode.setClickable(false);
                            mTvLoginCode.setTextColor(Color.parseColor("#acacac"));
                        }
                    } else {
                        // On server failure the captcha dialog is closed before any error message
                        // is shown.
                        gt3GeetestUtils.gt3TestClose();
                        String msg = sr.bodyData.optJSONObject("msg").optString("msg");
                        if (msg != null && !TextUtils.isEmpty(msg)) {
                            NToast.shortToast(mContext, msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                    // A parse failure also closes the captcha dialog, so it never stays open after
                    // an error.
                    gt3GeetestUtils.gt3TestClose();
                }
            }
        };
        sc.startVolley();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so analytics counts the time this page is visible.
        MobclickAgent.onPageStart("登录二级");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("登录二级");
    }

}
