/*
 * Builds and refreshes the user-centre screen. It switches between a logged-in and a logged-out
 * layout based on whether SetData holds a user id, and it fetches the profile, account, banner and
 * menu list, the unread message count and a daily popup from the server. It also requests three
 * ads: a native ad for the bottom slot, a banner inserted into mLlUserBanner, and a native feed ad
 * that is spliced into the menu list. initView must run before initUser because every request
 * callback writes into the cached views. initGetUserInfo creates the adapter and subClassList that
 * onADLoaded later edits. Clicks arrive through onCheckDoubleClick and userItemOnClick, and string
 * events from RxBus re-run initUser or initNotificationRed.
 */
package com.telnono.quanmin.app.ui.fragment.old;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alldk.juhe_sdk.interfaces.AdViewBannerListener;
import com.alldk.juhe_sdk.interfaces.AdViewNativeListener;
import com.alldk.juhe_sdk.manager.AdViewBannerManager;
import com.alldk.juhe_sdk.manager.AdViewNativeManager;
import com.alldk.juhe_sdk.model.natives.NativeAdModel;
import com.alldk.juhe_sdk.view.AdViewLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.HomeDialogBean;
import com.telnono.quanmin.app.server.bean.MyNotificationBean;
import com.telnono.quanmin.app.server.bean.NewUserBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerControlNew;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.activity.BindingPhoneActivity;
import com.telnono.quanmin.app.ui.activity.BindingPhoneUpdateActivity;
import com.telnono.quanmin.app.ui.activity.FoundWebViewActivity;
import com.telnono.quanmin.app.ui.activity.LoginWxActivity;
import com.telnono.quanmin.app.ui.activity.MyCollectActivity;
import com.telnono.quanmin.app.ui.activity.MyDetailAttentionActivity;
import com.telnono.quanmin.app.ui.activity.MyDiscipleActivity;
import com.telnono.quanmin.app.ui.activity.MyIncomeCashActivity;
import com.telnono.quanmin.app.ui.activity.MyIncomeDiamondActivity;
import com.telnono.quanmin.app.ui.activity.MyIncomeNewActivity;
import com.telnono.quanmin.app.ui.activity.MyNotificationActivity;
import com.telnono.quanmin.app.ui.activity.PersonalInformationActivity;
import com.telnono.quanmin.app.ui.activity.ReadHistoryActivity;
import com.telnono.quanmin.app.ui.activity.SetActivity;
import com.telnono.quanmin.app.ui.activity.ShareStrategyActivity;
import com.telnono.quanmin.app.ui.activity.TaskNewDZActivity;
import com.telnono.quanmin.app.ui.activity.HelpFeedBackActivity;
import com.telnono.quanmin.app.ui.activity.task.InvitationFriendsThreeActivity;
import com.telnono.quanmin.app.ui.activity.task.InvitationNumberActivity;
import com.telnono.quanmin.app.ui.activity.task.SignInActivity;
import com.telnono.quanmin.app.ui.adapter.UserCenterNewAdapter;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.base.BaseFragment;
import com.telnono.quanmin.app.ui.widget.CheckDoubleClickListener;
import com.telnono.quanmin.app.ui.widget.LoadDialog;
import com.telnono.quanmin.app.ui.widget.MyListView;
import com.telnono.quanmin.app.ui.widget.MyWaveView;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.ui.widget.OnCheckDoubleClick;
import com.telnono.quanmin.app.ui.widget.dialog.InvitationFriendDialog;
import com.telnono.quanmin.app.utils.AdConstant;
import com.telnono.quanmin.app.utils.ImageLoaderBanner;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.UserLoginOut;
import com.telnono.quanmin.app.utils.img.CircleImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import pl.droidsonroids.gif.GifImageView;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Acts as its own click handler for the double-click filter, its own item callback for the menu
 * adapter and its own listener for the feed ad, so all four callback paths read and write the same
 * fields below.
 */
