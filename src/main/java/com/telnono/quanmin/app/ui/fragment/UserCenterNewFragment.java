/*
 * Builds the personal-center tab: a header that switches between login buttons and a profile with
 * coin and cash balances, and a list of entry rows whose tips, colours and visibility come from
 * the server. onCreateView finds the views, runs initChannel and initNotificationRed, and
 * subscribes to RxBus strings that trigger later refreshes. initChannel calls initGetData for the
 * profile when a user ID is stored, and always calls getUserList for the rows. Taps go through
 * onClick. WeChat or QQ login runs from UMShareAPI through authListener to postLogin, whose
 * success posts "edLogin", so this same subscription reruns initChannel.
 */
package com.telnono.quanmin.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.MyNotificationBean;
import com.telnono.quanmin.app.server.bean.PersonBean;
import com.telnono.quanmin.app.server.bean.UserCenterBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.activity.BindingPhoneActivity;
import com.telnono.quanmin.app.ui.activity.HelpFeedBackActivity;
import com.telnono.quanmin.app.ui.activity.LoginActivity;
import com.telnono.quanmin.app.ui.activity.MyCollectActivity;
import com.telnono.quanmin.app.ui.activity.MyDetailAttentionActivity;
import com.telnono.quanmin.app.ui.activity.MyIncomeActivity;
import com.telnono.quanmin.app.ui.activity.MyNotificationActivity;
import com.telnono.quanmin.app.ui.activity.PersonalInformationActivity;
import com.telnono.quanmin.app.ui.activity.ReadHistoryActivity;
import com.telnono.quanmin.app.ui.activity.SetActivity;
import com.telnono.quanmin.app.ui.activity.TaskActivity;
import com.telnono.quanmin.app.ui.activity.task.SignInActivity;
import com.telnono.quanmin.app.ui.activity.task.InvitationFriendsThreeActivity;
import com.telnono.quanmin.app.ui.activity.task.InvitationNumberActivity;
import com.telnono.quanmin.app.ui.activity.MyDiscipleActivity;
import com.telnono.quanmin.app.ui.base.BaseApplication;
import com.telnono.quanmin.app.ui.base.BaseFragment;
import com.telnono.quanmin.app.ui.widget.LoadDialog;
import com.telnono.quanmin.app.ui.widget.MyWaveView;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.UserLoginOut;
import com.telnono.quanmin.app.utils.img.CircleImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Fragment that owns every view of the user-center layout. Its state is the cached root view, the
 * view references filled by initView, the profile strings, the third-party login tokens shared
 * between authListener and postLogin, and one RxBus subscription that lives until onDestroy.
 */
