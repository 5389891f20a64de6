/*
 * Sign-in screen that offers WeChat, QQ or a switch to phone login, using the Umeng social library
 * for the two app logins. onCreate reads routing extras from the launching Intent, wires the
 * buttons and sets the Umeng config. A WeChat or QQ tap runs through authListener, whose
 * onComplete stores the returned tokens in fields and calls postLogin. postLogin sends those
 * fields to the member server; on success it saves the user, posts "edLogin" over RxBus, acts on
 * the routing extras and finishes. The same extras are passed on to LoginActivity when the phone
 * option is chosen.
 */
package com.telnono.quanmin.app.ui.activity.old;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.activity.task.InvitationFriendsThreeActivity;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.LoadDialog;
import com.telnono.quanmin.app.ui.widget.MyWaveView;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.UserLoginOut;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

import java.util.Map;

public class LoginQuickActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLlLoginClose;
    private LinearLayout mHeightLogin;
    private ScrollView mScLogin;
    private MyWaveView mWaveView;
    private RelativeLayout mIvLoginWx;
    private ImageView mIvLoginQq;
    private ImageView mIvPhoneLogin;
    private ServerControl sc;
    /**
     * Routing extras read in onCreate; each stays null when the launcher did not set it, and the
     * checks in onClick and postLogin treat null as not requested.
     */
    private String isExitDialog;
    private String readAward;
    private String newsId;
    private String sort;
    private String userCenterTo;
    private String isNovelFragmentLogin;
    /**
     * Set by authListener.onComplete just before it calls postLogin, which reads them;
     * refresh_token is only assigned on the WeChat path and only sent in the WeChat request.
     */
    private String openId;
    private String access_token;
    private String refresh_token;
    private String tid;
    private TextView mTvView;

    /**
     * Callback passed to getPlatformInfo in onClick. The loading dialog opened in onStart is
     * closed in onError, in onCancel, or by postLogin's server listener once the request finishes.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //授权开始的回调
            LoadDialog.show(mContext, "请稍后");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Only WEIXIN and QQ lead to a server login; for any other platform nothing is stored
            // or sent. A key missing from the data map gives null, which is then sent as is.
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
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LoadDialog.dismiss(mContext);
            // WEIXIN_CIRCLE and QZONE are grouped with their parent apps so each gets the matching
            // network or install hint; any other platform gets no toast.
            if (platform.equals(SHARE_MEDIA.WEIXIN)||platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                NToast.shortToast(mContext, "打开微信失败，请检查网络并确定已安装微信最新版");
            } else if (platform.equals(SHARE_MEDIA.QQ) || platform.equals(SHARE_MEDIA.QZONE)) {
                NToast.shortToast(mContext, "打开QQ失败，请检查网络并确定已安装QQ最新版");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            LoadDialog.dismiss(mContext);
            NToast.shortToast(mContext, "登录取消");
            hideSoftInputFromWindow();
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_quick);
        Intent intent = getIntent();
        isExitDialog = intent.getStringExtra("isExitDialog");
        readAward = intent.getStringExtra("readAward");
        newsId = intent.getStringExtra("newsId");
        sort = intent.getStringExtra("sort");
        userCenterTo = intent.getStringExtra("userCenterTo");
        isNovelFragmentLogin = intent.getStringExtra("isNovelFragmentLogin");
        ImmersionBar.with(this).statusBarDarkFont(false).statusBarColor(R.color.tvRed).init();
        // initView must come after setContentView because it looks views up in the inflated
        // layout, and initEvent must come after initView because it starts the animation on
        // mWaveView.
        initView();
        initEvent();
        // The config goes onto the shared UMShareAPI instance before any button can be tapped;
        // isNeedAuthOnGetUserInfo(true) makes getPlatformInfo run the authorization step as part
        // of fetching user info.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(mContext).setShareConfig(config);
    }

    private void initEvent() {

        mWaveView.startMove();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the keyboard each time the screen comes back to the front; the WeChat button's
        // window token is used because any view in this window identifies it.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mIvLoginWx.getWindowToken(), 0);
        }
        // Paired with onPageEnd in onPause; both calls must use the same page name for the visit
        // to be counted as one page.
        MobclickAgent.onPageStart("登录一级");
    }

    /**
     * Launcher for the reading-reward path: only readAward, newsId and sort are set, so
     * isExitDialog, userCenterTo and isNovelFragmentLogin stay null when this screen is opened
     * this way.
     */
    public static void startLoginQuickActivity(Context context, String readAward, String newsId, String sort) {
        Intent in = new Intent(context, LoginQuickActivity.class);
        in.putExtra("readAward", readAward);
        in.putExtra("newsId", newsId);
        in.putExtra("sort", sort);
        context.startActivity(in);
    }

    @Override
    public void initView() {
        mLlLoginClose = (LinearLayout) findViewById(R.id.ll_login_close);
        mHeightLogin = (LinearLayout) findViewById(R.id.ll_height_login);
        mScLogin = (ScrollView) findViewById(R.id.sc_login);
        mWaveView = (MyWaveView) findViewById(R.id.waveView);
        mIvLoginWx = (RelativeLayout) findViewById(R.id.iv_login_wx);
        mIvLoginQq = (ImageView) findViewById(R.id.iv_login_qq);
        mIvPhoneLogin = (ImageView) findViewById(R.id.iv_phone_login);
        mTvView = (TextView) findViewById(R.id.tv_view);
        mIvLoginWx.setOnClickListener(this);
        mIvLoginQq.setOnClickListener(this);
        mLlLoginClose.setOnClickListener(this);
        mIvPhoneLogin.setOnClickListener(this);
        // mTvView is shown for every channel other than "0"; getAppChannel must return a non-null
        // value here, since equals is called on it.
        if (!SetData.getAppChannel().equals("0")) {
            mTvView.setVisibility(View.VISIBLE);
        }else{
            mTvView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_login_close:
                finish();
                break;
            case R.id.iv_login_wx:
                UMShareAPI.get(mContext).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.iv_login_qq:
                UMShareAPI.get(mContext).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
                break;
            // Hands off to LoginActivity, copying only flags that hold their expected value, then
            // finishes so Back does not return here. For example, isExitDialog "noDialog" is not
            // forwarded, while any non-null isNovelFragmentLogin is sent as the fixed string.
            case R.id.iv_phone_login:
                Intent intent = new Intent(mContext, LoginActivity.class);
                if (isNovelFragmentLogin != null) {
                    intent.putExtra("isNovelFragmentLogin", "isNovelFragmentLogin");
                }
                if (isExitDialog != null && !TextUtils.isEmpty(isExitDialog) && isExitDialog.equals("yesDialog")) {
                    intent.putExtra("isExitDialog", "yesDialog");
                }
                if (userCenterTo != null && !TextUtils.isEmpty(userCenterTo) && userCenterTo.equals("userCenterTo")) {
                    intent.putExtra("userCenterTo", "userCenterTo");
                }
                // newsId and sort travel only together with a non-empty readAward, the same
                // condition postLogin uses before calling addGold.
                if (readAward != null && !TextUtils.isEmpty(readAward)) {
                    intent.putExtra("readAward", readAward);
                    intent.putExtra("newsId", newsId);
                    intent.putExtra("sort", sort);
                }
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    private void postLogin(String login) {
        // tid comes from the stored key-code tid, or falls back to the fixed "14" when that value
        // is null or empty, since TextUtils.isEmpty covers both.
        if (!TextUtils.isEmpty(SetData.getKeycodeTid())) {
            tid = SetData.getKeycodeTid();
        } else {
            tid = "14";
        }
        // The branch is chosen by matching the full URL built in onComplete, so it depends on
        // getMemberUrl returning the same base both times. The Object array alternates key and
        // value, and only the WeChat request adds refresh_token.
        if (login.equals(TopAction.getMemberUrl() + "wechat/login")) {
            sc = new ServerControl(1, login, new Object[]{
                    "openId", openId,
                    "jpushRegistrationId", SetData.getRegistrationId(),
                    "access_token", access_token,
                    "refresh_token", refresh_token,
                    "tid", tid
            });
        } else {
            sc = new ServerControl(1, login, new Object[]{
                    "openId", openId,
                    "jpushRegistrationId", SetData.getRegistrationId(),
                    "access_token", access_token,
                    "tid", tid
            });
        }
        // The listener is assigned before startVolley so the response has somewhere to go.
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                LoadDialog.dismiss(mContext);
                try {
                    // On success the user data is saved first, then the database is synced and,
                    // only if a key code is stored, the invitation code is set, before "edLogin"
                    // tells other parts of the app about the login.
                    if (sr.isContinue) {
                        JSONObject obj = sr.bodyData.optJSONObject("data");
                        UserLoginOut.getInstance().SaveData(obj);
                        FunctionManage.syncDb(mContext);
                        if (!TextUtils.isEmpty(SetData.getKeyCode())) {
                            FunctionManage.setInvitationCode(mContext);
                        }
                        RxBus.getDefault().post("edLogin");
                        // The isExitDialog and userCenterTo checks are separate, so each one that
                        // matches opens InvitationFriendsThreeActivity.
                        if (isExitDialog != null && !TextUtils.isEmpty(isExitDialog) && isExitDialog.equals("yesDialog")) {
                            startActivity(InvitationFriendsThreeActivity.class);
                        }
                        if (userCenterTo != null && userCenterTo.equals("userCenterTo")) {
                            startActivity(InvitationFriendsThreeActivity.class);
                        }
                        // The reading reward is granted only on the path that set readAward, using
                        // the newsId and sort passed with it.
                        if (readAward != null && !TextUtils.isEmpty(readAward)) {
                            FunctionManage.addGold(mContext, newsId, sort);
                        }
                        if (isNovelFragmentLogin != null) {
                            RxBus.getDefault().post("isNovelFragmentLogin");
                        }
                        finish();

                    } else {
                        // On failure the text is read from the nested "msg" object; any exception
                        // thrown while handling the response, on either path, is caught below and
                        // sent to MobclickAgent, and no toast is shown for it.
                        String mString = sr.bodyData.optJSONObject("msg").optString("msg");
                        if (mString != null && !TextUtils.isEmpty(mString)) {
                            NToast.shortToast(mContext, mString);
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
        // Passes the result back to UMShareAPI so the outcome of the WeChat or QQ authorization
        // that returns here can reach authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // "picketClose" is posted on every destroy, whether or not the login succeeded, and
        // UMShareAPI.release is called after it.
        RxBus.getDefault().post("picketClose");
        UMShareAPI.get(this).release();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("登录一级");
    }
}