public class UserCenterNewFragment extends BaseFragment implements View.OnClickListener, OnCheckDoubleClick,
        UserCenterNewAdapter.UserItemOnClick, NativeAD.NativeAdListener {
    private LinearLayout mLlMyLogin;
    private TextView mTvLoginInfo;
    private RelativeLayout mRlUserInfo;
    private LinearLayout mLlMyTask;
    private MyListView mLvUser;
    private MyWaveView mWaveView;
    private CircleImageView mIvUserIcon;
    private TextView mTvUserName;
    private TextView mTvUserGold;
    private TextView mTvUserDiamond;
    private TextView mTvUserTitle;
    private TextView mTvUserDes;
    private ImageView mIvUserPic;
    /**
     * Holds the "config" preferences, which store the date the popup dialog was last shown so
     * getUserDialog can limit it to once per day.
     */
    private SharedPreferences config;
    private LinearLayout mLlUserPic;
    /**
     * The RxBus subscription created by initSubscription; it is replaced whenever onCreateView
     * runs again and released in onDestroy.
     */
    private Subscription subscription;
    private ImageView mIvMessageRemind;
    /**
     * Image URLs handed to the banner. They are built in the same order as bannerMap, so a banner
     * click position indexes straight into bannerMap.
     */
    private List<String> bannerImg;
    private List<NewUserBean.DataBean.SowingMapBean> bannerMap;
    private LinearLayout mLlDkAd;
    private LinearLayout mLlMyMoney;
    private LinearLayout mLlUserHint;
    private TextView mTvUserMoney;
    private View mRootView;
    private Banner mBannerUser;
    private ImageView mIvHomeListImg;
    private TextView mTvHomeListTitle;
    /**
     * Set only when the bottom native ad arrives. It stays null until then, which is why the ad
     * click and the "not interested" handlers both check it first.
     */
    private NativeAdModel nativeAdModel;
    /**
     * The label description from the profile response. Null or empty sends the hint row to the
     * sign-in screen; otherwise the row opens the personal information screen.
     */
    private String labelDesc;
    private UserCenterNewAdapter userCenterNewAdapter;
    /**
     * Menu groups from the profile response, kept so onADLoaded can insert the feed ad into group
     * index 1 and refresh the adapter.
     */
    private List<List<NewUserBean.DataBean.SubClassListBean>> subClassList;
    private LinearLayout mLlUserBanner;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated only on the first call; later calls reuse the cached root and
        // still run initView, initUser and initSubscription again, re-binding listeners and
        // re-issuing every request.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_user_center_new, container, false);
        }

        // requireNonNull throws if the fragment is no longer attached to an activity, so nothing
        // below runs without a host.
        config = Objects.requireNonNull(getActivity()).getSharedPreferences("config", Context.MODE_PRIVATE);
        initView(mRootView);
        initUser();
        initSubscription();

        // This local shadows the preferences field of the same name and only configures the share
        // SDK. With auth required on getUserInfo, the QQ getPlatformInfo call authorizes before
        // returning user data to authListener.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(Objects.requireNonNull(getActivity())).setShareConfig(config);
        return mRootView;
    }


    /**
     * Caches view references, starts the wave animation and routes the tappable views through one
     * CheckDoubleClickListener that forwards to onCheckDoubleClick, where each click is dispatched
     * by view id.
     */
    private void initView(View mRootView) {
        mLlDkAd = mRootView.findViewById(R.id.ll_dk_ad);
        mIvHomeListImg = mRootView.findViewById(R.id.iv_home_list_img);
        mTvHomeListTitle = mRootView.findViewById(R.id.tv_home_list_title);

        mLlUserBanner = mRootView.findViewById(R.id.ll_user_banner);

        mIvMessageRemind = mRootView.findViewById(R.id.iv_message_remind);
        mIvUserIcon = mRootView.findViewById(R.id.iv_user_icon);
        mTvUserTitle = mRootView.findViewById(R.id.tv_user_title);
        mTvUserDes = mRootView.findViewById(R.id.tv_user_des);
        mLlUserHint = mRootView.findViewById(R.id.ll_user_hint);
        mTvUserName = mRootView.findViewById(R.id.tv_user_name);
        mTvUserMoney = mRootView.findViewById(R.id.tv_user_money);
        mTvUserGold = mRootView.findViewById(R.id.tv_user_gold);
        mTvUserDiamond = mRootView.findViewById(R.id.tv_user_diamond);
        mLlMyMoney = mRootView.findViewById(R.id.ll_my_money);
        mRlUserInfo = mRootView.findViewById(R.id.rl_user_info);
        mLlMyLogin = mRootView.findViewById(R.id.ll_my_login);
        mTvLoginInfo = mRootView.findViewById(R.id.tv_login_info);
        mWaveView = mRootView.findViewById(R.id.waveView);
        mWaveView.startMove();
        mLlMyTask = mRootView.findViewById(R.id.ll_my_task);
        mBannerUser = mRootView.findViewById(R.id.banner_user);
        mLvUser = mRootView.findViewById(R.id.lv_user);


        mIvUserPic = mRootView.findViewById(R.id.iv_user_pic);
        mLlUserPic = mRootView.findViewById(R.id.ll_user_pic);
        GifImageView ivTaskGif = mRootView.findViewById(R.id.iv_task_gif);
        GifImageView ivWalletGif = mRootView.findViewById(R.id.iv_wallet_gif);

        CheckDoubleClickListener checkDoubleClickListener = new CheckDoubleClickListener(this);
        mRootView.findViewById(R.id.iv_user_close).setOnClickListener(checkDoubleClickListener);
        mRootView.findViewById(R.id.ll_user_task).setOnClickListener(checkDoubleClickListener);
        mRootView.findViewById(R.id.ll_user_disciple).setOnClickListener(checkDoubleClickListener);
        mRootView.findViewById(R.id.ll_user_wallet).setOnClickListener(checkDoubleClickListener);
        mRootView.findViewById(R.id.top_layout_user).setOnClickListener(checkDoubleClickListener);
        mRootView.findViewById(R.id.ll_user_money).setOnClickListener(checkDoubleClickListener);
        mRootView.findViewById(R.id.ll_user_gold).setOnClickListener(checkDoubleClickListener);
        mRootView.findViewById(R.id.ll_user_diamond).setOnClickListener(checkDoubleClickListener);
        mRootView.findViewById(R.id.iv_wx_login).setOnClickListener(checkDoubleClickListener);
        mRootView.findViewById(R.id.iv_qq_login).setOnClickListener(checkDoubleClickListener);
        mRootView.findViewById(R.id.iv_phone_login).setOnClickListener(checkDoubleClickListener);
        mRootView.findViewById(R.id.ll_user_setting).setOnClickListener(checkDoubleClickListener);
        mRootView.findViewById(R.id.ll_user_message).setOnClickListener(checkDoubleClickListener);

        mRootView.findViewById(R.id.rl_lost_interest).setOnClickListener(checkDoubleClickListener);
        mLlDkAd.setOnClickListener(checkDoubleClickListener);
        mLlUserHint.setOnClickListener(checkDoubleClickListener);
        mTvLoginInfo.setOnClickListener(checkDoubleClickListener);
        mIvUserPic.setOnClickListener(checkDoubleClickListener);
        // A logged-in user opens the tapped banner's jump URL in the web view; anyone else is sent
        // to the login screen instead.
        mBannerUser.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (!TextUtils.isEmpty(SetData.getUserID())) {
                    FoundWebViewActivity.goFoundWebView(mContext, bannerMap.get(position).getJumpUrl(), "");
                } else {
                    startActivity(LoginWxActivity.class);
                }

            }
        });
    }

    /**
     * 底部集广告
     */
    private void initDKaD() {

        AdViewNativeManager.getInstance(getActivity()).requestAd(getActivity(),
                "YOUR_ADVIEW_NATIVE_KEY", 1, new AdViewNativeListener() {
                    @Override
                    public void onAdFailed(String s) {
                        Log.i("NativeTempL", "onAdFailed=====" + s);
                    }

                    @Override
                    public void onAdRecieved(String s, ArrayList arrayList) {
                        try {
                            nativeAdModel = (NativeAdModel) arrayList.get(0);
                            mLlDkAd.setVisibility(View.VISIBLE);
                            // mContext must be a BaseActivity here. A wrong type, or an empty ad
                            // list at the get(0) above, throws and is swallowed by the catch.
                            if (!((BaseActivity) mContext).isFinishing()) {
                                Glide.with(mContext).load(nativeAdModel.getImageUrl()).asBitmap().placeholder(R.drawable.kh_img_default).into(mIvHomeListImg);
                            }
                            mTvHomeListTitle.setText(nativeAdModel.getTitle());
                            // Reports the impression against the container; clicks on the same
                            // container are passed back to the ad in onCheckDoubleClick under
                            // ll_dk_ad.
                            nativeAdModel.onDisplay(mLlDkAd);

                            FunctionManage.foundBuriedPoint(mContext, "plat", "曝光", "PersonalCenterBottom");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdStatusChanged(String s, int i) {
                        Log.i("NativeTempL", "onAdStatusChanged=====" + s);
                    }
                });
    }

    /**
     * 初始化用户界面及广告
     */
    private void initUser() {
        // A non-empty stored user id is the only login test used throughout this class.
        if (!TextUtils.isEmpty(SetData.getUserID())) {
            mLlMyLogin.setVisibility(View.GONE);
            mTvLoginInfo.setVisibility(View.GONE);
            mRlUserInfo.setVisibility(View.VISIBLE);

        } else {
            mRlUserInfo.setVisibility(View.GONE);
            mLlMyLogin.setVisibility(View.VISIBLE);
            mTvLoginInfo.setVisibility(View.VISIBLE);
        }

        // Channel "0" hides the money, hint, task and banner areas and shows a different login
        // prompt; any other channel shows the task row and the cash prompt. The else branch
        // re-shows only the task row.
        if (!SetData.getAppChannel().equals("0")) {
            mTvLoginInfo.setText("登录立即领现金");
            mLlMyTask.setVisibility(View.VISIBLE);

        } else {
            mTvLoginInfo.setText("登录后更多精彩");
            mLlMyMoney.setVisibility(View.GONE);
            mLlUserHint.setVisibility(View.GONE);
            mLlMyTask.setVisibility(View.GONE);
            mBannerUser.setVisibility(View.GONE);
        }


        initNotificationRed();//消息红点提示
        initGetUserInfo();

        initDKaD();//集广告
        // The popup request is skipped entirely on channel "0".
        if (!SetData.getAppChannel().equals("0")) {
            getUserDialog();
        }


        // The banner layout is obtained from the manager and removed from the container first, so
        // the addView below does not fail with a child that already has a parent when initUser
        // runs a second time.
        AdViewLayout view = AdViewBannerManager.getInstance(getActivity()).getAdViewLayout(getActivity(), "YOUR_ADVIEW_BANNER_KEY");
        view.setCloceBtn(false);
        mLlUserBanner.removeView(view);

        AdViewBannerManager.getInstance(getActivity()).requestAd(getActivity(), "YOUR_ADVIEW_BANNER_KEY", new AdViewBannerListener() {
            @Override
            public void onAdClick(String s) {
                Log.e("adUser", "点击" + s);
                FunctionManage.foundBuriedPoint(mContext, "plat", "点击", "CenterOfIndividualCenter");
            }

            @Override
            public void onAdDisplay(String s) {
                Log.e("adUser", "展示" + s);
                FunctionManage.foundBuriedPoint(mContext, "plat", "曝光", "CenterOfIndividualCenter");
            }

            @Override
            public void onAdClose(String key) {
                // Removes the child whose tag equals the closed ad's key; this works because the
                // layout is tagged with the same key just before it is added.
                if (mLlUserBanner != null) {
                    mLlUserBanner.removeView(mLlUserBanner.findViewWithTag(key));
                }

                Log.e("adUser", "关闭" + key);
            }

            @Override
            public void onAdFailed(String s) {
                Log.e("adUser", "加载失败" + s);
            }

            @Override
            public void onAdReady(String s) {
                Log.e("adUser", "广告加载完毕，还没有显示" + s);
            }
        });
        // The tag is what onAdClose later searches for with findViewWithTag.
        view.setTag("YOUR_ADVIEW_BANNER_KEY");
        mLlUserBanner.addView(view);
        mLlUserBanner.invalidate();
    }


    /**
     * Cancels any earlier subscription so that repeated onCreateView calls leave exactly one
     * listener on the bus. Events matching no case are ignored.
     */
    private void initSubscription() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = RxBus.getDefault().toObservable(String.class).subscribe(new Action1<String>() {
            @Override
            public void call(String event) {
                switch (event) {
                    case "getUserInfo":
                        initUser();
                        break;
                    case "exitLogin":
                        initUser();
                        break;
                    // Marks the login state before refreshing. postLogin posts this event after
                    // saving the account, so a successful QQ login on this screen reaches here.
                    case "edLogin": {
                        SetData.setIsLogin("login");
                        initUser();
                        break;
                    }
                    case "refreshNotification": {
                        initNotificationRed();
                        break;
                    }
                    case "refreshView": {
                        initUser();
                        break;
                    }
                    case "refreshUserCenter": {
                        initUser();
                        break;
                    }
                    // Clears the avatar and name without re-running initUser, and sets flag, which
                    // the shown code only ever writes.
                    case "exitDialog": {
                        mIvUserIcon.setImageResource(R.drawable.ic_launcher);
                        mTvUserName.setText("");
                        flag = true;
                        break;
                    }
                }
            }
        });
    }


    /**
     * Receives every click registered in initView after the double-click filter and branches on
     * the view id; ids without a case do nothing.
     */
    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.iv_phone_login:
                startActivity(LoginWxActivity.class);
                break;

            case R.id.iv_user_pic://用户下方小图
                if (!TextUtils.isEmpty(SetData.getUserID())) {
                    // data is the popup bean last stored by getUserDialog; it is passed to the
                    // dialog activity as it stands.
                    FunctionManage.startDialogActivity(mContext, data);
                } else {
                    startActivity(LoginWxActivity.class);
                }

                break;

            case R.id.iv_wx_login://微信
                startActivity(LoginWxActivity.class);
                break;

            case R.id.iv_qq_login://QQ
                // QQ login runs through the share SDK. The result comes back in authListener,
                // which relies on onActivityResult forwarding the activity result to the SDK.
                UMShareAPI.get(mContext).getPlatformInfo(getActivity(), SHARE_MEDIA.QQ, authListener);
                break;

            case R.id.tv_login_info://登录按钮
                startActivity(LoginWxActivity.class);
                break;

            case R.id.ll_user_money:
                startActivity(new Intent(mContext, MyIncomeCashActivity.class));
                break;

            case R.id.ll_user_gold:
                // Gold opens the same cash screen as money, but with the isShowCoin extra so the
                // target can tell the two entries apart.
                Intent rlIntent = new Intent(mContext, MyIncomeCashActivity.class);
                rlIntent.putExtra("isShowCoin", "isShowCoin");
                startActivity(rlIntent);
                break;

            case R.id.iv_user_close://关闭用户下方小图
                mLlUserPic.setVisibility(View.GONE);
                // Hides the small picture for this view and stores "GONE" through SetData; the
                // shown code never reads that value back.
                SetData.setBottomRedPicket("GONE");
                break;


            // Tapping the header does nothing for a logged-out user; a logged-in user opens
            // profile editing and an entry point is recorded.
            case R.id.top_layout_user:
                if (!TextUtils.isEmpty(SetData.getUserID())) {
                    startActivity(PersonalInformationActivity.class);
                    FunctionManage.foundBuriedPoint(mContext,"plat","入口","Perfect_userInfo");
                }
                break;

            case R.id.ll_user_setting://设置
                startActivity(SetActivity.class);
                break;


            case R.id.ll_user_message://消息列表
                startActivity(MyNotificationActivity.class);
                break;

            case R.id.ll_user_hint://有学习标签跳转个人信息详情页，否在跳转用户签到
                // labelDesc is only assigned by initGetUserInfo for logged-in users, so before the
                // profile arrives it is null and the row opens sign-in.
                if (labelDesc == null || TextUtils.isEmpty(labelDesc)) {
                    startActivity(SignInActivity.class);
                } else {
                    startActivity(PersonalInformationActivity.class);
                    FunctionManage.foundBuriedPoint(mContext,"plat","入口","Perfect_userInfo");
                }


                break;
            case R.id.ll_user_diamond:
                startActivity(new Intent(mContext, MyIncomeDiamondActivity.class));
                FunctionManage.foundStatistics(mContext, "DiamondDetails", SetData.getUserID());
                break;

            case R.id.ll_user_task://用户拼图
                if (!TextUtils.isEmpty(SetData.getUserID())) {
                    startActivity(TaskNewDZActivity.class);
                } else {
                    startActivity(LoginWxActivity.class);
                }

                break;

            case R.id.ll_user_disciple://用户门徒
                if (!TextUtils.isEmpty(SetData.getUserID())) {
                    startActivity(MyDiscipleActivity.class);
                } else {
                    startActivity(LoginWxActivity.class);
                }

                break;

            case R.id.ll_user_wallet://用户钱包
                if (!TextUtils.isEmpty(SetData.getUserID())) {
                    startActivity(MyIncomeNewActivity.class);
                } else {
                    startActivity(LoginWxActivity.class);
                }
                break;

            // Forwards the click to the ad model so the ad SDK handles the landing action, then
            // records a click point.
            case R.id.ll_dk_ad:
                if (nativeAdModel != null) {
                    nativeAdModel.onClick(v);
                    FunctionManage.foundBuriedPoint(mContext, "plat", "点击", "PersonalCenterBottom");
                }

                break;

            case R.id.rl_lost_interest://多集当广告不感兴趣情况
                // "Not interested" only hides the container; nativeAdModel is kept, so the ad's
                // click branch still works if the container is shown again.
                if (nativeAdModel != null) {
                    mLlDkAd.setVisibility(View.GONE);
                }
                break;
        }
    }


    /**
     * QQ和微信登录
     */
    private String access_token;
    private String refresh_token;
    private String openId;
    private String tid;
    /**
     * Shows a loading dialog when authorization starts, and each terminal callback dismisses it.
     * onComplete picks the login endpoint by platform; a platform other than WEIXIN or QQ
     * completes without any request.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LoadDialog.show(getActivity(), "请稍后");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            LoadDialog.dismiss(getActivity());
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
            LoadDialog.dismiss(getActivity());

            // Error toasts are grouped by platform family; other platforms only get the dialog
            // dismissed.
            if (platform.equals(SHARE_MEDIA.WEIXIN) || platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                NToast.shortToast(getActivity(), "打开微信失败，请检查网络并确定已安装微信最新版");
            } else if (platform.equals(SHARE_MEDIA.QQ) || platform.equals(SHARE_MEDIA.QZONE)) {
                NToast.shortToast(getActivity(), "打开QQ失败，请检查网络并确定已安装QQ最新版");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            LoadDialog.dismiss(getActivity());
            NToast.shortToast(mContext, "登录取消");
        }
    };

    /**
     * 登陆之后调接口
     */
    private void postLogin(String login) {
        if (!TextUtils.isEmpty(SetData.getKeycodeTid())) {
            tid = SetData.getKeycodeTid();
        } else {
            tid = "14";
        }

        ServerControl sc;
        // The endpoint is chosen by comparing the full URL string, so it must be built exactly as
        // in authListener for the WEIXIN branch to match.
        if (login.equals(TopAction.getMemberUrl() + "wechat/login")) {
            // Parameters are passed as alternating name and value entries; the WEIXIN form adds
            // refresh_token as a fifth pair, while the QQ form has four.
            sc = new ServerControl(1, login, new Object[]{"openId", openId, "jpushRegistrationId", SetData.getRegistrationId(), "access_token", access_token
                    , "refresh_token", refresh_token, "tid", tid});
        } else {
            sc = new ServerControl(1, login, new Object[]{"openId", openId, "jpushRegistrationId", SetData.getRegistrationId(), "access_token", access_token
                    , "tid", tid});
        }
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                LoadDialog.dismiss(mContext);
                try {
                    if (sr.isContinue) {
                        JSONObject data = sr.bodyData.optJSONObject("data");
                        UserLoginOut.getInstance().SaveData(data);
                        if (!TextUtils.isEmpty(SetData.getKeyCode())) {
                            FunctionManage.setInvitationCode(mContext);
                        }

                        FunctionManage.syncDb(mContext);

                        RxBus.getDefault().post("edLogin");
                        RxBus.getDefault().post("picketClose");
                    } else {
                        // The error text is read from a nested msg object; if that object is
                        // absent, the optString call throws and the catch below logs and reports
                        // it.
                        JSONObject msg = sr.bodyData.optJSONObject("msg");
                        String error_msg = msg.optString("msg");
                        if (error_msg != null && !TextUtils.isEmpty(error_msg)) {
                            NToast.shortToast(mContext, error_msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(getContext(), e);
                }
            }
        };
        sc.startVolley();
    }

    /**
     * 用户中心弹窗
     */
    private HomeDialogBean.DataBean data;
    private boolean flag;

    /**
     * Fetches the user-centre popup. The big-image dialog appears at most once per calendar day:
     * today's date formatted as yyyy-MM-dd is compared with the stored string, so a second
     * response on the same day finds them equal and skips the dialog. The small picture is handled
     * separately and can show on every call.
     */
    private void getUserDialog() {
        ServerControl sc = new ServerControl(1, TopAction.getTaskUrl() + "Popup/searchperson", new Object[0]);
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                if (sr.isContinue) {
                    try {
                        HomeDialogBean homeDialogBean = JSON.parseObject(sr.bodyData.toString(), HomeDialogBean.class);
                        if (homeDialogBean != null) {
                            data = homeDialogBean.getData();
                            if (data != null) {
                                String userCenterToday = config.getString("userCenterNewDialog", "");
                                Date userCenterDate = new Date();
                                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                                String userCenterTime = df.format(userCenterDate);
                                // The date is written only after a dialog with a non-empty big
                                // image is shown, so a response without one does not use up the
                                // day.
                                if (!userCenterTime.equals(userCenterToday)) {
                                    if (data.getBig_img_url() != null && !TextUtils.isEmpty(data.getBig_img_url())) {
                                        InvitationFriendDialog.newInstance(data.getBig_img_url(), data.getBig_ac_url()).show(getActivity().getFragmentManager(), "");
                                        config.edit().putString("userCenterNewDialog", userCenterTime).apply();
                                    }
                                }

                                // Type "1" loads the small picture into mIvUserPic and shows its
                                // container. Any other type leaves the picture untouched. A
                                // null type throws and is caught below.
                                if (data.getSmall_img_type().equals("1")) {
                                    mLlUserPic.setVisibility(View.VISIBLE);
                                    if (!getActivity().isFinishing()) {
                                        Glide.with(getActivity()).load(data.getSmall_img_url()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mIvUserPic);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext, e);
                    }
                }
            }
        };
        sc.startVolley();
    }

    /**
     * 获取红点
     */
    private void initNotificationRed() {
        ServerControl sc = new ServerControl(1, TopAction.getMessageUrl() + "Information/getList", new Object[0]);
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                if (sr.isContinue) {
                    try {
                        MyNotificationBean myNotificationBean = JSON.parseObject(sr.bodyData.toString(), MyNotificationBean.class);
                        if (myNotificationBean != null) {
                            MyNotificationBean.DataBeanXXX data = myNotificationBean.getData();
                            if (data != null) {
                                //消息红点
                                if (data.getTotal() > 0) {
                                    mIvMessageRemind.setVisibility(View.VISIBLE);
                                } else {
                                    mIvMessageRemind.setVisibility(View.INVISIBLE);
                                }
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(getContext(), e);
                    }

                }
            }
        };
        sc.startVolley();

    }

    /**
     * 获取用户信息
     */
    private void initGetUserInfo() {
        ServerControlNew sc = new ServerControlNew(1, TopAction.getMemberUrl() + "api/personal/my");
        sc.serverListener = sr -> {
            try {
                if (sr.isContinue) {
                    if (sr.bodyData != null) {
                        NewUserBean newUserBean = JSON.parseObject(sr.bodyData.toString(), NewUserBean.class);

                        //userInfo信息
                        if (!TextUtils.isEmpty(SetData.getUserID())) {
                            NewUserBean.DataBean.InfoBean userInfo = newUserBean.getData().getInfo();
                            String alias = userInfo.getAlias();//昵称
                            String headPortrait = userInfo.getHeadPortrait();//头像
                            String mobile = userInfo.getMobile();//手机号
                            String inviCode = userInfo.getInviCode();//邀请码

                            //设置本地存储
                            SetData.setUserInviCode(inviCode);
                            SetData.setHeadImg(headPortrait);
                            SetData.setUserName(alias);
                            SetData.setUserPhone(mobile);

                            mTvUserName.setText(alias);
                            // mContext is used directly for isFinishing here, which guards the
                            // Glide load against an activity that is already closing.
                            if (!mContext.isFinishing()) {
                                Glide.with(mContext).load(headPortrait).placeholder(R.drawable.ic_launcher).into(mIvUserIcon);
                            }

                            //金额
                            NewUserBean.DataBean.AccountBean userAccount = newUserBean.getData().getAccount();//用户金额
                            // The cash, coin and diamond values are set as returned, with no
                            // formatting.
                            mTvUserMoney.setText(userAccount.getCash());
                            mTvUserGold.setText(userAccount.getCoin());
                            mTvUserDiamond.setText(userAccount.getDiamond());

                            // The hint row is shown outside channel "0" and then hidden again
                            // below when the label has no description.
                            if (!SetData.getAppChannel().equals("0")) {
                                mLlUserHint.setVisibility(View.VISIBLE);
                            }
                            NewUserBean.DataBean.LabelBean userLabel = newUserBean.getData().getLabel();//标签
                            mTvUserTitle.setText(userLabel.getName());
                            // setIntTextColor maps the server's colour code onto the label; an
                            // unknown code leaves the text colour unchanged.
                            setIntTextColor(userLabel.getNameColor(), mTvUserTitle);

                            labelDesc = userLabel.getDesc();
                            if (userLabel.getDesc() != null && !TextUtils.isEmpty(labelDesc)) {
                                mTvUserDes.setText(labelDesc);
                                mTvUserDes.setVisibility(View.VISIBLE);
                                setIntTextColor(userLabel.getDescColor(), mTvUserDes);
                            } else {
                                mLlUserHint.setVisibility(View.GONE);
                            }
                        }

                        //bannerView
                        List<NewUserBean.DataBean.SowingMapBean> sowingMap = newUserBean.getData().getSowingMap();//轮播图
                        // The banner lists are rebuilt only for a non-empty carousel. Otherwise
                        // the lists from an earlier call are kept and passed to setImages
                        // unchanged.
                        if (sowingMap != null && sowingMap.size() > 0) {
                            bannerMap = sowingMap;
                            bannerImg = new ArrayList<>();
                            for (int i = 0; i < bannerMap.size(); i++) {
                                bannerImg.add(bannerMap.get(i).getImgUrl());
                            }
                        }

                        mBannerUser.setImages(bannerImg).setImageLoader(new ImageLoaderBanner()).start();


                        //适配器
                        subClassList = newUserBean.getData().getSubClassList();
                        // A new adapter is built on every successful load, which drops any feed-ad
                        // entry inserted into the previous subClassList; the feed ad requested
                        // below inserts a fresh one.
                        userCenterNewAdapter = new UserCenterNewAdapter(mContext, subClassList);
                        mLvUser.setAdapter(userCenterNewAdapter);
                        userCenterNewAdapter.setUserItemOnClick(this);

                        //信息流
                        NativeAD nativeAD = new NativeAD(getActivity(), AdConstant.getAPPADID(), AdConstant.getUserCenterID(), this);
                        nativeAD.loadAD(1);
                        nativeAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
                        nativeAD.setBrowserType(BrowserType.Inner);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                MobclickAgent.reportError(mContext, e);
            }
        };
        sc.startVolley();
    }

    /**
     * 用户中心列表点击监听
     */
    @Override
    public void userItemOnClick(int position) {
        switch (position) {
            case 1://邀请好友
                if (!TextUtils.isEmpty(SetData.getUserID())) {
                    startActivity(InvitationFriendsThreeActivity.class);
                } else {
                    startActivity(LoginWxActivity.class);
                }
                break;

            case 2://邀请码
                if (!TextUtils.isEmpty(SetData.getUserID())) {
                    startActivity(InvitationNumberActivity.class);
                } else {
                    startActivity(LoginWxActivity.class);
                }
                break;

            case 3://分享赚钱
                if (!TextUtils.isEmpty(SetData.getUserID())) {
                    startActivity(ShareStrategyActivity.class);
                } else {
                    startActivity(LoginWxActivity.class);
                }
                break;


            case 4://绑定手机
                // With a stored phone, the update screen opens with that number as the "phone"
                // extra; without one, the bind screen opens instead.
                if (!TextUtils.isEmpty(SetData.getUserID())) {
                    if (!TextUtils.isEmpty(SetData.getUserPhone())) {
                        Intent intent = new Intent(mContext, BindingPhoneUpdateActivity.class);
                        intent.putExtra("phone", SetData.getUserPhone());
                        startActivity(intent);
                    } else {
                        startActivity(BindingPhoneActivity.class);
                    }
                } else {
                    startActivity(LoginWxActivity.class);
                }
                break;

            case 5://我收藏的
                startActivity(MyCollectActivity.class);
                break;

            case 6://阅读记录
                startActivity(ReadHistoryActivity.class);
                break;

            case 7://关注
                startActivity(MyDetailAttentionActivity.class);
                break;

            case 8://意见反馈
                startActivity(HelpFeedBackActivity.class);
                break;

        }
    }

    /**
     * 设置文字颜色
     */
    private void setIntTextColor(int num, TextView tv) {
        switch (num) {
            case 0:
                tv.setTextColor(Color.parseColor("#212121"));
                break;
            case 1:
                tv.setTextColor(Color.RED);
                break;
            case 2:
                tv.setTextColor(Color.GRAY);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK; without this the QQ authorization started in
        // onCheckDoubleClick would not reach authListener.
        UMShareAPI.get(Objects.requireNonNull(getActivity())).onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page timing for this screen on every pause.
        MobclickAgent.onPageEnd("我的");
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Releases the RxBus listener and removes the inserted banner layout from its container.
     * subscription is always assigned in onCreateView, so it is set by the time this runs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if(mLlUserBanner!=null){
            mLlUserBanner.removeAllViews();
        }

    }


    @Override
    public void onStart() {
        super.onStart();
        // Banner auto-play follows the visible lifecycle: it starts here and stops in onStop.
        mBannerUser.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        mBannerUser.stopAutoPlay();
    }


    /**
     * Inserts the first loaded ad at the top of menu group 1, only outside channel "0" and only
     * once the adapter exists and at least two groups are present. Entries with icon 99 mark the
     * ad, so an earlier ad entry is removed before the new one is added. For example, when a
     * second load arrives, the old entry at index 0 is dropped and the new one takes its place.
     */
    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        if (list != null && list.size() > 0) {
            if (!SetData.getAppChannel().equals("0")) {
                if (userCenterNewAdapter != null
                        && subClassList != null
                        && subClassList.size() > 1) {
                    List<NewUserBean.DataBean.SubClassListBean> subClassListBeans = this.subClassList.get(1);

                    for (int i = 0; i < subClassListBeans.size(); i++) {
                        if (subClassListBeans.get(i).getIcon() == 99) {
                            subClassListBeans.remove(i);
                        }
                    }
                    // Icon 99 is the marker that the removal loop above looks for; the ad's title
                    // and the ad reference itself go into the entry for the adapter to render.
                    subClassListBeans.add(0, new NewUserBean.DataBean.SubClassListBean(99, list.get(0).getTitle(), "", "2", 2, "", list.get(0)));
                    userCenterNewAdapter.notifyDataSetChanged();
                }
            }

        }


    }

    /**
     * No-ad and error callbacks leave the menu list as it is, so the list simply shows without an
     * ad entry.
     */
    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

    }

    @Override
    public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {

    }
}
