/*
 * Builds the personal-center screen and keeps it in step with the user's login state. onCreateView
 * inflates the layout once, caches widgets, sends all fixed-view clicks through one
 * double-click-guarding listener, then calls initUser. initUser picks the logged-in or logged-out
 * layout from the stored user id and app channel, then starts the notification, profile, bottom-ad
 * and banner-ad requests. The profile response fills balances and labels, builds the list adapter,
 * then requests a native ad spliced into the list. RxBus string events re-run initUser or the
 * notification request, and onDestroy releases the subscription and empties the banner container.
 */
package com.telnono.quanmin.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alldk.juhe_sdk.interfaces.AdViewBannerListener;
import com.alldk.juhe_sdk.interfaces.AdViewNativeListener;
import com.alldk.juhe_sdk.manager.AdViewBannerManager;
import com.alldk.juhe_sdk.manager.AdViewNativeManager;
import com.alldk.juhe_sdk.model.natives.NativeAdModel;
import com.alldk.juhe_sdk.view.AdViewLayout;
import com.bumptech.glide.Glide;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.MyNotificationBean;
import com.telnono.quanmin.app.server.bean.NewUserBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerControlNew;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.activity.BindingPhoneActivity;
import com.telnono.quanmin.app.ui.activity.BindingPhoneUpdateActivity;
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
import com.telnono.quanmin.app.ui.widget.MyListView;
import com.telnono.quanmin.app.ui.widget.OnCheckDoubleClick;
import com.telnono.quanmin.app.utils.AdConstant;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.ToolsUtils;
import com.telnono.quanmin.app.utils.img.CircleImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 我的新样式
 */

public class UserCenterNewDZFragment extends BaseFragment implements View.OnClickListener, OnCheckDoubleClick, UserCenterNewAdapter.UserItemOnClick {

    /**
     * RxBus subscription owned by this fragment; initSubscription replaces it on each call and
     * onDestroy releases it, so it must be assigned before the fragment is destroyed.
     */
    private Subscription subscription;
    /**
     * Private "config" preferences, reopened from the host activity on every onCreateView call.
     */
    private SharedPreferences config;
    private LinearLayout mLlUserMoney, mLlUserGold, mLlUserDiamond, mLlUserSetting, mLlUserTask, mLlUserDisciple, mLlUserWallet, mLlUserMessage;
    private LinearLayout mLlUserBanner, mLlMyTask;
    private LinearLayout mRlUserInfo, mLlMyLogin, mLlUserHint, mLlDzDataBottom, mLlDzDataTop, mLlDkAd;
    private TextView mTvUserMoney, mTvUserGold, mTvUserDiamond, mTvUserTitle, mTvUserDes, mTvLoginInfo, mTvUserName, mTvDzInvCode;
    private CircleImageView mIvUserIcon;
    private ImageView mIvMessageRemind;
    private View mRootView;
    /**
     * Label description from the latest profile response; a non-empty value makes the hint row
     * open personal information, otherwise the hint row opens sign-in.
     */
    private String labelDesc;
    private MyListView mLvUser;
    private View mViewLine;
    private UserCenterNewAdapter userCenterNewAdapter;
    /**
     * Row groups from the latest profile response, shared with the adapter, so in-place edits
     * appear after notifyDataSetChanged; group index 1 is where the native ad row is inserted.
     */
    private List<List<NewUserBean.DataBean.SubClassListBean>> subClassList;
    /**
     * Invitation code from the latest profile response; tapping the code text copies it only when
     * it is non-empty.
     */
    private String inviCode;
    /**
     * 底部广告
     */
    private ImageView mIvHomeListImg;
    private TextView mTvHomeListTitle;
    /**
     * Last bottom native ad model received; it stays null until onAdRecieved succeeds, and the ad
     * click and dismiss cases do nothing while it is null.
     */
    private NativeAdModel nativeAdModel;

