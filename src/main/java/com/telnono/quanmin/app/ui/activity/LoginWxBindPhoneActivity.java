/*
 * Runs the screen where a WeChat-login user binds a phone number. Tapping the code button
 * validates the number, then opens a Geetest captcha dialog. The dialog's first result is kept in
 * jiYanZhengBean, and a passed dialog result is sent with the number to the server, which issues
 * an SMS code; the Handler then runs a 60-second countdown on that button. Submitting the number
 * and a 4-character code posts the bind request. On success it stores the phone, posts a user-info
 * refresh, requests a coin reward, and then continues through goOtherActivity.
 */
package com.telnono.quanmin.app.ui.activity;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.geetest.sdk.Bind.GT3GeetestBindListener;
import com.geetest.sdk.Bind.GT3GeetestUtilsBind;
import com.google.gson.Gson;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.SystemConfig;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.AddBindPhoneCash;
import com.telnono.quanmin.app.server.bean.BindingPhoneBean;
import com.telnono.quanmin.app.server.bean.JiYanZhengBean;
import com.telnono.quanmin.app.server.bean.JiYanZhengCode;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerControlNew;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.LoadDialog;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.ui.widget.alert.GoldAlert;
import com.telnono.quanmin.app.utils.IDCard;
import com.telnono.quanmin.app.utils.SetData;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登录绑定手机号界面
 */