public class UserCenterNewFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Inflated once and reused, so a recreated fragment view gets the same hierarchy back instead
     * of a new inflate.
     */
    private View mRootView;
    private CircleImageView mIvUserIcon;
    private TextView mTvUserName;
    private TextView mTvLoginInfo;
    private TextView mTvUserGold, mTvUserMoney, mTvUserHint;
    private LinearLayout mLlUserGold, mLlMyLogin, mMyNotification, mDetailAttention;
    private LinearLayout mLlUserMoney, mLlMyBindingPhone, mMyInviteFriends, mMyDetailIncome;
    private LinearLayout mReadHistory, mLlMyDetailCollect;
    private RelativeLayout mTopLayout;
    /**
     * Avatar URL and nickname from the last profile reply; initGetData also copies them into
     * SetData.
     */
    private String headImg;
    private String userName;
    private ImageView mIvPhoneLogin;
    private ImageView mIvWxLogin;
    private ImageView mIvQqLogin;
    /**
     * access_token, refresh_token and openId are written by authListener.onComplete just before it
     * calls postLogin, which reads them as request parameters. A QQ login leaves refresh_token
     * holding whatever the last WeChat login stored, but the QQ request does not send it.
     */
    private String access_token;
    private String refresh_token;
    private String openId;
    /**
     * initNotificationRed and initGetData declare their own local sc, so only postLogin assigns
     * this field; serverControl holds the latest getUserList request.
     */
    private ServerControl sc, serverControl;
    private LinearLayout mIvSetting;
    private View view;
    private LinearLayout mMyTaskSystem;
    /**
     * Single RxBus subscription for this fragment instance; onCreateView replaces it and onDestroy
     * releases it.
     */
    private Subscription subscription;
    private LinearLayout mLlMyMoney, mMyInvitationCode;
    private ImageView mIvMessageRemind;
    private LinearLayout mLlPrentice;
    private View mLinePrentice;
    private View mLineInvitation;
    private View mLinePhone;
    private View mLineMessage;
    private View mLineIncome;
    private View mLineInvite;
    private View mLineTask;
    private View mLineFeed;
    private TextView mTvInvitionTip;
    private TextView mTvMessageTip;
    private TextView mTvWalletTip;
    private TextView mTvPrenticeTip;
    private TextView mTvInviteTip;
    private TextView mTvTaskTip;
    private TextView mTvBindingTip;
    private TextView mTvCollectTip;
    private TextView mTvHistoryTip;
    private TextView mTvAttentionTip;
    private TextView mTvFeedTip;
    private LinearLayout mMyFeedBack;//帮助与反馈

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating only when the cache is empty keeps the earlier hierarchy, and so its current
        // visibility and texts, across view recreation. initView still runs each time and binds
        // the same views again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_user_center_new, container, false);
        }
        initView();
        // The profile and the row list are requested every time the view is created, not only on
        // first inflate, so returning to the tab refreshes them.
        initChannel();
        initNotificationRed();
        // The old subscription is dropped before a new one is made. Without this, each
        // onCreateView would add another subscriber, and one "edLogin" post would start several
        // duplicate request rounds.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Every String posted on the default RxBus reaches this callback; only the listed keys
        // act, and any other string is ignored.
        subscription = RxBus.getDefault().toObservable(String.class).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // "getUserInfo", "edLogin" and "refreshUserCenter" all rerun the full header and
                // row refresh. "refreshNotification" only rechecks the red dot, and "refreshView"
                // only reloads the profile, without the login-state switch or the row list.
                if (s.equals("getUserInfo")) {
                    initChannel();
                } else if (s.equals("edLogin")) {
                    initChannel();
                } else if (s.equals("refreshNotification")) {//刷新通知红点
                    initNotificationRed();
                }else if (s.equals("refreshView")) {//刷新UI
                    initGetData();
                }else if (s.equals("refreshUserCenter")) {//刷新用户中心UI
                    initChannel();
                }
            }
        });

        return mRootView;
    }

    /**
     * Switches the header between logged-in and logged-out layouts, then asks for the row
     * configuration. A non-empty user ID shows the avatar, name, sign-in hint and balance block
     * and starts the profile request. An empty one shows the login buttons and text and hides the
     * invitation row and its divider until getUserList's reply sets them again.
     */
    private void initChannel() {
        if (!TextUtils.isEmpty(SetData.getUserID())) {
            mLlMyLogin.setVisibility(View.GONE);
            mTvLoginInfo.setVisibility(View.GONE);
            mIvUserIcon.setVisibility(View.VISIBLE);
            mTvUserHint.setVisibility(View.VISIBLE);
            mTvUserName.setVisibility(View.VISIBLE);
            mLlMyMoney.setVisibility(View.VISIBLE);
            initGetData();
        } else {
            mMyInvitationCode.setVisibility(View.GONE);
            mLineInvitation.setVisibility(View.GONE);
            mLlMyLogin.setVisibility(View.VISIBLE);
            mTvLoginInfo.setVisibility(View.VISIBLE);
            mIvUserIcon.setVisibility(View.GONE);
            mTvUserHint.setVisibility(View.GONE);
            mTvUserName.setVisibility(View.GONE);
            mLlMyMoney.setVisibility(View.GONE);
        }
        // This channel check runs after both branches on purpose: with channel "0" it overrides
        // the VISIBLE set for a logged-in user, so the balance block and sign-in hint stay hidden
        // either way.
        if (SetData.getAppChannel().equals("0")) {
            mLlMyMoney.setVisibility(View.GONE);
            mTvUserHint.setVisibility(View.GONE);
        }
        // Runs for both login states; getUserList adds uid and token only when an ID exists.
        getUserList();
    }

    /**
     * Fetches the notification list for the stored user ID and uses only its total to toggle the
     * red dot beside the notification row.
     */
    private void initNotificationRed() {
        // The user ID is put into the URL path as a segment; when no one is logged in it is empty
        // and the path ends in "/uid//".
        ServerControl sc = new ServerControl(Request.Method.GET, TopAction.getMessageUrl() + "Information/getList/uid/" + SetData.getUserID() + "/");
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                // A reply with isContinue false changes nothing, so the dot keeps its previous
                // state.
                if (sr.isContinue) {
                    try {
                        MyNotificationBean myNotificationBean = com.alibaba.fastjson.JSON.parseObject(sr.bodyData.toString(), MyNotificationBean.class);
                        if (myNotificationBean != null) {
                            MyNotificationBean.DataBeanXXX data = myNotificationBean.getData();
                            if (data != null) {
                                // Any total above zero shows the dot; for example total 3 shows
                                // it, total 0 hides it. A null data object skips both branches and
                                // leaves the dot as it was.
                                if (data.getTotal() > 0) {//有小红点
                                    mIvMessageRemind.setVisibility(View.VISIBLE);
                                } else {//没有小红点
                                    mIvMessageRemind.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Parse failures are printed and sent to the analytics error report
                        // instead of crashing the UI.
                        e.printStackTrace();
                        MobclickAgent.reportError(getContext(), e);
                    }
                }
            }
        };
        sc.startVolley();
    }
    /**
     * Loads the logged-in user's profile using the ID and token in the URL path, stores the avatar
     * URL and nickname in SetData, and fills the name, coin and cash fields.
     */
    private void initGetData() {
        ServerControl sc = new ServerControl(Request.Method.GET, TopAction.getMemberUrl() + "userinfo/get/uid/" + SetData.getUserID() + "/token/" + SetData.getToken() + "/");
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                if (sr.isContinue) {
                    try {
                        PersonBean personBean = com.alibaba.fastjson.JSON.parseObject(sr.bodyData.toString(), PersonBean.class);
                        // If the reply has no data object, this call throws, and the catch below
                        // reports it; the fields keep their old texts.
                        headImg = personBean.getData().getHeadPortrait();
                        userName = personBean.getData().getAlias();
                        String point = personBean.getData().getCoin();
                        String money = personBean.getData().getCash();
                        SetData.setHeadImg(headImg);
                        SetData.setUserName(userName);
                        mTvUserName.setText(userName);
                        // String.valueOf of a null coin or cash value shows the literal text
                        // "null" rather than throwing.
                        mTvUserGold.setText(String.valueOf(point));
                        mTvUserMoney.setText(String.valueOf(money));
                        // The avatar load is skipped when mContext reports it is finishing,
                        // because Glide.with refuses a destroyed activity. The launcher icon is
                        // shown until the image arrives.
                        if (!mContext.isFinishing()) {
                            Glide.with(mContext).load(headImg).placeholder(R.drawable.ic_launcher).into(mIvUserIcon);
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
     * 请求UI列表
     */
    private void getUserList() {
        // Logged-out users still get a row list, from a POST with no parameters; logged-in users
        // send uid and token so the server can tailor it.
        if (TextUtils.isEmpty(SetData.getUserID())) {
            serverControl = new ServerControl(Request.Method.POST, TopAction.getTaskUrl() + "Tasklist/Pcenter/");
        } else {
            serverControl = new ServerControl(Request.Method.POST, TopAction.getTaskUrl() + "Tasklist/Pcenter/", "uid", SetData.getUserID(), "token", SetData.getToken());
        }
        serverControl.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                // A failed reply and a reply with null data both leave every row, tip and colour
                // unchanged.
                boolean isContinue = sr.isContinue;
                try {
                    if (isContinue) {
                        Gson gson = new Gson();
                        UserCenterBean userCenterBean = gson.fromJson(sr.bodyData.toString(), UserCenterBean.class);
                        if (userCenterBean.getData() != null) {
                            UserCenterBean.DataBean dataBean = userCenterBean.getData();
                            String sign = dataBean.getSign();
                            // The sign string becomes the header hint text, which initChannel may
                            // keep hidden.
                            mTvUserHint.setText(sign);
                            // A shorter list, or a null tip or import value, throws and is
                            // caught and reported below, leaving the remaining rows as they
                            // were.
                            List<UserCenterBean.DataBean.PcenterBean> pcenter = dataBean.getPcenter();
                            // Tips are set before visibility, so even rows that end up hidden
                            // carry the latest text.
                            mTvInvitionTip.setText(pcenter.get(0).getTip());//我的邀请
                            mTvMessageTip.setText(pcenter.get(1).getTip());//我的通知
                            mTvWalletTip.setText(pcenter.get(2).getTip());//钱包明细
                            mTvPrenticeTip.setText(pcenter.get(3).getTip());//我的徒弟
                            mTvInviteTip.setText(pcenter.get(4).getTip());//邀请好友
                            mTvTaskTip.setText(pcenter.get(5).getTip());//任务系统
                            mTvBindingTip.setText(pcenter.get(6).getTip());//绑定手机
                            mTvCollectTip.setText(pcenter.get(7).getTip());//我的收藏
                            mTvHistoryTip.setText(pcenter.get(8).getTip());//阅读历史
                            mTvAttentionTip.setText(pcenter.get(9).getTip());//我的关注
                            mTvFeedTip.setText(pcenter.get(10).getTip());//帮助与反馈
                            // A display value of exactly 1 shows a row and its divider; any other
                            // value hides both. For example, item 2 with display 0 hides the
                            // wallet-detail row and line_income. Favourites, read history and
                            // following have no divider view here, so only the row itself changes
                            // for them.
                            mMyInvitationCode.setVisibility(pcenter.get(0).getDisplay() == 1 ? View.VISIBLE : View.GONE);//我的邀请
                            mLineInvitation.setVisibility(pcenter.get(0).getDisplay() == 1 ? View.VISIBLE : View.GONE);//我的邀请下划线
                            mMyNotification.setVisibility(pcenter.get(1).getDisplay() == 1 ? View.VISIBLE : View.GONE);//我的通知
                            mLineMessage.setVisibility(pcenter.get(1).getDisplay() == 1 ? View.VISIBLE : View.GONE);//我的通知下划线
                            mMyDetailIncome.setVisibility(pcenter.get(2).getDisplay() == 1 ? View.VISIBLE : View.GONE);//钱包明细
                            mLineIncome.setVisibility(pcenter.get(2).getDisplay() == 1 ? View.VISIBLE : View.GONE);//钱包明细下划线
                            mLlPrentice.setVisibility(pcenter.get(3).getDisplay() == 1 ? View.VISIBLE : View.GONE);//我的徒弟
                            mLinePrentice.setVisibility(pcenter.get(3).getDisplay() == 1 ? View.VISIBLE : View.GONE);//我的徒弟下划线
                            mMyInviteFriends.setVisibility(pcenter.get(4).getDisplay() == 1 ? View.VISIBLE : View.GONE);//邀请好友
                            mLineInvite.setVisibility(pcenter.get(4).getDisplay() == 1 ? View.VISIBLE : View.GONE);//邀请好友下划线
                            mMyTaskSystem.setVisibility(pcenter.get(5).getDisplay() == 1 ? View.VISIBLE : View.GONE);//任务系统
                            mLineTask.setVisibility(pcenter.get(5).getDisplay() == 1 ? View.VISIBLE : View.GONE);//任务系统下划线
                            mLlMyBindingPhone.setVisibility(pcenter.get(6).getDisplay() == 1 ? View.VISIBLE : View.GONE);//绑定手机
                            mLinePhone.setVisibility(pcenter.get(6).getDisplay() == 1 ? View.VISIBLE : View.GONE);//绑定手机下划线
                            mLlMyDetailCollect.setVisibility(pcenter.get(7).getDisplay() == 1 ? View.VISIBLE : View.GONE);//我的收藏
                            mReadHistory.setVisibility(pcenter.get(8).getDisplay() == 1 ? View.VISIBLE : View.GONE);//阅读历史
                            mDetailAttention.setVisibility(pcenter.get(9).getDisplay() == 1 ? View.VISIBLE : View.GONE);//我的关注
                            mMyFeedBack.setVisibility(pcenter.get(10).getDisplay() == 1 ? View.VISIBLE : View.GONE);//帮助与反馈
                            mLineFeed.setVisibility(pcenter.get(10).getDisplay() == 1 ? View.VISIBLE : View.GONE);//帮助与反馈下划线
                            //渠道为0时隐藏以下入口
                            if (SetData.getAppChannel().equals("0")) {
                                mMyInvitationCode.setVisibility(View.GONE);//我的邀请
                                mLineInvitation.setVisibility(View.GONE);//我的邀请下划线
                                mMyNotification.setVisibility(View.GONE);//我的通知
                                mLineMessage.setVisibility(View.GONE);//我的通知下划线
                                mMyDetailIncome.setVisibility(View.GONE);//钱包明细
                                mLineIncome.setVisibility(View.GONE);//钱包明细下划线
                                mLlPrentice.setVisibility(View.GONE);//我的徒弟
                                mLinePrentice.setVisibility(View.GONE);//我的徒弟下划线
                                mMyInviteFriends.setVisibility(View.GONE);//邀请好友
                                mLineInvite.setVisibility(View.GONE);//邀请好友下划线
                                mMyTaskSystem.setVisibility(View.GONE);//任务系统
                                mLineTask.setVisibility(View.GONE);//任务系统下划线
                                mMyFeedBack.setVisibility(View.GONE);//帮助与反馈
                                mLineFeed.setVisibility(View.GONE);//帮助与反馈下划线
                            }
                            //我的邀请
                            String invitionTip = pcenter.get(0).getImportX();
                            // The import code picks the tip colour: "1" red, "2" gray, "3" green.
                            // Any other value leaves the colour from the layout or from an earlier
                            // reply. For example, an invitation import of "3" turns mTvInvitionTip
                            // green even while the row is hidden.
                            if (invitionTip.equals("1")) {
                                mTvInvitionTip.setTextColor(Color.RED);
                            } else if (invitionTip.equals("2")) {
                                mTvInvitionTip.setTextColor(Color.GRAY);
                            } else if (invitionTip.equals("3")) {
                                mTvInvitionTip.setTextColor(Color.GREEN);
                            }
                            //我的通知
                            String messageTip = pcenter.get(1).getImportX();
                            if (messageTip.equals("1")) {
                                mTvMessageTip.setTextColor(Color.RED);
                            } else if (messageTip.equals("2")) {
                                mTvMessageTip.setTextColor(Color.GRAY);
                            } else if (messageTip.equals("3")) {
                                mTvMessageTip.setTextColor(Color.GREEN);
                            }
                            //钱包明细
                            String walletTip = pcenter.get(2).getImportX();
                            if (walletTip.equals("1")) {
                                mTvWalletTip.setTextColor(Color.RED);
                            } else if (walletTip.equals("2")) {
                                mTvWalletTip.setTextColor(Color.GRAY);
                            } else if (walletTip.equals("3")) {
                                mTvWalletTip.setTextColor(Color.GREEN);
                            }
                            //我的徒弟
                            String prenticeTip = pcenter.get(3).getImportX();
                            if (prenticeTip.equals("1")) {
                                mTvPrenticeTip.setTextColor(Color.RED);
                            } else if (prenticeTip.equals("2")) {
                                mTvPrenticeTip.setTextColor(Color.GRAY);
                            } else if (prenticeTip.equals("3")) {
                                mTvPrenticeTip.setTextColor(Color.GREEN);
                            }
                            //邀请好友
                            String inviteTip = pcenter.get(4).getImportX();
                            if (inviteTip.equals("1")) {
                                mTvInviteTip.setTextColor(Color.RED);
                            } else if (inviteTip.equals("2")) {
                                mTvInviteTip.setTextColor(Color.GRAY);
                            } else if (inviteTip.equals("3")) {
                                mTvInviteTip.setTextColor(Color.GREEN);
                            }
                            //任务系统
                            String taskTip = pcenter.get(5).getImportX();
                            if (taskTip.equals("1")) {
                                mTvTaskTip.setTextColor(Color.RED);
                            } else if (taskTip.equals("2")) {
                                mTvTaskTip.setTextColor(Color.GRAY);
                            } else if (taskTip.equals("3")) {
                                mTvTaskTip.setTextColor(Color.GREEN);
                            }
                            //绑定手机
                            String bindTip = pcenter.get(6).getImportX();
                            if (bindTip.equals("1")) {
                                mTvBindingTip.setTextColor(Color.RED);
                            } else if (bindTip.equals("2")) {
                                mTvBindingTip.setTextColor(Color.GRAY);
                            } else if (bindTip.equals("3")) {
                                mTvBindingTip.setTextColor(Color.GREEN);
                            }
                            //我的收藏
                            String collectTip = pcenter.get(7).getImportX();
                            if (collectTip.equals("1")) {
                                mTvCollectTip.setTextColor(Color.RED);
                            } else if (collectTip.equals("2")) {
                                mTvCollectTip.setTextColor(Color.GRAY);
                            } else if (collectTip.equals("3")) {
                                mTvCollectTip.setTextColor(Color.GREEN);
                            }
                            //阅读历史
                            String historyTip = pcenter.get(8).getImportX();
                            if (historyTip.equals("1")) {
                                mTvHistoryTip.setTextColor(Color.RED);
                            } else if (historyTip.equals("2")) {
                                mTvHistoryTip.setTextColor(Color.GRAY);
                            } else if (historyTip.equals("3")) {
                                mTvHistoryTip.setTextColor(Color.GREEN);
                            }
                            //我的关注
                            String attentionTip = pcenter.get(9).getImportX();
                            if (attentionTip.equals("1")) {
                                mTvAttentionTip.setTextColor(Color.RED);
                            } else if (attentionTip.equals("2")) {
                                mTvAttentionTip.setTextColor(Color.GRAY);
                            } else if (attentionTip.equals("3")) {
                                mTvAttentionTip.setTextColor(Color.GREEN);
                            }
                            //帮助与反馈
                            String feedTip = pcenter.get(10).getImportX();
                            if (feedTip.equals("1")) {
                                mTvFeedTip.setTextColor(Color.RED);
                            } else if (feedTip.equals("2")) {
                                mTvFeedTip.setTextColor(Color.GRAY);
                            } else if (feedTip.equals("3")) {
                                mTvFeedTip.setTextColor(Color.GREEN);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(getContext(), e);
                }
            }
        };
        // The reply arrives later and can overwrite visibility that initChannel set, such as the
        // invitation row for a logged-out user.
        serverControl.startVolley();
    }

    /**
     * Binds every view reference from mRootView and points the clickable ones at this fragment's
     * onClick. It must run before initChannel, initNotificationRed or any reply handler, which all
     * dereference these fields.
     */
    private void initView() {
        mLlPrentice = (LinearLayout) mRootView.findViewById(R.id.my_prentice);//我的徒弟
        mIvMessageRemind = (ImageView) mRootView.findViewById(R.id.iv_message_remind);//通知红点
        mLineInvitation = mRootView.findViewById(R.id.line_invitation);
        mLinePhone = mRootView.findViewById(R.id.line_phone);
        mReadHistory = (LinearLayout) mRootView.findViewById(R.id.my_read_history);//阅读历史
        mLlMyDetailCollect = (LinearLayout) mRootView.findViewById(R.id.my_detail_collect);//我的收藏
        mLlMyBindingPhone = (LinearLayout) mRootView.findViewById(R.id.my_binding_phone);//绑定手机
        mLlMyMoney = (LinearLayout) mRootView.findViewById(R.id.ll_my_money);//阅币和余额
        mMyNotification = (LinearLayout) mRootView.findViewById(R.id.my_notification);//我的通知
        mDetailAttention = (LinearLayout) mRootView.findViewById(R.id.my_detail_attention);//我的关注
        mTvUserHint = (TextView) mRootView.findViewById(R.id.tv_user_hint);//签到
        mLlMyLogin = (LinearLayout) mRootView.findViewById(R.id.ll_my_login);//登录方式
        mIvPhoneLogin = (ImageView) mRootView.findViewById(R.id.iv_phone_login);//手机登录
        mIvWxLogin = (ImageView) mRootView.findViewById(R.id.iv_wx_login);//微信登录
        mIvQqLogin = (ImageView) mRootView.findViewById(R.id.iv_qq_login);//QQ登录
        MyWaveView waveView = (MyWaveView) mRootView.findViewById(R.id.waveView);//浪
        // The wave animation is started on every initView call, so also on each view recreation.
        waveView.startMove();
        mIvSetting = (LinearLayout) mRootView.findViewById(R.id.ll_setting);//设置
        mIvSetting.setOnClickListener(this);
        mMyTaskSystem = (LinearLayout) mRootView.findViewById(R.id.my_task_system);//任务系统
        mMyTaskSystem.setOnClickListener(this);
        mIvUserIcon = (CircleImageView) mRootView.findViewById(R.id.iv_user_icon);//头像
        mIvUserIcon.setOnClickListener(this);
        mTvUserName = (TextView) mRootView.findViewById(R.id.tv_user_name);//昵称
        mTvUserName.setOnClickListener(this);
        mTvLoginInfo = (TextView) mRootView.findViewById(R.id.tv_login_info);//登录文字
        mTvLoginInfo.setOnClickListener(this);
        mTvUserGold = (TextView) mRootView.findViewById(R.id.tv_user_gold);//阅币
        mLlUserGold = (LinearLayout) mRootView.findViewById(R.id.ll_user_gold);
        mLlUserGold.setOnClickListener(this);
        mTvUserMoney = (TextView) mRootView.findViewById(R.id.tv_user_money);//余额
        mLlUserMoney = (LinearLayout) mRootView.findViewById(R.id.ll_user_money);
        mLlUserMoney.setOnClickListener(this);
        mTopLayout = (RelativeLayout) mRootView.findViewById(R.id.top_layout);//头部布局
        mTopLayout.setOnClickListener(this);
        mMyInviteFriends = (LinearLayout) mRootView.findViewById(R.id.my_invite_friends);//邀请好友
        mMyInviteFriends.setOnClickListener(this);
        mMyInvitationCode = (LinearLayout) mRootView.findViewById(R.id.my_invitation_code);//我的邀请
        mMyInvitationCode.setOnClickListener(this);
        mMyDetailIncome = (LinearLayout) mRootView.findViewById(R.id.my_detail_income);//钱包明细
        mMyDetailIncome.setOnClickListener(this);
        mMyFeedBack = (LinearLayout) mRootView.findViewById(R.id.my_feed_back);//帮助与反馈
        mMyFeedBack.setOnClickListener(this);
        mLlPrentice.setOnClickListener(this);
        mIvPhoneLogin.setOnClickListener(this);
        mIvWxLogin.setOnClickListener(this);
        mIvQqLogin.setOnClickListener(this);
        mTvUserHint.setOnClickListener(this);
        mDetailAttention.setOnClickListener(this);
        mMyNotification.setOnClickListener(this);
        mLlMyDetailCollect.setOnClickListener(this);
        mReadHistory.setOnClickListener(this);
        mLlMyBindingPhone.setOnClickListener(this);
        mTvInvitionTip = (TextView) mRootView.findViewById(R.id.tv_invition_tip);//我的邀请
        mTvMessageTip = (TextView) mRootView.findViewById(R.id.tv_message_tip);//我的通知
        mTvWalletTip = (TextView) mRootView.findViewById(R.id.tv_wallet_tip);//钱包明细
        mTvPrenticeTip = (TextView) mRootView.findViewById(R.id.tv_prentice_tip);//我的徒弟
        mTvInviteTip = (TextView) mRootView.findViewById(R.id.tv_invite_tip);//邀请好友
        mTvTaskTip = (TextView) mRootView.findViewById(R.id.tv_task_tip);//任务系统
        mTvBindingTip = (TextView) mRootView.findViewById(R.id.tv_binding_tip);//绑定手机
        mTvCollectTip = (TextView) mRootView.findViewById(R.id.tv_collect_tip);//我的收藏
        mTvHistoryTip = (TextView) mRootView.findViewById(R.id.tv_history_tip);//阅读历史
        mTvAttentionTip = (TextView) mRootView.findViewById(R.id.tv_attention_tip);//我的关注
        mTvFeedTip = (TextView) mRootView.findViewById(R.id.tv_feed_tip);//帮助与反馈
        mLineMessage = mRootView.findViewById(R.id.line_message);//我的通知下划线
        mLineIncome = mRootView.findViewById(R.id.line_income);//钱包明细下划线
        mLinePrentice = mRootView.findViewById(R.id.line_prentice);//我的徒弟下划线
        mLineInvite = mRootView.findViewById(R.id.line_invite);//邀请好友下划线
        mLineTask = mRootView.findViewById(R.id.line_task);//任务系统下划线
        mLineFeed = mRootView.findViewById(R.id.line_feed);//帮助与反馈下划线
    }

    /**
     * Routes a tap by view ID. Some destinations check for a stored user ID and send a logged-out
     * user to LoginActivity instead. The header does nothing at all when logged out. The avatar,
     * name, balances, invitation, notifications, favourites, history, following, feedback and
     * settings open their screens without any check.
     */
    @Override
    public void onClick(View v) {
        // BaseFragment's own click handling runs first, for every view.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_layout://头部(个人中心)
                // Logged-out users can tap the header area without effect; the visible login text
                // and buttons have their own cases below.
                if (!TextUtils.isEmpty(SetData.getUserID())) {
                    startActivity(PersonalInformationActivity.class);
                }
                break;
            case R.id.iv_user_icon://个人信息
                startActivity(PersonalInformationActivity.class);
                break;
            case R.id.ll_setting://设置
                startActivity(SetActivity.class);
                break;
            case R.id.tv_user_hint://签到
                if (!TextUtils.isEmpty(SetData.getUserID())) {
                    startActivity(SignInActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_user_name://个人信息
                startActivity(PersonalInformationActivity.class);
                break;
            case R.id.iv_phone_login://手机登录
                startActivity(LoginActivity.class);
                break;
            case R.id.iv_wx_login://微信登录
                // Starts the WeChat authorization through the UMeng SDK; the outcome arrives in
                // authListener, which may start postLogin.
                UMShareAPI.get(mContext).getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.iv_qq_login://qq登录
                UMShareAPI.get(mContext).getPlatformInfo(getActivity(), SHARE_MEDIA.QQ, authListener);
                break;
            case R.id.tv_login_info://登录文字
                startActivity(LoginActivity.class);
                break;
            // The balance and coin blocks both open the same income screen.
            case R.id.ll_user_money://余额
                startActivity(MyIncomeActivity.class);
                break;
            case R.id.ll_user_gold://阅币
                startActivity(MyIncomeActivity.class);
                break;
            case R.id.my_invitation_code://我的邀请
                startActivity(InvitationNumberActivity.class);
                break;
            case R.id.my_notification://我的通知
                startActivity(MyNotificationActivity.class);
                break;
            case R.id.my_detail_income://钱包明细
                if (!TextUtils.isEmpty(SetData.getUserID())) {
                    startActivity(MyIncomeActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.my_prentice://我的徒弟
                if (!TextUtils.isEmpty(SetData.getUserID())) {
                    startActivity(MyDiscipleActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.my_invite_friends://邀请好友
                if (!TextUtils.isEmpty(SetData.getUserID())) {
                    startActivity(InvitationFriendsThreeActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.my_task_system://任务系统
                if (!TextUtils.isEmpty(SetData.getUserID())) {//要登录
                    startActivity(TaskActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.my_binding_phone://绑定手机
                if (!TextUtils.isEmpty(SetData.getUserID())) {//要登录
                    startActivity(BindingPhoneActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.my_detail_collect://我的收藏
                startActivity(MyCollectActivity.class);
                break;
            case R.id.my_read_history://阅读历史
                startActivity(ReadHistoryActivity.class);
                break;
            case R.id.my_detail_attention://我的关注
                startActivity(MyDetailAttentionActivity.class);
                break;
            case R.id.my_feed_back://帮助与反馈
                startActivity(HelpFeedBackActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Receives the UMeng platform-login callbacks. Every path dismisses the loading dialog that
     * onStart shows. Only onComplete continues: it copies the tokens into the fields and hands the
     * matching member login URL to postLogin.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LoadDialog.show(getActivity(), "请稍后");
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            LoadDialog.dismiss(getActivity());
            // WeChat supplies a refresh token that its login request sends; the QQ branch reads
            // only the access token and openid.
            if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                access_token = map.get("accessToken");
                refresh_token = map.get("refreshToken");
                openId = map.get("openid");
                // The URL string chosen here also tells postLogin which parameter set to send, so
                // the two must stay built the same way.
                postLogin(TopAction.getMemberUrl() + "wechat/login");
            } else if (share_media.equals(SHARE_MEDIA.QQ)) {
                access_token = map.get("accessToken");
                openId = map.get("openid");
                postLogin(TopAction.getMemberUrl() + "qq/login");
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            LoadDialog.dismiss(getActivity());
            if (share_media.equals(SHARE_MEDIA.WEIXIN) || share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                NToast.shortToast(BaseApplication.mApplication, "目前您的微信版本过低或未安装微信，需要安装微信才能使用");
            } else if (share_media.equals(SHARE_MEDIA.QQ) || share_media.equals(SHARE_MEDIA.QZONE)) {
                NToast.shortToast(BaseApplication.mApplication, "目前您的QQ版本过低或未安装QQ，需要安装QQ才能使用");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            LoadDialog.dismiss(getActivity());
            NToast.shortToast(mContext, "登录取消");
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Exchanges the third-party tokens for an app session. The branch is chosen by comparing the
     * whole URL with the WeChat login URL: an equal string sends openId, the push registration ID,
     * access_token and refresh_token, and any other URL sends the same minus refresh_token.
     */
    private void postLogin(String login) {
        if (login.equals(TopAction.getMemberUrl() + "wechat/login")) {
            sc = new ServerControl(Request.Method.POST, login, "openId", openId, "jpushRegistrationId", SetData.getRegistrationId(), "access_token", access_token, "refresh_token", refresh_token);
        } else {
            sc = new ServerControl(Request.Method.POST, login, "openId", openId, "jpushRegistrationId", SetData.getRegistrationId(), "access_token", access_token);
        }
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult serverResult) {
                // Dismisses the loading dialog again here, the same call authListener already
                // made, so the dialog is gone whatever the reply is.
                LoadDialog.dismiss(mContext);
                try {
                    if (serverResult.isContinue) {
                        // A reply without a "msg" object throws here and is caught below, which
                        // skips saving the session; an empty message string just shows no toast.
                        String msg = serverResult.bodyData.optJSONObject("msg").optString("msg");
                        if (!TextUtils.isEmpty(msg)) {
                            NToast.shortToast(mContext, msg);
                        }
                        // The session is stored before the key-code check and the database sync,
                        // since both read what SetData now holds.
                        UserLoginOut.getInstance().SaveData(serverResult.bodyData.optJSONObject("data"));
                        if (!TextUtils.isEmpty(SetData.getKeyCode())) {
                            FunctionManage.setInvitationCode(mContext);
                        }
                        FunctionManage.syncDb(mContext);
                        //通知其他页面登录成功
                        RxBus.getDefault().post("edLogin");
                        RxBus.getDefault().post("picketClose");
                    } else {
                        // On a failed reply the server's message is shown and nothing is saved.
                        NToast.shortToast(mContext, serverResult.bodyData.optJSONObject("msg").optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(getContext(), e);
                }
            }
        };
        sc.startVolley();
    }
}