    /**
     * The root view is inflated only on the first call and reused afterwards, but initView,
     * initUser and initSubscription run on every call, so each recreation re-fetches all data and
     * swaps the subscription.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_user_center_newdz, container, false);
        }
        config = Objects.requireNonNull(getActivity()).getSharedPreferences("config", Context.MODE_PRIVATE);
        // Makes the share library require authorization before fetching third-party user info;
        // onActivityResult forwards results to the same API so that flow can finish.
        UMShareConfig config1 = new UMShareConfig();
        config1.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(Objects.requireNonNull(getActivity())).setShareConfig(config1);
        //注册view
        initView(mRootView);
        // initUser needs the widget references set by initView, so the two calls must stay in this
        // order.
        initUser();
        initSubscription();
        return mRootView;
    }

    /**
     * Looks up every widget the fragment touches; the name and the three balance text views go
     * through ToolsUtils.setUpdateViewText and the returned view is the one kept.
     */
    private void initView(View mRootView) {
        mLlUserSetting = (LinearLayout) mRootView.findViewById(R.id.ll_user_setting);
        mIvMessageRemind = (ImageView) mRootView.findViewById(R.id.iv_message_remind);
        mLlUserMessage = (LinearLayout) mRootView.findViewById(R.id.ll_user_message);
        mIvUserIcon = (CircleImageView) mRootView.findViewById(R.id.iv_user_icon);
        mTvUserName = ToolsUtils.setUpdateViewText(getActivity(), (TextView) mRootView.findViewById(R.id.tv_user_name));
        mTvDzInvCode = (TextView) mRootView.findViewById(R.id.tv_dz_inv_code);
        mTvUserTitle = (TextView) mRootView.findViewById(R.id.tv_user_title);
        mTvUserDes = (TextView) mRootView.findViewById(R.id.tv_user_des);
        mLlUserHint = (LinearLayout) mRootView.findViewById(R.id.ll_user_hint);

        mRlUserInfo = (LinearLayout) mRootView.findViewById(R.id.rl_user_info);
        mTvLoginInfo = (TextView) mRootView.findViewById(R.id.tv_login_info);
        mLlMyLogin = (LinearLayout) mRootView.findViewById(R.id.ll_my_login);

        mTvUserMoney = ToolsUtils.setUpdateViewText(getActivity(), (TextView) mRootView.findViewById(R.id.tv_user_money));
        mLlUserMoney = (LinearLayout) mRootView.findViewById(R.id.ll_user_money);
        mTvUserGold = ToolsUtils.setUpdateViewText(getActivity(), (TextView) mRootView.findViewById(R.id.tv_user_gold));
        mLlUserGold = (LinearLayout) mRootView.findViewById(R.id.ll_user_gold);
        mTvUserDiamond = ToolsUtils.setUpdateViewText(getActivity(), (TextView) mRootView.findViewById(R.id.tv_user_diamond));
        mLlUserDiamond = (LinearLayout) mRootView.findViewById(R.id.ll_user_diamond);
        mLlDzDataTop = (LinearLayout) mRootView.findViewById(R.id.ll_dz_data_top);

        mViewLine = mRootView.findViewById(R.id.view_line);

        mLlUserTask = (LinearLayout) mRootView.findViewById(R.id.ll_user_task);
        mLlUserDisciple = (LinearLayout) mRootView.findViewById(R.id.ll_user_disciple);
        mLlUserWallet = (LinearLayout) mRootView.findViewById(R.id.ll_user_wallet);
        mLlDzDataBottom = (LinearLayout) mRootView.findViewById(R.id.ll_dz_data_bottom);

        mLlMyTask = (LinearLayout) mRootView.findViewById(R.id.ll_my_task);

        mLlUserBanner = (LinearLayout) mRootView.findViewById(R.id.ll_user_banner);

        mLvUser = (MyListView) mRootView.findViewById(R.id.lv_user);

        mIvHomeListImg = (ImageView) mRootView.findViewById(R.id.iv_home_list_img);
        mTvHomeListTitle = (TextView) mRootView.findViewById(R.id.tv_home_list_title);
        mLlDkAd = (LinearLayout) mRootView.findViewById(R.id.ll_dk_ad);
        //注册点击事件
        CheckDoubleClickListener checkDoubleClickListener = new CheckDoubleClickListener(this);
        mLlUserSetting.setOnClickListener(checkDoubleClickListener);
        mRlUserInfo.setOnClickListener(checkDoubleClickListener);
        mTvDzInvCode.setOnClickListener(checkDoubleClickListener);
        mLlUserHint.setOnClickListener(checkDoubleClickListener);
        mLlMyLogin.setOnClickListener(checkDoubleClickListener);
        mLlUserMoney.setOnClickListener(checkDoubleClickListener);
        mLlUserGold.setOnClickListener(checkDoubleClickListener);
        mLlUserDiamond.setOnClickListener(checkDoubleClickListener);
        mLlUserTask.setOnClickListener(checkDoubleClickListener);
        mLlUserDisciple.setOnClickListener(checkDoubleClickListener);
        mLlUserWallet.setOnClickListener(checkDoubleClickListener);
        mLlUserBanner.setOnClickListener(checkDoubleClickListener);
        mLlUserMessage.setOnClickListener(checkDoubleClickListener);
        mLlDkAd.setOnClickListener(checkDoubleClickListener);
        mLlUserHint.setOnClickListener(checkDoubleClickListener);
        // The bottom-ad dismiss control is not kept as a field; only its click is wired, handled
        // by the rl_lost_interest case.
        mRootView.findViewById(R.id.rl_lost_interest).setOnClickListener(checkDoubleClickListener);
    }