public class LoginWxBindPhoneActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvLoginCode;
    private TextView mTvJump;
    private Button mBtLogin;
    private EditText mEtLoginCode;
    private EditText mEtLoginNumber;
    private String loginNumber;
    private String loginCode;
    private GT3GeetestUtilsBind gt3GeetestUtils;// 极验
    /**
     * Set by gt3FirstResult; gt3GetDialogResult requests an SMS code only while this is non-null,
     * taking its validate type and random id from it.
     */
    private JiYanZhengBean jiYanZhengBean;//极验返回数据
    // 极验相关
    private static final String captchaURL = TopAction.getMemberUrl() + "Shortcode/initBindValidate/";// 服务器验证地址
    private static final String validateURL = TopAction.getMemberUrl() + "Shortcode/getBind/";// 手机号发送验证码服务器地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginwx_bindphone);
        setSwipeBackEnable(false);
        // The Geetest helper is bound to this activity; jiYanZheng opens dialogs through it and
        // onJiYanZhengCodeResult closes them.
        gt3GeetestUtils = new GT3GeetestUtilsBind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Drops any queued countdown messages so the handler does not update views after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void initView() {
        mEtLoginNumber = (EditText) findViewById(R.id.et_login_number);
        mTvLoginCode = (TextView) findViewById(R.id.tv_login_code);
        mEtLoginCode = (EditText) findViewById(R.id.et_login_code);
        mBtLogin = (Button) findViewById(R.id.bt_login);
        mTvJump = (TextView) findViewById(R.id.tv_jump);
        mBtLogin.setOnClickListener(this);
        mTvLoginCode.setOnClickListener(this);
        mTvJump.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_code://获取验证码---------------------------------------------------------
                // checkNumber returns an empty string when the number passes, so a non-empty
                // result is the message to show; it is evaluated twice here, once to test and once
                // for the toast text.
                if (!TextUtils.isEmpty(checkNumber())) {
                    NToast.shortToast(mContext, checkNumber());
                } else {
                    // Only the captcha dialog opens here; the SMS request itself waits for a
                    // passed captcha in gt3GetDialogResult.
                    jiYanZheng(captchaURL, validateURL);
                    hideSoftInputFromWindow();//隐藏键盘
                }
                break;
            case R.id.bt_login://绑定手机号------------------------------------------------------------------
                // Checks run in order and the first failure shows a toast and stops: empty number,
                // isMobileNO, length 11, empty code, code length exactly 4. For example, a
                // 5-character code such as 12345 is rejected before any request is sent.
                loginNumber = mEtLoginNumber.getText().toString().trim();
                loginCode = mEtLoginCode.getText().toString().trim();
                // 手机号
                if (TextUtils.isEmpty(loginNumber)) {
                    NToast.shortToast(mContext, getString(R.string.menu_login_activity_check_mobile_null));
                } else if (!IDCard.isMobileNO(loginNumber)) {
                    NToast.shortToast(mContext, getString(R.string.menu_login_activity_check_mobile_format));
                } else if (loginNumber.length() != 11) {
                    NToast.shortToast(mContext, getString(R.string.menu_login_activity_check_mobile_format));
                } else if (TextUtils.isEmpty(loginCode)) {
                    NToast.shortToast(mContext, "验证码不能为空");
                } else if (loginCode.length() != 4) {
                    NToast.shortToast(mContext, "验证码格式不对");
                } else {
                    // This loading dialog is dismissed by onBindPhoneResult on server failure or
                    // exception, or by addPhoneCoin's callback after success.
                    LoadDialog.show(mContext);
                    bindPhone(loginNumber, loginCode);
                }
                break;
            case R.id.ll_login_close://返回键---------------------------------------------------------------------------------------------
                finish();
                break;
            case R.id.tv_jump:
                //跳转到下一个界面
                goOtherActivity();
                finish();
                break;
        }

    }

    //判断号码---------------------------------------------------------------
    private String checkNumber() {
        // Also overwrites the loginNumber field as a side effect of validating.
        loginNumber = mEtLoginNumber.getText().toString().trim();
        String str = "";
        if (TextUtils.isEmpty(loginNumber)) {
            str = getString(R.string.menu_login_activity_check_mobile_null);
        } else if (!IDCard.isMobileNO(loginNumber)) {
            str = getString(R.string.menu_login_activity_check_mobile_format);
        } else if (loginNumber.length() != 11) {
            str = getString(R.string.menu_login_activity_check_mobile_format);
        }
        return str;
    }


    /**
     * 微信登录绑定手机号
     *
     * @param phone
     * @param phoneCode
     */
    public void bindPhone(String phone, String phoneCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("code", phoneCode);
        ServerControlNew sc = new ServerControlNew(1, TopAction.getMemberUrl() + "api/Wechat/bind/", map);
        // The lambda captures phone so the result handler can store the number that was actually
        // submitted.
        sc.serverListener = sr -> onBindPhoneResult(phone, sr);
        sc.startVolley();
    }

    final void onBindPhoneResult(String phone, ServerResult sr) {
        try {
            if (sr.isContinue) {
                // The bind counts as successful only if the body parses to a non-null
                // BindingPhoneBean.
                BindingPhoneBean bindingPhoneBean = JSON.parseObject(sr.bodyData.toString(), BindingPhoneBean.class);
                if (bindingPhoneBean != null) {
                    // Stores the bound phone locally, then posts the plain string event
                    // "getUserInfo" on RxBus for subscribers to refresh user info.
                    SetData.setUserPhone(phone);
                    //更新用户信息
                    RxBus.getDefault().post("getUserInfo");
                    // 加金币
                    addPhoneCoin();
                }
            } else {
                LoadDialog.dismiss(mContext);
                // The toast text comes from the "msg" field nested inside the body's "msg" object.
                NToast.shortToast(mContext, sr.bodyData.optJSONObject("msg").optString("msg"));
            }
        } catch (Exception e) {
            // Any exception, including a parse failure, is printed, reported to Umeng analytics,
            // and closes the loading dialog.
            e.printStackTrace();
            MobclickAgent.reportError(mContext, e);
            LoadDialog.dismiss(mContext);
        }
    }

    // 极验--------------------------------------------------------------------
    public void jiYanZheng(String captchaURL, String validateURL) {
        gt3GeetestUtils.getGeetest(mContext, captchaURL, validateURL, null, new GT3GeetestBindListener() {

            @Override
            public void gt3CloseDialog(int num) {

            }

            @Override
            public void gt3DialogReady() {
            }

            @Override
            public void gt3FirstResult(JSONObject jsonObject) {
                // Stores the first captcha response parsed with Gson; a null response leaves any
                // earlier value in place.
                if (jsonObject != null) {
                    Gson gson = new Gson();
                    jiYanZhengBean = gson.fromJson(jsonObject.toString(), JiYanZhengBean.class);

                }
            }

            @Override
            public Map<String, String> gt3CaptchaApi1() {
                // The captcha's first API call carries only the app id from SystemConfig.
                Map<String, String> map = new HashMap<>();
                SystemConfig sf = new SystemConfig();
                map.put("appId", sf.appId);
                return map;
            }

            @Override
            public boolean gt3SetIsCustom() {
                return true;
            }

            @Override
            public void gt3GetDialogResult(String result) {

            }

            @Override
            public void gt3GetDialogResult(boolean status, String result) {
                // A passed captcha's result JSON must contain geetest_challenge, geetest_validate
                // and geetest_seccode; a missing key throws JSONException, which is only printed,
                // so no SMS request is sent.
                if (status) {
                    JSONObject res_json;
                    try {
                        res_json = new JSONObject(result);
                        if (jiYanZhengBean != null) {
                            // The number is read from the field again at this moment, not from the
                            // value checked before the dialog opened; validateType is turned into
                            // a string by concatenation.
                            jiYanZhengCode(
                                    mEtLoginNumber.getText().toString().trim(),
                                    res_json.getString("geetest_challenge"),
                                    res_json.getString("geetest_validate"),
                                    res_json.getString("geetest_seccode"),
                                    jiYanZhengBean.getData().getValidateType() + "",
                                    jiYanZhengBean.getData().getRandomId()
                            );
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
            public Map<String, String> gt3SecondResult() {
                Map<String, String> map = new HashMap<>();
                return map;
            }

            @Override
            public void gt3DialogSuccessResult(String result) {

            }

            @Override
            public void gt3DialogOnError(String error) {
                Log.i("dsd", "gt3DialogOnError");
            }
        });
        gt3GeetestUtils.setDialogTouch(true);
    }

    /**
     * 向后台请求获取验证码-------请求
     *
     * @param mobile
     */
    private void jiYanZhengCode(String mobile, String challenge, String validate, String seccode, String validateType, String randomId) {
        // The parameters are a flat array of alternating keys and values.
        ServerControl sc = new ServerControl(1,
                TopAction.getMemberUrl() + "Shortcode/getBind/", new Object[]{"mobile", mobile, "geetest_challenge", challenge,
                "geetest_validate", validate, "geetest_seccode", seccode, "validateType", validateType, "randomId", randomId});
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult result) {
                onJiYanZhengCodeResult(result);
            }
        };
        sc.startVolley();
    }

    /**
     * 验证后获取验证码
     *
     * @param sr 返回信息
     */
    final void onJiYanZhengCodeResult(ServerResult sr) {
        // This dismiss runs first, before either branch below.
        LoadDialog.dismiss(mContext);
        JiYanZhengCode jiYanZhengCode;
        try {
            if (sr.isContinue) {
                jiYanZhengCode = JSON.parseObject(sr.bodyData.toString(), JiYanZhengCode.class);
                if (jiYanZhengCode != null) {
                    // On success the captcha dialog is finished; on server failure or exception it
                    // is closed instead.
                    gt3GeetestUtils.gt3TestFinish();
                    Message msg = new Message();
                    // The countdown starts at 60 with message code 22; the first tick runs one
                    // second later and shows 60秒.
                    msg.arg1 = 60;
                    msg.what = 22;
                    handler.sendMessageDelayed(msg, 1000);
                    // The code button stays unclickable until the countdown handler reaches 0.
                    mTvLoginCode.setClickable(false);
                }
            } else {
                gt3GeetestUtils.gt3TestClose();
                NToast.shortToast(mContext, sr.bodyData.optJSONObject("msg").optString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(mContext, e);
            gt3GeetestUtils.gt3TestClose();
        }
    }

    //倒计时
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
                        mTvLoginCode.setTextColor(getResources().getColor(R.color.Gray));
                    } else {
                        Message msgs = new Message();
                        msgs.arg1 = msg.arg1 - 1;
                        msgs.what = 22;
                        handler.sendMessageDelayed(msgs, 1000);
                    }
                    break;
            }
        }
    };


    // 屏蔽返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the back key: it is consumed with no action. Other keys return false
        // without calling super.
        return keyCode == 4;
    }

    //增加金币
    public void addPhoneCoin() {
        ServerControl sc = new ServerControl(1,
                TopAction.getTaskUrl() + "Phone/numAdd/", new Object[]{"tid", "8"});
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult result) {

                // Closes the loading dialog opened by the bind submit.
                LoadDialog.dismiss(mContext);
                try {
                    if (result.isContinue) {
                        // A parsed reward with data shows an alert such as "+50金币" for a cash
                        // value of 50; a missing reward shows nothing.
                        AddBindPhoneCash addBindPhoneCash = JSON.parseObject(result.bodyData.toString(), AddBindPhoneCash.class);
                        if (addBindPhoneCash != null) {
                            if (addBindPhoneCash.getData() != null) {
                                GoldAlert alert = new GoldAlert();
                                alert.show("+" + addBindPhoneCash.getData().getCash() + "金币");
                            }
                        }
                    }
                    // The next screen opens whether or not a reward came back, but an exception
                    // while parsing skips both navigation and finish.
                    goOtherActivity();
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        sc.startVolley();
    }

    //跳转到下一个界面
    private void goOtherActivity() {
        // Without fine-location permission, the location screen opens next. With it, the new-user
        // task page opens only when the stored flag is "1"; otherwise no screen is opened, and
        // callers finish this one afterwards.
        if (ContextCompat.checkSelfPermission(mContext, permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            //未授权定位时进入定位授权页面
            startActivity(LoginWxLocationActivity.class);
        } else {

            if (SetData.getIsNoNewUser().equals("1")) {
                TaskNewDZActivity.startTaskActivity(mContext, SetData.getNewUserReward());
            }
        }
    }
}
