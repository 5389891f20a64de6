/*
 * Binds a phone number to the signed-in account in two stages. Tapping the code view checks the
 * typed number, runs a Geetest captcha and then posts the captcha result with the number so that
 * an SMS code is sent; on success a 60-second countdown locks the code view. Tapping the button
 * checks the number and a 4-character code, then posts both to the bind endpoint. A successful
 * bind stores the phone, broadcasts "getUserInfo" on RxBus, requests the bind reward and closes
 * the activity. The captcha's first-stage response, kept in jiYanZhengBean, must arrive before its
 * dialog result can be forwarded.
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
import com.android.volley.Request;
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
import com.telnono.quanmin.app.ui.widget.SingleLineZoomTextView;
import com.telnono.quanmin.app.ui.widget.alert.GoldAlert;
import com.telnono.quanmin.app.utils.IDCard;
import com.telnono.quanmin.app.utils.SetData;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for both the code view and the bind button, and routes them by view
 * id in onClick.
 */
public class BindingPhoneActivity extends BaseActivity implements View.OnClickListener {


    private EditText mEtLoginNumber;
    private SingleLineZoomTextView mTvLoginCode;
    private EditText mEtLoginCode;
    private Button mBtLogin;
    /**
     * Written by both checkNumber and the bind branch of onClick, so it holds the most recently
     * read, trimmed input.
     */
    private String loginNumber;
    private String loginCode;
    //地址
    private static final String captchaURL = TopAction.getMemberUrl() + "Shortcode/initBindValidate/";
    /**
     * Both URLs are built once when the class loads, from whatever TopAction.getMemberUrl()
     * returns at that moment; they are handed to the Geetest SDK together.
     */
    private static final String validateURL = TopAction.getMemberUrl() + "Shortcode/getBind/";
    /**
     * Set by gt3FirstResult. Its validate type and random id are sent with the SMS-code request,
     * so while it is null no code request is made.
     */
    private JiYanZhengBean jiYanZhengBean;
    //极验
    private GT3GeetestUtilsBind gt3GeetestUtils;
    private BindingPhoneBean bindingPhoneBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
        gt3GeetestUtils = new GT3GeetestUtilsBind(BindingPhoneActivity.this);
        setTitle("绑定手机号");
        initView();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown messages so the handler does not update views of a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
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
            case R.id.tv_login_code:// 获取验证码
                // checkNumber returns an empty string when the number passes, or else the message
                // to show. It is evaluated twice here, and the second call reads the field again.
                if (!TextUtils.isEmpty(checkNumber())) {
                    NToast.shortToast(mContext, checkNumber());
                    return;
                }
                //极验证
                jiYanZheng(captchaURL,validateURL);
                hideSoftInputFromWindow();
                break;

            // Each check returns early with a toast; the loading dialog appears only once every
            // check has passed, and the network callbacks dismiss it.
            case R.id.bt_login:// 绑定手机号
                loginNumber = mEtLoginNumber.getText().toString().trim();
                loginCode = mEtLoginCode.getText().toString().trim();
                if (TextUtils.isEmpty(loginNumber)) {
                    NToast.shortToast(mContext, getString(R.string.menu_login_activity_check_mobile_null));
                    return;
                }
                if (!IDCard.isMobileNO(loginNumber)) {
                    NToast.shortToast(mContext, getString(R.string.menu_login_activity_check_mobile_format));
                    return;
                }
                if (loginNumber.length() != 11) {
                    NToast.shortToast(mContext, getString(R.string.menu_login_activity_check_mobile_format));
                    return;
                }
                if (TextUtils.isEmpty(loginCode)) {
                    NToast.shortToast(mContext, "验证码不能为空");
                    return;
                }
                // Only the length is checked, so any four non-blank characters pass on to the
                // server.
                if (loginCode.length() != 4) {
                    NToast.shortToast(mContext, "验证码格式不对");
                    return;
                }
                LoadDialog.show(mContext);
                bindPhone(loginNumber,loginCode);
                break;