    /**
     * Refreshes the whole screen; it runs at creation and for most RxBus events. Layout is chosen
     * first by login state, then by channel, and the async callbacks started after that can later
     * change the hint row's visibility.
     */
    private void initUser() {
        // An empty or absent stored user id counts as logged out.
        if (!TextUtils.isEmpty(SetData.getUserID())) {
            isLogin();
        } else {
            noLogin();
        }
        // Channel "0" shows a plain login prompt and hides the hint row and task area; any other
        // channel shows the red-highlighted prompt and the task area. The profile callback
        // re-shows the hint only for non-"0" channels.
        if (!SetData.getAppChannel().equals("0")) {
            mTvLoginInfo.setText(Html.fromHtml("登录立即<font color='#e31c19'>领现金</font>"));
            mLlMyTask.setVisibility(View.VISIBLE);
        } else {
            mTvLoginInfo.setText("登录后更多精彩");
            mLlUserHint.setVisibility(View.GONE);
            mLlMyTask.setVisibility(View.GONE);
        }
        initNotificationRed();
        initGetUserInfo();
        initDKaD();
        try {
            // The manager returns the banner view for this key; it is removed from the container
            // before the request and re-added afterwards, so repeated initUser calls do not stack
            // duplicate banners.
            final AdViewLayout view = AdViewBannerManager.getInstance(getActivity()).getAdViewLayout(getActivity(), "267e0e4a1d009e2dd549fce9e0499522");
            view.setCloceBtn(false);
            mLlUserBanner.removeView(view);
            AdViewBannerManager.getInstance(getActivity()).requestAd(getActivity(), "267e0e4a1d009e2dd549fce9e0499522", new AdViewBannerListener() {

                @Override
                public void onAdDisplay(String key) {
                    Log.e("adUser", "展示" + key);
                    // Records an exposure event for the center banner through the app's analytics
                    // helper.
                    FunctionManage.foundBuriedPoint(mContext, "plat", "曝光", "CenterOfIndividualCenter");
                }

                @Override
                public void onAdClick(String key) {
                    Log.e("adUser", "点击" + key);
                    // Records a click event for the center banner.
                    FunctionManage.foundBuriedPoint(mContext, "plat", "点击", "CenterOfIndividualCenter");
                }

                //关闭广告回调
                @Override
                public void onAdClose(String key) {
                    // Looks the banner up by its tag; this works because the view is tagged with
                    // the same key string before it is added.
                    if (mLlUserBanner != null) {
                        mLlUserBanner.removeView(mLlUserBanner.findViewWithTag(key));
                    }
                    Log.e("adUser", "关闭" + key);
                }

                @Override
                public void onAdReady(String key) {
                    Log.e("adUser", "广告加载完毕，还没有显示" + key);
                }

                @Override
                public void onAdFailed(String key) {
                    Log.e("adUser", "加载失败" + key);
                }
            });
            // The tag must equal the key passed to onAdClose, or the close callback finds nothing
            // to remove.
            view.setTag("267e0e4a1d009e2dd549fce9e0499522");
            mLlUserBanner.addView(view);
            mLlUserBanner.invalidate();
        } catch (Exception e) {
            // Any banner setup failure is only printed, so the rest of the screen still loads
            // without the banner.
            e.printStackTrace();
        }
    }

