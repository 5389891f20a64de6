/*
 * Signs a user in either with a mobile number and a 4-character SMS code, or through WEIXIN or QQ
 * authorization via UMShareAPI. Asking for a code first runs a GT3 captcha: gt3FirstResult keeps
 * the server's init data in jiYanZhengBean, and the captcha result plus that data go to
 * jiYanZhengCode, whose success starts a 60-second countdown on the code button through handler.
 * Login and postLogin post to the member server through ServerControl, and on success both save
 * the returned data object, post getUserInfo and edLogin on RxBus, sync the database and finish.
 * The fields loginNumber, loginCode, access_token, refresh_token and openId carry values from the
 * input checks and authorization callbacks into those requests.
 */
package com.telnono.quanmin.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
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
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLlLoginClose;
    private EditText mEtLoginNumber;
    private TextView mTvLoginCode;
    private EditText mEtLoginCode;
    private Button mBtLogin;
    private ImageView mIvLoginWx;
    private ImageView mIvLoginQq;
    private String loginNumber;
    private String loginCode;
    private String access_token;
    private String refresh_token;
    private String openId;
    private ServerControl sc;
    private GT3GeetestUtilsBind gt3GeetestUtils;
    /**
     * Both URLs are built once, when the class loads, from whatever TopAction.getMemberUrl()
     * returns at that moment.
     */
    private static final String captchaURL = TopAction.getMemberUrl()+ "Shortcode/initValidate";
    private static final String validateURL = TopAction.getMemberUrl()+ "shortcode/get";
    /**
     * Filled by gt3FirstResult. jiYanZhengCode is only called while it is non-null, because it
     * supplies validateType and randomId.
     */
    private JiYanZhengBean jiYanZhengBean;
    private LinearLayout mHeightLogin;
    private MyWaveView mWaveView;
    private ScrollView mScLogin;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Created here so it exists before any click can reach jiYanZheng, which uses it.
        gt3GeetestUtils = new GT3GeetestUtilsBind(this);
        ImmersionBar.with(this).statusBarDarkFont(false).statusBarColor(R.color.tvRed).init();
        setTitle("登录");
        initView();
        initEvent();
    }

    private void initEvent() {
        mWaveView.startMove();
        // When the code field gains focus, the scroll is posted to handler's queue instead of
        // running inline, so it runs after the focus change is handled. It scrolls the ScrollView
        // to a y equal to the code field's height.
        mEtLoginCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mScLogin.scrollTo(0, mEtLoginCode.getHeight());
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
                // checkNumber returns an empty string for a valid number and an error message
                // otherwise. It also stores the trimmed number in loginNumber, which Login later
                // sends.
                if (!TextUtils.isEmpty(checkNumber())) {
                    NToast.shortToast(mContext, checkNumber());
                } else {
                    jiYanZheng(captchaURL, validateURL);
                }
                break;
            case R.id.bt_login:
                // checkInputValue only validates and stores loginCode. The number sent is the
                // loginNumber left by the last checkNumber call from the code button, not a fresh
                // read of the number field.
                if (!TextUtils.isEmpty(checkInputValue())) {
                    NToast.shortToast(mContext, checkInputValue());
                } else {
                    LoadDialog.show(mContext, "正在登录");
                    Login(loginNumber, loginCode);
                    hideSoftInputFromWindow();
                }
                break;
            case R.id.ll_login_close:
                finish();
                break;
            case R.id.iv_login_wx:
                // The result arrives in authListener once onActivityResult has forwarded the
                // activity result to UMShareAPI.
                UMShareAPI.get(mContext).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.iv_login_qq:
                UMShareAPI.get(mContext).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
                break;
            default:
                break;
        }
    }

    /**
     * Drives the code-button countdown with messages whose what is 22 and whose arg1 holds the
     * seconds left. Each message shows arg1 followed by 秒, then re-sends arg1 - 1 one second
     * later. At 0 the button becomes clickable again with its original text and red color.
     * Starting from 60, as jiYanZhengCode does, the labels run from 60 down to 1, and the reset
     * lands about 61 seconds after the first send.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 22:
                    mTvLoginCode.setText(msg.arg1 + "秒");
                    if (msg.arg1 == 0) {
                        mTvLoginCode.setClickable(true);
                        mTvLoginCode.setText(R.string.menu_register_tv_identifyingCode);
                        mTvLoginCode.setTextColor(getResources().getColor(R.color.tvRed));
                    } else {
                        Message msgs = new Message();
                        msgs.arg1 = msg.arg1 - 1;
                        msgs.what = 22;
                        handler.sendMessageDelayed(msgs, 1000);
                    }
            }
        }
    };

    private void Login(final String loginNumber, String loginCode) {
        // The request carries the mobile number, the code and the push registration id as
        // alternating name/value entries.
        ServerControl sc = new ServerControl(1, TopAction.getMemberUrl() + "passport/post",
                new Object[]{"mobile", loginNumber, "code", loginCode, "jpushRegistrationId", SetData.getRegistrationId()});
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                LoadDialog.dismiss(mContext);
                try {
                    // On success the phone is saved on its own, then SaveData stores the
                    // response's data object, RxBus events are posted, and finish closes the
                    // screen. Any exception, such as a missing msg object on failure making
                    // optJSONObject return null, is caught and reported through MobclickAgent.
                    if (sr.isContinue) {
                        NToast.shortToast(mContext, "登录成功");
                        UserMode userMode = new UserMode();
                        userMode.phone_number = loginNumber;
                        SetData.setUserPhone(userMode.phone_number);
                        UserLoginOut.getInstance().SaveData(sr.bodyData.optJSONObject("data"));
                        RxBus.getDefault().post("getUserInfo");
                        RxBus.getDefault().post("edLogin");
                        // The invitation code is only sent when SetData holds a non-empty key
                        // code.
                        if (!TextUtils.isEmpty(SetData.getKeyCode())) {
                            FunctionManage.setInvitationCode(mContext);
                        }
                        FunctionManage.syncDb(mContext);
                        finish();
                    } else {
                        NToast.shortToast(mContext, sr.bodyData.optJSONObject("msg").optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        sc.startVolley();
    }

    private String checkNumber() {
        // An empty field gives the null-number message. A value that passes IDCard.isMobileNO but
        // is not 11 characters long still gets the format message, so a number must pass both
        // checks.
        String number = "";
        loginNumber = mEtLoginNumber.getText().toString().trim();
        if (TextUtils.isEmpty(loginNumber)) {
            number = getString(R.string.menu_login_activity_check_mobile_null);
        } else if (!IDCard.isMobileNO(loginNumber)) {
            number = getString(R.string.menu_login_activity_check_mobile_format);
        } else if (loginNumber.length() != 11) {
            number = getString(R.string.menu_login_activity_check_mobile_format);
        }
        return number;
    }

    private String checkInputValue() {
        // Only a trimmed code of exactly 4 characters passes. For example, "123" or "12345"
        // returns 验证码格式不对, while an empty return value means the code is acceptable.
        String checkInput = "";
        loginCode = mEtLoginCode.getText().toString().trim();
        if (TextUtils.isEmpty(loginCode)) {
            checkInput = "验证码不能为空";
        } else if (loginCode.length() != 4) {
            checkInput = "验证码格式不对";
        }
        return checkInput;
    }

    /**
     * nick_name holds the full login URL chosen by authListener. Only the wechat/login URL adds
     * refresh_token to the request, and both kinds send openId, the push registration id and
     * access_token.
     */
    private void postLogin(String nick_name) {
        if (nick_name.equals(TopAction.getMemberUrl() + "wechat/login")) {
            sc = new ServerControl(1, nick_name, new Object[]{"openId", openId,
                    "jpushRegistrationId", SetData.getRegistrationId(),
                    "access_token",access_token,
                    "refresh_token",refresh_token});
        } else {
            sc = new ServerControl(1, nick_name, new Object[]{"openId", openId,
                    "jpushRegistrationId", SetData.getRegistrationId(),
                    "access_token",access_token});
        }
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                LoadDialog.dismiss(mContext);
                try {
                    if (sr.isContinue) {
                        // Unlike Login, the server's message is shown only when non-empty, and the
                        // database sync runs before the invitation code step.
                        String msg = sr.bodyData.optJSONObject("msg").optString("msg");
                        if (!TextUtils.isEmpty(msg)) {
                            NToast.shortToast(mContext, msg);
                        }
                        UserLoginOut.getInstance().SaveData(sr.bodyData.optJSONObject("data"));
                        FunctionManage.syncDb(mContext);
                        if (!TextUtils.isEmpty(SetData.getKeyCode())) {
                            FunctionManage.setInvitationCode(mContext);
                        }
                        RxBus.getDefault().post("getUserInfo");
                        RxBus.getDefault().post("edLogin");
                        finish();
                    } else {
                        NToast.shortToast(mContext, sr.bodyData.optJSONObject("msg").optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        sc.startVolley();
    }

    /**
     * onStart shows the loading dialog. onError and onCancel dismiss it directly, and after
     * onComplete it is dismissed in postLogin's response handler.
     */
    UMAuthListener authListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LoadDialog.show(mContext, "请稍后");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // WEIXIN results supply accessToken, refreshToken and openid from the data map. QQ
            // results supply only accessToken and openid, and the QQ request does not send
            // refresh_token.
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
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            LoadDialog.dismiss(mContext);
            // Errors from platforms outside the WEIXIN and QQ families only dismiss the dialog and
            // show no message.
            if (share_media.equals(SHARE_MEDIA.WEIXIN) || share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                NToast.shortToast(mContext, "目前您的微信版本过低或未安装微信，需要安装微信才能使用");
            } else if (share_media.equals(SHARE_MEDIA.QQ) ||
                    share_media.equals(SHARE_MEDIA.QZONE)) {
                NToast.shortToast(mContext, "目前您的QQ版本过低或未安装QQ，需要安装QQ才能使用");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            LoadDialog.dismiss(mContext);
            NToast.shortToast(mContext, "登录取消");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets UMShareAPI finish the WEIXIN or QQ authorization started in onClick and
        // report to authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending messages stops a running countdown from updating the code button after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        RxBus.getDefault().post("picketClose");
        UMShareAPI.get(this).release();
    }

    /**
     * Fetches the captcha from captchaURL. The listener adds appId as a parameter to the first
     * request, keeps that request's response, and on a finished captcha asks the member server for
     * the SMS code through jiYanZhengCode.
     */
    public void jiYanZheng(String captchaURL, String validateURL) {
        gt3GeetestUtils.getGeetest(this, captchaURL, validateURL, null, new GT3GeetestBindListener() {
            @Override
            public Map<String, String> gt3CaptchaApi1() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("appId", new SystemConfig().appId);
                return map;
            }

            @Override
            public void gt3DialogReady() {

            }

            @Override
            public boolean gt3SetIsCustom() {
                return true;
            }

            @Override
            public void gt3GetDialogResult(String result) {

            }

            /**
             * 开启验证并提交给自己服务器之后的回调
             *
             * @param result
             */
            @Override
            public void gt3GetDialogResult(boolean status, String result) {
                if (status) {
                    JSONObject res_json = null;
                    try {
                        // result is parsed as JSON for geetest_challenge, geetest_validate and
                        // geetest_seccode. A missing key throws JSONException, which is only
                        // logged, so no code request is sent.
                        res_json = new JSONObject(result);
                        // 服务器二次判断
                        if (jiYanZhengBean != null) {
                            // The mobile number is read again from the field here, not taken from
                            // loginNumber.
                            jiYanZhengCode(mEtLoginNumber.getText().toString().trim(), res_json.getString("geetest_challenge"),
                                    res_json.getString("geetest_validate"), res_json.getString("geetest_seccode"),
                                    jiYanZhengBean.getData().getValidateType() + "", jiYanZhengBean.getData().getRandomId());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void gt3GeetestStatisticsJson(JSONObject jsonObject) {

            }

            @Override
            public void gt3FirstResult(JSONObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }
                Gson gson = new Gson();
                // Keeps the first-step response; its data part provides validateType and randomId
                // for the code request.
                jiYanZhengBean = gson.fromJson(jsonObject.toString(), JiYanZhengBean.class);
            }

            @Override
            public Map<String, String> gt3SecondResult() {
                Map<String, String> map = new HashMap<String, String>();
                return map;
            }

            @Override
            public void gt3CloseDialog(int i) {
            }

            @Override
            public void gt3DialogOnError(String s) {
                Log.i("dsd", "gt3DialogOnError");
            }

            @Override
            public void gt3DialogSuccessResult(String s) {
            }
        });
        gt3GeetestUtils.setDialogTouch(true);
    }

    private void jiYanZhengCode(String mobile, String challenge, String validate, String seccode,
                                String validateType, String randomId) {
        // All six values go into the URL as path segments, each after its name, ending with a
        // slash. They are inserted as given, without encoding.
        ServerControl sc = new ServerControl(0, TopAction.getMemberUrl() + "shortcode/get/mobile/" + mobile
                + "/challenge/" + challenge + "/validate/" + validate + "/seccode/" + seccode +
                "/validateType/" + validateType + "/randomId/" + randomId + "/", new Object[0]);
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                LoadDialog.dismiss(mContext);
                try {
                    if (sr.isContinue) {
                        JiYanZhengCode jiYanZhengCode = JSON.parseObject(sr.bodyData.toString(), JiYanZhengCode.class);
                        if (jiYanZhengCode != null) {
                            // Status 1 closes the captcha as passed and starts the countdown. The
                            // first message, carrying 60 seconds, is delayed one second, and the
                            // button stays unclickable and grey until the countdown reaches 0. Any
                            // other status, or a failed request, closes the captcha instead.
                            if (jiYanZhengCode.getStatus() == 1) {
                                gt3GeetestUtils.gt3TestFinish();
                                Message msg = new Message();
                                msg.arg1 = 60;
                                msg.what = 22;
                                handler.sendMessageDelayed(msg, 1000);
                                mTvLoginCode.setClickable(false);
                                mTvLoginCode.setTextColor(Color.parseColor("#acacac"));
                            } else {
                                gt3GeetestUtils.gt3TestClose();
                            }
                        }

                    } else {
                        gt3GeetestUtils.gt3TestClose();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        sc.startVolley();
    }
}