            case R.id.ll_login_close://退出绑定手机
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Runs the same number checks, in the same order, as the bind branch of onClick: empty, then
     * IDCard.isMobileNO, then exactly 11 characters. Both failure kinds after the first yield the
     * format message.
     */
    private String checkNumber() {
        String str = "";
        loginNumber = mEtLoginNumber.getText().toString().trim();
        if (TextUtils.isEmpty(loginNumber)) {
            str = getString(R.string.menu_login_activity_check_mobile_null);
        } else if (!IDCard.isMobileNO(loginNumber)) {
            str = getString(R.string.menu_login_activity_check_mobile_format);
        } else if (loginNumber.length() != 11) {
            str = getString(R.string.menu_login_activity_check_mobile_format);
        }
        return str;
    }

    /*验证码倒计时*/
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 22:
                    mTvLoginCode.setText(msg.arg1 + "秒");
                    mTvLoginCode.setTextSize(16);
                    if (msg.arg1 == 0) {
                        mTvLoginCode.setClickable(true);
                        mTvLoginCode.setText(R.string.menu_register_tv_identifyingCode);
                        mTvLoginCode.setBackgroundResource(R.drawable.roll_red_red);
                        mTvLoginCode.setTextColor(Color.WHITE);
                        mTvLoginCode.setTextSize(12);
                    } else {
                        // A new Message is built for every tick, because a message that is being
                        // handled cannot be sent again.
                        Message msgs = new Message();
                        msgs.arg1 = msg.arg1 - 1;
                        msgs.what = 22;
                        handler.sendMessageDelayed(msgs, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /*绑定手机号*/
    public void bindPhone(final String phone,String phoneCode) {
        // The server replies with JSON; on failure the error text is read from body.msg.msg.
        Map<String, Object> map = new HashMap<>();
        map.put("mobile",phone);
        map.put("code", phoneCode);
        ServerControlNew sc = new ServerControlNew(Request.Method.POST, TopAction.getMemberUrl()+"api/Wechat/bind/", map);
        sc.serverListener = sr -> {
            LoadDialog.dismiss(mContext);
            try {
                if (sr.isContinue) {
                    // If fastjson yields null, nothing is stored and the activity stays open, with
                    // the loading dialog already dismissed.
                    bindingPhoneBean = JSON.parseObject(sr.bodyData.toString(), BindingPhoneBean.class);
                    if (bindingPhoneBean != null) {
                        SetData.setUserPhone(phone);
                        RxBus.getDefault().post("getUserInfo");
                        NToast.shortToast(mContext,"绑定成功");
                        // The reward request then finishes the activity, so the success toast is
                        // the last thing the user sees from this screen.
                        addPhoneCoin();
                    }
                } else {
                    NToast.shortToast(mContext,sr.bodyData.optJSONObject("msg").optString("msg"));
                }}catch(Exception e){
                e.printStackTrace();
                MobclickAgent.reportError(mContext, e);
            }
        };
        sc.startVolley();
    }

    public void addPhoneCoin() {
        // Posts tid=8 as a key/value pair to the task server to claim the phone-binding reward.
        ServerControl sc = new ServerControl(Request.Method.POST, TopAction.getTaskUrl()+"Phone/numAdd/", new Object[]{"tid","8"});
        sc.serverListener = sr -> {
            LoadDialog.dismiss(mContext);
            try {
                if (sr.isContinue) {
                    AddBindPhoneCash addBindPhoneCash = JSON.parseObject(sr.bodyData.toString(), AddBindPhoneCash.class);
                    if (addBindPhoneCash != null)
                        if (addBindPhoneCash.getData() != null) {
                            //领取成功弹窗
                            GoldAlert alert = new GoldAlert();
                            alert.show("+" + addBindPhoneCash.getData().getCash() + "金币");
                        }
                }
                // Reached whether the reward call succeeded or not, but skipped when parsing
                // throws. In that case the activity stays open after a bind that already
                // succeeded.
                finish();
            }catch(
                    Exception e)

            {
                e.printStackTrace();
                MobclickAgent.reportError(mContext, e);
            }

        };
        sc.startVolley();
    }


    /*极验证
     *
     * GT3GeetestUtilsBind   极验证使用库*/
    public void jiYanZheng(String captchaURL, String validateURL) {

        // The null argument fills the SDK's fourth parameter slot. The listener methods below
        // receive the SDK's captcha stages, and setDialogTouch is applied once the request has
        // been started.
        gt3GeetestUtils.getGeetest(mContext, captchaURL, validateURL, null, new GT3GeetestBindListener() {

            @Override
            public void gt3DialogReady() {
            }

            @Override
            public void gt3FirstResult(JSONObject jsonObject) {
                // Keeps the server's first-stage response, whose data supplies validateType and
                // randomId for the later code request.
                if (jsonObject != null) {
                    Gson gson = new Gson();
                    jiYanZhengBean = gson.fromJson(jsonObject.toString(), JiYanZhengBean.class);
                }
            }

            @Override
            public boolean gt3SetIsCustom() {
                // Returning true puts the second verification in this class's hands: the solved
                // captcha arrives in gt3GetDialogResult(boolean, String), and jiYanZhengCode posts
                // it itself.
                return true;
            }

            @Override
            public void gt3GetDialogResult(String result) {
            }

            /**
             * 验证码结果的回调
             *
             * @param status
             * @param result
             */
            @Override
            public void gt3GetDialogResult(boolean status, String result) {
                if (status) {
                    try {
                        JSONObject res_json = new JSONObject(result);
                        // If the first-stage bean never arrived, or a result field is missing and
                        // throws JSONException, no code is requested and the captcha dialog is
                        // left as it is.
                        if (jiYanZhengBean != null)
                            jiYanZhengCode(mEtLoginNumber.getText().toString().trim(), res_json.getString("geetest_challenge"), res_json.getString("geetest_validate"), res_json.getString("geetest_seccode"), jiYanZhengBean.getData().getValidateType() + "", jiYanZhengBean.getData().getRandomId());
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

                // Returns an empty map because the second verification is done by jiYanZhengCode
                // rather than through the SDK.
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
            public void gt3DialogOnError(String s) {
                Log.i("dsd", "gt3DialogOnError");
            }

            @Override
            public Map<String, String> gt3CaptchaApi1() {

                Map<String, String> map = new HashMap<String, String>();
                // Adds the app's configured appId to the SDK's first captcha API request.
                map.put("appId", new SystemConfig().appId);
                return map;
            }
        });
        gt3GeetestUtils.setDialogTouch(true);
    }

    /*发送验证码*/
    private void jiYanZhengCode(String mobile, String challenge, String validate, String seccode, String validateType, String randomId) {
        // Posts to the same member path as validateURL, but builds the address separately. Values
        // are sent as alternating key/value pairs, and validateType is converted to text by the
        // caller.
        ServerControl sc = new ServerControl(Request.Method.POST, TopAction.getMemberUrl() + "Shortcode/getBind/", new Object[]{"mobile", mobile, "geetest_challenge", challenge, "geetest_validate", validate, "geetest_seccode", seccode, "validateType", validateType, "randomId", randomId});
        sc.serverListener = sr -> {
            LoadDialog.dismiss(mContext);
            try {
                if (sr.isContinue) {
                    JiYanZhengCode jiYanZhengCode = JSON.parseObject(sr.bodyData.toString(), JiYanZhengCode.class);
                    if (jiYanZhengCode != null) {
                        // Tells the captcha dialog that verification passed, and only then starts
                        // the countdown. Sending the first tick with a one-second delay means the
                        // label keeps its original text for that first second.
                        gt3GeetestUtils.gt3TestFinish();
                        Message msg = new Message();
                        msg.arg1 = 60;
                        msg.what = 22;
                        handler.sendMessageDelayed(msg, 1000);
                        mTvLoginCode.setClickable(false);
                        mTvLoginCode.setBackgroundResource(R.drawable.roll_red_gray);
                    }
                } else {
                    // On a server rejection or an exception, the captcha dialog is closed, so the
                    // user can tap the code view again to start a new captcha.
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
}