    /**
     * Logged-out layout: shows the login entry and prompt, hides user info, the divider and the
     * top balance row, and sets the task area to 400 pixels, half the logged-in height.
     */
    private void noLogin() {
        mRlUserInfo.setVisibility(View.GONE);
        mLlMyLogin.setVisibility(View.VISIBLE);
        mTvLoginInfo.setVisibility(View.VISIBLE);
        mViewLine.setVisibility(View.GONE);
        mLlDzDataTop.setVisibility(View.GONE);
        ViewGroup.LayoutParams lp = mLlMyTask.getLayoutParams();
        lp.height = 400;
        mLlMyTask.setLayoutParams(lp);
    }

    /**
     * Logged-in layout, the mirror of noLogin: user info, divider and balance row visible, login
     * entry hidden, task area 800 pixels tall.
     */
    private void isLogin() {
        mLlMyLogin.setVisibility(View.GONE);
        mTvLoginInfo.setVisibility(View.GONE);
        mRlUserInfo.setVisibility(View.VISIBLE);
        mViewLine.setVisibility(View.VISIBLE);
        mLlDzDataTop.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lp = mLlMyTask.getLayoutParams();
        lp.height = 800;
        mLlMyTask.setLayoutParams(lp);
    }


    /**
     * 消息提醒
     */
    private void initNotificationRed() {
        // Requests the message list only to decide the red dot; request failures or a false
        // isContinue leave the dot unchanged.
        ServerControl sc = new ServerControl(1, TopAction.getMessageUrl() + "Information/getList");
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                if (sr.isContinue) {
                    try {
                        MyNotificationBean fromJson = JSON.parseObject(sr.bodyData.toString(), MyNotificationBean.class);
                        if (fromJson != null) {
                            MyNotificationBean.DataBeanXXX data = fromJson.getData();
                            if (data != null) {
                                // A total above zero shows the dot; zero or less makes it
                                // INVISIBLE, which keeps its layout space. A null parsed bean or
                                // data leaves the dot as it was.
                                if (data.getTotal() > 0) {
                                    mIvMessageRemind.setVisibility(View.VISIBLE);
                                } else {
                                    mIvMessageRemind.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Parse errors are printed and sent to the analytics error report instead
                        // of crashing the callback.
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
        // Fetches the profile, account balances, label and list groups in one response; everything
        // below depends on it.
        ServerControlNew sc = new ServerControlNew(1, TopAction.getMemberUrl() + "api/personal/my");
        sc.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    // The body is used only when the request succeeded and returned data;
                    // otherwise the screen keeps its previous contents.
                    if (sr.isContinue && sr.bodyData != null) {
                        NewUserBean userBean = JSON.parseObject(sr.bodyData.toString(), NewUserBean.class);
                        // Profile fields are applied only when a user id is stored; the list and
                        // the in-list ad below are built for logged-out users too.
                        if (!TextUtils.isEmpty(SetData.getUserID())) {
                            NewUserBean.DataBean.InfoBean userInfo = userBean.getData().getInfo();
                            String alias = userInfo.getAlias();
                            String headPortrait = userInfo.getHeadPortrait();
                            String mobile = userInfo.getMobile();
                            inviCode = userInfo.getInviCode();
                            // Stores the fresh values in SetData so other code reads them; the
                            // phone binding entry in userItemOnClick decides its target from the
                            // stored phone.
                            SetData.setUserInviCode(inviCode);
                            SetData.setHeadImg(headPortrait);
                            SetData.setUserName(alias);
                            SetData.setUserPhone(mobile);
                            mTvUserName.setText(alias);
                            mTvDzInvCode.setText("邀请码:  " + userInfo.getInviCode() + "  复制");
                            // Image loading is skipped once the host activity is finishing.
                            if (!mContext.isFinishing()) {
                                Glide.with(mContext).load(headPortrait).placeholder(R.drawable.ic_launcher).into(mIvUserIcon);
                            }
                            NewUserBean.DataBean.AccountBean userAccount = userBean.getData().getAccount();
                            // Balances are set as the strings the server returns, with no
                            // formatting here.
                            mTvUserMoney.setText(userAccount.getCash());
                            mTvUserGold.setText(userAccount.getCoin());
                            mTvUserDiamond.setText(userAccount.getDiamond());
                            if (!SetData.getAppChannel().equals("0")) {
                                mLlUserHint.setVisibility(View.VISIBLE);
                            }
                            NewUserBean.DataBean.LabelBean userLabel = userBean.getData().getLabel();
                            mTvUserTitle.setText(userLabel.getName());
                            setIntTextColor(userLabel.getNameColor(), mTvUserTitle);
                            labelDesc = userLabel.getDesc();
                            // A null or empty description hides the hint row, and labelDesc being
                            // empty also sends a later hint click to sign-in.
                            if (userLabel.getDesc() != null && !TextUtils.isEmpty(labelDesc)) {
                                mTvUserDes.setText(labelDesc);
                                mTvUserDes.setVisibility(View.VISIBLE);
                                setIntTextColor(userLabel.getDescColor(), mTvUserDes);
                            } else {
                                mLlUserHint.setVisibility(View.GONE);
                            }
                        }
                        // A new adapter is built on each response, so an ad row inserted into an
                        // earlier list is dropped and the fragment re-registers as the row click
                        // handler.
                        subClassList = userBean.getData().getSubClassList();
                        userCenterNewAdapter = new UserCenterNewAdapter(mContext, subClassList);
                        mLvUser.setAdapter(userCenterNewAdapter);
                        userCenterNewAdapter.setUserItemOnClick(UserCenterNewDZFragment.this);
                        // The in-list native ad is requested only after the adapter and
                        // subClassList exist, because its callback edits that list and notifies
                        // that adapter.
                        NativeAD nativeAD = new NativeAD(getActivity(), AdConstant.getAPPADID(), AdConstant.getUserCenterID(),
                                new NativeAD.NativeAdListener() {
                                    @Override
                                    public void onADLoaded(List<NativeADDataRef> ads) {
                                        // The ad is inserted only when at least one ad arrived,
                                        // the channel is not "0", and the list has a second group;
                                        // otherwise nothing changes.
                                        if (ads != null && ads.size() > 0 && !SetData.getAppChannel().equals("0")) {
                                            if (userCenterNewAdapter != null && subClassList != null && subClassList.size() > 1) {
                                                // 广告插入第二组列表的首位，先移除旧的广告项
                                                List<NewUserBean.DataBean.SubClassListBean> userCenterItem2 = subClassList.get(1);
                                                // Icon value 99 marks an ad row; such rows from an
                                                // earlier load are removed before the new ad is put
                                                // first.
                                                for (int i = 0; i < userCenterItem2.size(); i++) {
                                                    if (userCenterItem2.get(i).getIcon() == 99) {
                                                        userCenterItem2.remove(i);
                                                    }
                                                }
                                                // Only the first delivered ad is used; the row
                                                // carries its title and the ad object itself so the
                                                // adapter can render it.
                                                userCenterItem2.add(0, new NewUserBean.DataBean.SubClassListBean(99,
                                                        ads.get(0).getTitle(), "", "2", 2,
                                                        "", ads.get(0)));
                                                userCenterNewAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onNoAD(AdError error) {
                                    }

                                    @Override
                                    public void onADStatusChanged(NativeADDataRef ad) {
                                    }

                                    @Override
                                    public void onADError(NativeADDataRef ad, AdError error) {
                                    }
                                }); // 广告个数为1
                        // Asks for a single ad; the download-confirmation policy and in-app
                        // browser setting are applied right after the load call.
                        nativeAD.loadAD(1);
                        // 下载类广告的二次确认弹窗策略
                        nativeAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
                        // 使用自带浏览器
                        nativeAD.setBrowserType(BrowserType.Inner);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while applying the profile, such as a missing sub-object, is
                    // printed and reported to analytics, leaving the rest of the screen as it was.
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        sc.startVolley();
    }

    private void initSubscription() {
        // Listens for string events on RxBus, and unknown strings are ignored. An earlier
        // subscription is released before a new one is made, and the last one in onDestroy.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = RxBus.getDefault().toObservable(String.class).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                switch (s) {
                    // Most events simply re-run initUser, which re-reads login state and repeats
                    // every request.
                    case "getUserInfo":
                        initUser();
                        break;
                    case "exitLogin":
                        initUser();
                        break;
                    case "edLogin":
                        // "edLogin" records the login flag before refreshing, so code run by
                        // initUser sees the new value.
                        SetData.setIsLogin("login");
                        initUser();
                        break;
                    case "refreshNotification":
                        // Only the red dot is refreshed for this event; profile and ads are not
                        // re-requested.
                        initNotificationRed();
                        break;
                    case "refreshView":
                        initUser();
                        break;
                    case "refreshUserCenter":
                        initUser();
                        break;
                    case "exitDialog":
                        // Resets the avatar and name locally without any request; other fields
                        // keep their values until the next refresh.
                        mIvUserIcon.setImageResource(R.drawable.ic_launcher);
                        mTvUserName.setText("");
                        break;
                }
            }
        });
    }

    /**
     * Requests one native ad for the bottom slot; the container stays hidden until an ad arrives.
     */
    private void initDKaD() {
        //请求原生模板广告
        AdViewNativeManager.getInstance(getActivity()).requestAd(getActivity(), "0b1f2d4420b4327967dbebe02488976e", 1, new AdViewNativeListener() {
            @Override
            public void onAdRecieved(String AppKey, ArrayList modelList) {
                try {
                    // Only the first model is used; an empty list throws inside the try, so the
                    // container keeps its previous visibility.
                    nativeAdModel = (NativeAdModel) modelList.get(0);
                    mLlDkAd.setVisibility(View.VISIBLE);
                    // The context is cast to BaseActivity here, and image loading is skipped once
                    // it is finishing.
                    if (!((BaseActivity) mContext).isFinishing()) {
                        Glide.with(mContext).load(nativeAdModel.getImageUrl()).asBitmap().placeholder(R.drawable.kh_img_default).into(mIvHomeListImg);
                    }
                    mTvHomeListTitle.setText(nativeAdModel.getTitle());
                    // Hands the container to the ad model as the displayed view, then logs a
                    // bottom-slot exposure event.
                    nativeAdModel.onDisplay(mLlDkAd);
                    FunctionManage.foundBuriedPoint(mContext, "plat", "曝光", "PersonalCenterBottom");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailed(String AppKey) {
                // Failures are only logged, so the bottom slot stays as it was.
                Log.i("NativeTempL", "onAdFailed=====" + AppKey);
            }

            @Override
            public void onAdStatusChanged(String AppKey, int AdStatus) {
                Log.i("NativeTempL", "onAdStatusChanged=====" + AppKey);
            }
        });
    }

    /**
     * Maps a label color code to a text color: codes 0, 1 and 2 each set opaque white (alpha byte
     * ff); any other code leaves the view's current color.
     */
    private void setIntTextColor(int color, TextView tv) {
        switch (color) {
            case 0:
                tv.setTextColor(0xffffffff);
                break;
            case 1:
                tv.setTextColor(0xffffffff);
                break;
            case 2:
                tv.setTextColor(0xffffffff);
                break;
        }
    }

    @Override
    public void onCheckDoubleClick(View v) {
        // Dispatches clicks by view id; ids without a case are ignored.
        switch (v.getId()) {
            case R.id.ll_my_login:
                startActivity(LoginWxActivity.class);
                break;
            case R.id.iv_wx_login:
                startActivity(LoginWxActivity.class);
                break;
            case R.id.ll_user_money:
                startActivity(new Intent(mContext, MyIncomeCashActivity.class));
                break;
            case R.id.ll_user_gold:
                // The gold row opens the same activity as the money row and differs only by the
                // "isShowCoin" extra.
                Intent intent = new Intent(mContext, MyIncomeCashActivity.class);
                intent.putExtra("isShowCoin", "isShowCoin");
                startActivity(intent);
                break;
            case R.id.ll_user_setting:
                startActivity(SetActivity.class);
                break;
            case R.id.ll_user_message:
                startActivity(MyNotificationActivity.class);
                break;
            case R.id.rl_user_info:
                // The user info row does nothing when no user id is stored.
                if (!TextUtils.isEmpty(SetData.getUserID())) {
                    startActivity(PersonalInformationActivity.class);
                    FunctionManage.foundBuriedPoint(mContext, "plat", "入口", "Perfect_userInfo");
                }
                break;
            case R.id.ll_user_hint:
                // The hint row opens personal information when a label description is present,
                // otherwise sign-in.
                if (labelDesc != null && !TextUtils.isEmpty(labelDesc)) {
                    startActivity(PersonalInformationActivity.class);
                    FunctionManage.foundBuriedPoint(mContext, "plat", "入口", "Perfect_userInfo");
                } else {
                    startActivity(SignInActivity.class);//签到
                }
                break;
            case R.id.ll_user_diamond:
                startActivity(new Intent(mContext, MyIncomeDiamondActivity.class));
                FunctionManage.foundStatistics(mContext, "DiamondDetails", SetData.getUserID());//钻石明细
                break;
            case R.id.ll_user_task:
                // Task, disciple and wallet entries need a stored user id and send the user to
                // login without one.
                if (!TextUtils.isEmpty(SetData.getUserID())) {
                    startActivity(TaskNewDZActivity.class);
                } else {
                    startActivity(LoginWxActivity.class);
                }
                break;
            case R.id.ll_user_disciple:
                if (!TextUtils.isEmpty(SetData.getUserID())) {
                    startActivity(MyDiscipleActivity.class);
                } else {
                    startActivity(LoginWxActivity.class);
                }
                break;
            case R.id.ll_user_wallet:
                if (!TextUtils.isEmpty(SetData.getUserID())) {
                    startActivity(MyIncomeNewActivity.class);
                } else {
                    startActivity(LoginWxActivity.class);
                }
                break;
            case R.id.tv_dz_inv_code:
                // Copies the code only once a profile response has supplied a non-empty value.
                if (inviCode != null && !TextUtils.isEmpty(inviCode)) {
                    ToolsUtils.setCopy(mContext, inviCode);
                }
                break;
            case R.id.ll_dk_ad:
                if (nativeAdModel != null) {
                    // Passes the tapped view to the ad model, then logs a bottom-slot click event.
                    nativeAdModel.onClick(v);
                    FunctionManage.foundBuriedPoint(mContext, "plat", "点击", "PersonalCenterBottom");
                }
                break;
            case R.id.rl_lost_interest:
                if (nativeAdModel != null) {
                    // Dismiss hides the container only after a model arrived; the model is kept,
                    // and a later initDKaD response makes the container visible again.
                    mLlDkAd.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void userItemOnClick(int position) {
        // Acts on the position number the adapter reports: 1 to 4 need a stored user id and fall
        // back to login, 5 to 8 open directly, and other values do nothing.
        switch (position) {
            case 1:
                if (!TextUtils.isEmpty(SetData.getUserID())) {
                    startActivity(InvitationFriendsThreeActivity.class);//好友邀请
                } else {
                    startActivity(LoginWxActivity.class);
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(SetData.getUserID())) {
                    startActivity(InvitationNumberActivity.class);//邀请记录
                } else {
                    startActivity(LoginWxActivity.class);
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(SetData.getUserID())) {
                    startActivity(ShareStrategyActivity.class);//分享赚钱
                } else {
                    startActivity(LoginWxActivity.class);
                }
                break;
            case 4:
                if (!TextUtils.isEmpty(SetData.getUserID())) {
                    // A stored phone number opens the update screen with that number in the
                    // "phone" extra; without one the plain binding screen opens.
                    if (!TextUtils.isEmpty(SetData.getUserPhone())) {
                        Intent phoneIntent = new Intent(mContext, BindingPhoneUpdateActivity.class);
                        phoneIntent.putExtra("phone", SetData.getUserPhone());
                        startActivity(phoneIntent);//手机绑定/修改
                    } else {
                        startActivity(BindingPhoneActivity.class);//手机绑定/修改
                    }
                } else {
                    startActivity(LoginWxActivity.class);
                }
                break;
            case 5:
                startActivity(MyCollectActivity.class);//我的收藏
                break;
            case 6:
                startActivity(ReadHistoryActivity.class);//阅读记录
                break;
            case 7:
                startActivity(MyDetailAttentionActivity.class);//我的关注
                break;
            case 8:
                startActivity(HelpFeedBackActivity.class);//帮助与反馈
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the RxBus subscription so events posted after destruction no longer reach
        // initUser and this fragment's views.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (mLlUserBanner != null) {
            // Empties the banner container so the manager's banner view no longer has this parent;
            // Android refuses to add a view that still has one.
            mLlUserBanner.removeAllViews();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share API so its authorization and share flows can
        // complete.
        UMShareAPI.get(Objects.requireNonNull(getActivity())).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page record for this screen, named "我的".
        MobclickAgent.onPageEnd("我的");
    }
}
