/*
 * Checks a phone number by SMS code before a cash withdrawal. Tapping the code button validates
 * the number, then requests captcha setup data and opens a Geetest dialog with it. Once the
 * captcha passes, the captcha results and the saved first-step data are posted to request an SMS
 * code, and the button starts a 60-second countdown. The submit button validates the number and
 * the four-character code and posts them for checking, closing the screen on success. The captcha
 * flow passes its state from one callback to the next through jiYanZhengBean, and the countdown
 * runs on handler.
 */
package com.telnono.quanmin.app.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.geetest.sdk.Bind.GT3Geetest;
import com.geetest.sdk.Bind.GT3GeetestBindListener;
import com.geetest.sdk.Bind.GT3GeetestUtilsBind;
import com.google.gson.Gson;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.SystemConfig;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.BindingPhoneBean;
import com.telnono.quanmin.app.server.bean.JiYanZhengBean;
import com.telnono.quanmin.app.server.bean.JiYanZhengCode;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerControlNew;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.LoadDialog;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.ui.widget.SingleLineZoomTextView;
import com.telnono.quanmin.app.utils.IDCard;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:  提现验证手机号
 */

public class WithdrawalPhoneNewActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtLoginNumber;
    private EditText mEtLoginCode;
    private Button mBtLogin;
    private SingleLineZoomTextView mTvLoginCode;
    private String loginNumber;
    private String loginCode;
    private SystemConfig config;
    /**
     * Both URLs are built once when the class loads, from the member base URL at that moment.
     */
    private static final String captchaURL = TopAction.getMemberUrl() + "Shortcode/initCashValidate/";
    private static final String validateURL = TopAction.getMemberUrl() + "Shortcode/getCash/";
    GT3Geetest captcha;
    private BindingPhoneBean bindingPhoneBean;
    /**
     * Set from the captcha's first result and read when the dialog succeeds; while it is null, no
     * SMS code is requested.
     */
    private JiYanZhengBean jiYanZhengBean;
    private GT3GeetestUtilsBind gt3GeetestUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_phone_new);
        gt3GeetestUtils = new GT3GeetestUtilsBind(this);
        setTitle("验证手机号");
        initView();
        // config supplies the appId for both captcha requests, which only start after a click, so
        // setting it after initView is enough.
        config = new SystemConfig();
    }

    @Override
    public void initView() {
        mEtLoginNumber = (EditText) findViewById(R.id.et_login_number);
        mTvLoginCode = (SingleLineZoomTextView) findViewById(R.id.tv_login_code);
        mEtLoginCode = (EditText) findViewById(R.id.et_login_code);
        mBtLogin = (Button) findViewById(R.id.bt_login);
        mBtLogin.setOnClickListener(this);
        mTvLoginCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_login_close://关闭页面
                finish();
                break;
            case R.id.bt_login://提交验证
                // Checks run in this order: number empty, number format, number length 11, code
                // empty, code length 4. For example, "13812345678" with code "123" passes the
                // number checks and fails on the code length.
                loginNumber = mEtLoginNumber.getText().toString().trim();
                loginCode = mEtLoginCode.getText().toString().trim();
                if (TextUtils.isEmpty(loginNumber)) {
                    NToast.shortToast(mContext, getString(R.string.menu_login_activity_check_mobile_null));
                } else if (!IDCard.isMobileNO(loginNumber)) {
                    NToast.shortToast(mContext, getString(R.string.menu_login_activity_check_mobile_format));
                } else {
                    if (loginNumber.length() == 11) {
                        if (TextUtils.isEmpty(loginCode)) {
                            NToast.shortToast(mContext, "验证码不能为空");
                        } else {
                            if (loginCode.length() == 4) {
                                // The loading dialog stays up until the bindPhone callback
                                // dismisses it.
                                LoadDialog.show(mContext);
                                bindPhone(loginNumber, loginCode);
                            } else {
                                NToast.shortToast(mContext, "验证码格式不对");
                            }
                        }
                    } else {
                        NToast.shortToast(mContext, getString(R.string.menu_login_activity_check_mobile_format));
                    }
                }
                break;
            case R.id.tv_login_code:
                // checkNumber returns an empty string for a valid number and otherwise the message
                // to show, so it runs a second time to get the text for the toast.
                if (TextUtils.isEmpty(checkNumber())) {
                    jiYanZhengOne();
                    hideSoftInputFromWindow();
                } else {
                    NToast.shortToast(mContext, checkNumber());
                }
                break;
        }
    }

    /**
     * Also stores the trimmed input in loginNumber. It applies the same number rules as the submit
     * branch in onClick.
     */
    private String checkNumber() {
        String errorMessage = "";
        loginNumber = mEtLoginNumber.getText().toString().trim();
        if (TextUtils.isEmpty(loginNumber)) {
            errorMessage = getString(R.string.menu_login_activity_check_mobile_null);
        } else if (!IDCard.isMobileNO(loginNumber)) {
            errorMessage = getString(R.string.menu_login_activity_check_mobile_format);
        } else {
            if (loginNumber.length() != 11) {
                errorMessage = getString(R.string.menu_login_activity_check_mobile_format);
            }
        }
        return errorMessage;
    }


    /**
     * 校验手机号和验证码
     */
    public void bindPhone(String phone, String phoneCode) {
        // The server checks the code against the mobile number, so both must be the values the
        // user typed.
        Map<String, Object> map = new HashMap<>();
        map.put("code", phoneCode);
        map.put("mobile", phone);
        ServerControlNew sc = new ServerControlNew(com.android.volley.Request.Method.POST,
                TopAction.getMemberUrl() + "api/Cash/cashCodeCheck/",
                map);
        sc.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                // Dismissed before the result is looked at, so the dialog closes on every outcome,
                // including an exception.
                LoadDialog.dismiss(mContext);
                try {
                    if (sr.isContinue) {
                        // Any non-null parsed body counts as success. The screen then closes, and
                        // the bean's fields are not read.
                        bindingPhoneBean = JSON.parseObject(sr.bodyData.toString(), BindingPhoneBean.class);
                        if (bindingPhoneBean != null) {
                            NToast.shortToast(mContext, "验证成功");
                            finish();
                        }
                    } else {
                        // The error text is read from body.msg.msg. If that object is missing,
                        // optJSONObject returns null and the exception is caught and reported
                        // below.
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
     * Opens the Geetest dialog with the API1 data already handed over in jiYanZhengOne. The
     * listener links the dialog's first and final results to the SMS request.
     */
    public void jiYanZheng(String captchaURL, String validateURL) {
        gt3GeetestUtils.getGeetest(mContext, captchaURL, validateURL, null, new GT3GeetestBindListener() {
            @Override
            public void gt3DialogReady() {

            }

            @Override
            public void gt3FirstResult(JSONObject jsonObject) {
                // The first result is kept because validateType and randomId from its data are
                // needed later in the SMS request.
                if (null != jsonObject) {
                    Gson gson = new Gson();
                    jiYanZhengBean = gson.fromJson(jsonObject.toString(), JiYanZhengBean.class);

                }

            }

            @Override
            public Map<String, String> gt3CaptchaApi1() {
                Map<String, String> map = new HashMap<String, String>();
                return map;
            }

            @Override
            public boolean gt3SetIsCustom() {
                return true;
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
            public void gt3DialogSuccessResult(String s) {

            }

            @Override
            public void gt3GetDialogResult(String s) {

            }

            @Override
            public void gt3GetDialogResult(boolean b, String s) {
                // Only a successful dialog result is handled. Its JSON must hold
                // geetest_challenge, geetest_validate and geetest_seccode, and if any is missing
                // the JSONException is only printed.
                if (b) {
                    JSONObject res_json = null;
                    try {
                        res_json = new JSONObject(s);
                        if (jiYanZhengBean != null) {//不为空
                            // The mobile number is read again from the field here, so an edit made
                            // while the dialog is open is sent as well.
                            jiYanZhengCode(mEtLoginNumber.getText().toString().trim(), res_json.getString("geetest_challenge"), res_json.getString("geetest_validate"), res_json.getString("geetest_seccode"), "" + jiYanZhengBean.getData().getValidateType(), jiYanZhengBean.getData().getRandomId());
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
            public void gt3DialogOnError(String s) {
                Log.i("dsd", "gt3DialogOnError");
            }
        });
        // Set after getGeetest has been called for this dialog.
        gt3GeetestUtils.setDialogTouch(true);
    }


    /**
     * 第一次请求
     */
    private void jiYanZhengOne() {
        // Posts appId and the typed mobile number to the captcha setup endpoint. A failed reply
        // does nothing beyond closing the loading dialog.
        ServerControl sc = new ServerControl(com.android.volley.Request.Method.POST,
                TopAction.getMemberUrl() + "Shortcode/initCashValidate/",
                new Object[]{"appId", config.getAppID(), "mobile", mEtLoginNumber.getText().toString().trim()});
        sc.serverListener = (sr) -> {
            LoadDialog.dismiss(mContext);
            try {
                if (sr.isContinue) {
                    captcha = new GT3Geetest(captchaURL, validateURL, null);
                    // The setup reply body must be given to the Geetest helper before jiYanZheng
                    // opens the dialog that uses it.
                    gt3GeetestUtils.gtSetApi1Json(sr.bodyData);
                    jiYanZheng(captchaURL, validateURL);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MobclickAgent.reportError(mContext, e);
            }
        };
        sc.startVolley();
    }

    /**
     * 获取验证码
     */
    private void jiYanZhengCode(String mobile, String challenge, String validate, String seccode,
                                String validateType, String randomId) {
        // Sends the captcha's three results together with validateType, randomId and appId, so the
        // server can check the captcha before it sends the SMS code.
        ServerControl sc = new ServerControl(com.android.volley.Request.Method.POST,
                TopAction.getMemberUrl() + "Shortcode/getCash/",
                new Object[]{"mobile", mobile, "geetest_validate", validate, "geetest_challenge", challenge,
                        "geetest_seccode", seccode, "validateType", validateType, "randomId", randomId, "appId",
                        config.getAppID()});
        sc.serverListener = (sr) -> {
            LoadDialog.dismiss(mContext);
            try {
                if (sr.isContinue) {
                    JiYanZhengCode jiYanZhengCode = JSON.parseObject(sr.bodyData.toString(), JiYanZhengCode.class);
                    if (jiYanZhengCode != null) {
                        // On success the captcha dialog is finished, the code button is disabled
                        // and grayed, and the first countdown tick is queued to run one second
                        // later.
                        gt3GeetestUtils.gt3TestFinish();
                        Message msg = new Message();
                        msg.arg1 = 60;
                        msg.what = 22;
                        handler.sendMessageDelayed(msg, 1000);
                        mTvLoginCode.setClickable(false);
                        mTvLoginCode.setBackgroundResource(R.drawable.roll_red_gray);
                    }
                } else {//获取验证码失败
                    // On failure the captcha dialog is closed and the server's msg.msg text is
                    // shown. An exception also closes the dialog so it is not left open.
                    gt3GeetestUtils.gt3TestClose();
                    NToast.shortToast(mContext, sr.bodyData.optJSONObject("msg").optString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                MobclickAgent.reportError(mContext, e);
                gt3GeetestUtils.gt3TestClose();
            }
        };
        sc.startVolley();
    }

    //倒计时
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 22:
                    mTvLoginCode.setText(msg.arg1 + "秒");
                    mTvLoginCode.setTextSize(16);
                    // At zero the "0秒" text is replaced at once by the original label, colors and
                    // size, and the button can be clicked again.
                    if (msg.arg1 == 0) {//倒计时完成显示原来的数据
                        mTvLoginCode.setClickable(true);
                        mTvLoginCode.setText(R.string.menu_register_tv_identifyingCode);
                        mTvLoginCode.setBackgroundResource(R.drawable.roll_red_red);
                        mTvLoginCode.setTextColor(Color.WHITE);
                        mTvLoginCode.setTextSize(12);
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

    @Override
    protected void onDestroy() {
        // Drops queued countdown ticks so they do not update views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
