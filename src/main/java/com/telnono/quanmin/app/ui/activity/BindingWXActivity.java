/*
 * Lets the user bind a WeChat account to the member's cash account by entering a real name and,
 * optionally, authorizing through WeChat. Any existing binding arrives as intent extras and
 * prefills the screen. Authorizing runs UMShareAPI's WeChat login, which stores tokens in fields
 * and then fetches the WeChat profile to show nickname and avatar. The confirm button reads those
 * shared fields to choose a full bind with tokens or a name-only bind. Either way, success returns
 * result code 223 with profile extras and closes the screen.
 */
package com.telnono.quanmin.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.WXUserinfoBean;
import com.telnono.quanmin.app.server.net.control.ServerControlNew;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.CheckDoubleClickListener;
import com.telnono.quanmin.app.ui.widget.LoadDialog;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.ui.widget.OnCheckDoubleClick;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Clicks on both buttons are routed to onCheckDoubleClick through the CheckDoubleClickListener
 * created in initFindView.
 */
public class BindingWXActivity extends BaseActivity implements OnCheckDoubleClick {
    private ImageView mIvUserIcone;
    private TextView mTvNoBind;
    private LinearLayout mLlGoWxLogin;
    private Button mSureWithdrawal;

    /**
     * Stays null until goAuthorization parses a profile response; goBindWX copies profile extras
     * into its result only when this is non-null.
     */
    private WXUserinfoBean wxUserinfoBean;
    private EditText mEtBindName;
    /**
     * The token fields and openId are set only by authListener.onComplete for WeChat; when all
     * three are non-null, confirm takes the full goBindWX path.
     */
    private String accessToken;
    private String refreshToken;
    private String openId;
    private TextView mTvBindName;
    /**
     * Taken from the launching intent to describe an existing binding; the name-only bind returns
     * these as its result extras.
     */
    private String name, userImage, userAlias, intentOpenId;
    /**
     * Used as the result code given to setResult, not as a request code.
     */
    private final int INTENT_FLAG_WX = 223;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_wx);
        setTitle("微信");
        initFindView();
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        userImage = intent.getStringExtra("userImage");
        userAlias = intent.getStringExtra("userAlias");
        intentOpenId = intent.getStringExtra("openId");
        // The prefilled profile is shown only when both name and userImage were passed. If
        // userAlias is absent, the nickname view stays empty, so confirm still asks for
        // authorization.
        if (name != null && userImage != null) {
            mTvNoBind.setVisibility(View.GONE);
            mIvUserIcone.setVisibility(View.VISIBLE);
            mTvBindName.setText(userAlias);
            mEtBindName.setText(name);
            // The launcher icon is shown as a placeholder until the avatar loads.
            Glide.with(mContext).load(userImage).placeholder(R.drawable.ic_launcher).into(mIvUserIcone);
        }
    }

    private void initFindView() {
        CheckDoubleClickListener listener = new CheckDoubleClickListener(this);
        mEtBindName = findViewById(R.id.et_bind_name);
        mTvBindName = findViewById(R.id.tv_bind_name);
        mTvNoBind = findViewById(R.id.tv_no_bind);
        mIvUserIcone = findViewById(R.id.iv_user_icon);
        mLlGoWxLogin = findViewById(R.id.ll_go_wx_login);
        mSureWithdrawal = findViewById(R.id.sure_withdrawal);

        mSureWithdrawal.setOnClickListener(listener);
        mLlGoWxLogin.setOnClickListener(listener);

    }

    /**
     * Posts the real name with the tokens from WeChat authorization, so the server can verify the
     * account itself.
     */
    private void goBindWX(final String realName, String accessToken, String openid, String refresh_token) {
        Map<String, Object> map = new HashMap<>();
        map.put("realName", realName);
        map.put("access_token", accessToken);
        map.put("openId", openid);
        map.put("refresh_token", refresh_token);
        ServerControlNew sc = new ServerControlNew(Request.Method.POST, TopAction.getMemberUrl() + "api/cash/bindWechat/", map);
        sc.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        NToast.shortToast(mContext, "绑定成功");
                        Intent intent = new Intent();
                        if (wxUserinfoBean != null) {
                            intent.putExtra("userAlias", wxUserinfoBean.getNickname());
                            intent.putExtra("name", realName);
                            intent.putExtra("userImage", wxUserinfoBean.getHeadimgurl());
                            intent.putExtra("openId", wxUserinfoBean.getOpenid());
                        }
                        // The caller must check for result code 223; no RESULT_OK is set.
                        setResult(INTENT_FLAG_WX, intent);
                        finish();
                    } else {
                        // The server's error text sits in a nested msg object. If that object is
                        // missing, the exception falls into the catch below, is reported to
                        // analytics, and no toast appears.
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

    // Binds with the real name only, used when no fresh WeChat authorization is available
    private void goBindWXNoAuthorization(final String realName, String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("realName", realName);
        // The only caller passes "1" here.
        map.put("type", type);
        ServerControlNew sc = new ServerControlNew(Request.Method.POST, TopAction.getMemberUrl() + "api/cash/putWechat/", map);
        sc.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        NToast.shortToast(mContext, "绑定成功");
                        Intent intent = new Intent();
                        // Extras are returned only when all four launch values exist. realName
                        // always comes from the EditText, so in practice this depends on the
                        // intent extras; otherwise the result intent is empty.
                        if (null != userAlias && null != realName && null != userImage && null != intentOpenId) {
                            intent.putExtra("userAlias", userAlias);
                            intent.putExtra("name", realName);
                            intent.putExtra("userImage", userImage);
                            intent.putExtra("openId", intentOpenId);
                        }
                        setResult(INTENT_FLAG_WX, intent);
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
     * Receives the result of getPlatformInfo. onStart shows the loading dialog, and onComplete,
     * onError and onCancel each dismiss it.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LoadDialog.show(mContext, "请稍后");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            try {
                // Tokens are read from the UMeng result map under these exact keys. A missing key
                // leaves its field null, which later sends confirm down the name-only path.
                if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                    accessToken = data.get("accessToken");
                    refreshToken = data.get("refreshToken");
                    openId = data.get("openid");
                    goAuthorization(accessToken, openId);
                }
                // This runs right after the profile request is started, not after it returns, so
                // the success toast can appear before the nickname shows.
                LoadDialog.dismiss(mContext);
                NToast.shortToast(mContext, "成功授权");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LoadDialog.dismiss(mContext);
            // Errors from platforms other than WeChat and QQ dismiss the dialog without a toast.
            if (platform.equals(SHARE_MEDIA.WEIXIN) ||
                    platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                NToast.shortToast(mContext, "打开微信失败，请检查网络并确定已安装微信最新版");
            } else if (platform.equals(SHARE_MEDIA.QQ) ||
                    platform.equals(SHARE_MEDIA.QZONE)) {
                NToast.shortToast(mContext, "打开QQ失败，请检查网络并确定已安装QQ最新版");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            LoadDialog.dismiss(mContext);
            NToast.shortToast(mContext, "授权取消");
            hideSoftInputFromWindow();
        }
    };

    /**
     * Requests the WeChat user profile with the access token and openid in the query string, using
     * the external-request variant of ServerControlNew.
     */
    private void goAuthorization(String accessToken, String openid) {

        ServerControlNew sc = new ServerControlNew(Request.Method.GET, "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openid);
        sc.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    // The body is parsed without checking isContinue. A parse failure lands in the
                    // catch, leaving the previous profile and an empty nickname.
                    wxUserinfoBean = JSON.parseObject(sr.bodyData.toString(), WXUserinfoBean.class);
                    if (wxUserinfoBean != null) {
                        mTvNoBind.setVisibility(View.GONE);
                        mIvUserIcone.setVisibility(View.VISIBLE);
                        // Filling the nickname is what lets the confirm button's second check
                        // pass.
                        mTvBindName.setText(wxUserinfoBean.getNickname());
                        Glide.with(mContext).load(wxUserinfoBean.getHeadimgurl()).placeholder(R.drawable.ic_launcher).into(mIvUserIcone);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        sc.startVolleyExternal();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name matches onPageEnd so analytics can pair the start and end of each visit.
        MobclickAgent.onPageStart("绑定微信");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("绑定微信");
        // Closes any open keyboard when the screen loses focus.
        hideSoftInputFromWindow();
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.sure_withdrawal:
                // Checks run in order: a real name is required, then a nickname shown either from
                // the intent or from authorization, and only then is a bind path chosen.
                if (TextUtils.isEmpty(mEtBindName.getText().toString())) {
                    NToast.shortToast(mContext, "请填写真实姓名");
                } else if (TextUtils.isEmpty(mTvBindName.getText().toString())) {
                    NToast.shortToast(mContext, "去授权");
                } else {
                    // The choice rests on the three token fields. For example, a screen opened
                    // with an existing binding and never re-authorized has null tokens, so it
                    // calls goBindWXNoAuthorization with type "1".
                    if (mEtBindName != null && accessToken != null && openId != null && refreshToken != null) {
                        goBindWX(mEtBindName.getText().toString(), accessToken, openId, refreshToken);
                    } else {
                        goBindWXNoAuthorization(mEtBindName.getText().toString(), "1");
                    }
                }
                break;
            case R.id.ll_go_wx_login:
                // A real name is required before authorization starts, so it is already filled
                // when tokens arrive.
                if (TextUtils.isEmpty(mEtBindName.getText().toString())) {
                    NToast.shortToast(mContext, "请填写真实姓名");
                } else {
                    // The authorization result is delivered to authListener, which stores the
                    // tokens and fetches the profile.
                    UMShareAPI.get(mContext).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                }
                break;
            default:
        }
    }
}
