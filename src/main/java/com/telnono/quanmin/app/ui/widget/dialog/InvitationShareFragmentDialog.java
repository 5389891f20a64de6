/*
 * Shows a share sheet whose share targets slide up when it opens and whose panel slides down
 * before every close. getInstance keeps one fragment in a static field, and onDestroy clears it.
 * onCreateView binds the views, makes this the click listener for all of them, and plays the
 * opening keyframe animation. Every click starts the closing animation first. A share target then
 * asks the server for share text through initData with a platform code and passes the reply to
 * ShareFragmentDialog.shareFriend or AddressBookActivity, while the copy button fetches a link
 * through initUrlData.
 */
package com.telnono.quanmin.app.ui.widget.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.InvitationFriendBean;
import com.telnono.quanmin.app.server.bean.InvitationFriendDataBean;
import com.telnono.quanmin.app.server.bean.ShareBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.activity.AddressBookActivity;
import com.telnono.quanmin.app.ui.base.BaseFragmentDialog;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.ToolsUtils;
import com.telnono.quanmin.app.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Objects;

public class InvitationShareFragmentDialog extends BaseFragmentDialog {

    /**
     * Holds the fragment that getInstance hands out; onDestroy resets it so the next call builds a
     * new one.
     */
    private static InvitationShareFragmentDialog instance;

    /**
     * Every call returns the same fragment object until it is destroyed, so fields such as
     * animatorProperty, top and bottom keep their values between showings of that object.
     */
    public static InvitationShareFragmentDialog getInstance() {
        if (instance == null) {
            synchronized (InvitationShareFragmentDialog.class) {
                if (instance == null) {
                    instance = new InvitationShareFragmentDialog();
                }
            }
        }
        return instance;
    }

    private LinearLayout sina_share;//新浪微博
    private LinearLayout wx_share;//微信好友
    private LinearLayout wxpy_share; //微信朋友圈
    private LinearLayout share_code_save; //通讯录
    private LinearLayout mQQShare;//QQ
    private LinearLayout mQzongShare;//QQ空间
    private RelativeLayout mRlShareDialog;
    private Button mBtCopy;
    private Button mBtDismiss;
    /**
     * Keyframe translationY values for the opening animation, built once in onCreateView; null
     * means they have not been built yet.
     */
    @SuppressLint("StaticFieldLeak")
    float[] animatorProperty = null;
    /**
     * Pixel values that UIUtils.dip2Px returns for 230 and 120; bottom is the first keyframe, so
     * every target starts that far below its resting place.
     */
    int top = 0, bottom = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here because DialogFragment builds its Dialog with this style after onCreate and
        // before onCreateView.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only while the static field still points at this fragment, so another fragment
        // stored there is left in place.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.invitation_share_dialog_fragment, null);
        // requestWindowFeature works at this point because the dialog's content is set only after
        // onCreateView returns.
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        sina_share = v.findViewById(R.id.ll_sina_share);
        wx_share =  v.findViewById(R.id.ll_wx_share);
        wxpy_share = v.findViewById(R.id.ll_wxpy_share);
        share_code_save = v.findViewById(R.id.ll_share_code_save);
        mQQShare = v.findViewById(R.id.ll_qq_share);
        mQzongShare = v.findViewById(R.id.ll_qzong_share);
        mRlShareDialog = v.findViewById(R.id.rl_share_dialog);
        mBtCopy = v.findViewById(R.id.bt_copy);
        mBtDismiss = v.findViewById(R.id.bt_dismiss);
        // share_view and bt_dismiss have no case in onClick, so clicking them only runs the
        // closing animation.
        v.findViewById(R.id.share_view).setOnClickListener(this);
        mQzongShare.setOnClickListener(this);
        mQQShare.setOnClickListener(this);
        sina_share.setOnClickListener(this);
        wxpy_share.setOnClickListener(this);
        wx_share.setOnClickListener(this);
        share_code_save.setOnClickListener(this);
        mBtCopy.setOnClickListener(this);
        mBtDismiss.setOnClickListener(this);
        // Filled only once per instance.
        if (animatorProperty == null) {
            top = UIUtils.dip2Px(mContext, 230);
            bottom = UIUtils.dip2Px(mContext, 120);
            animatorProperty = new float[]{bottom, 60, -30, -30, 0};
        }
        // Runs on every onCreateView, so each showing replays the slide-in with the same
        // keyframes.
        openDialogAnimation();
        return v;
    }

    @Override
    public void onClick(View v) {
        // Called before the switch for every click, so the dialog closes while any request started
        // below is still pending.
        dismissDialogAnimation();
        switch (v.getId()) {
            // These string codes are sent to the server as plat and are matched again in
            // initData's callback to pick the target.
            case R.id.ll_wxpy_share: //微信朋友圈
                initData("2");
                break;
            case R.id.ll_wx_share: //微信好友
                initData("1");
                break;
            case R.id.ll_qq_share: //qq好友
                initData("3");
                break;
            case R.id.ll_qzong_share: //qq空间
                initData("4");
                break;
            case R.id.ll_sina_share: //新浪微博
                initData("5");
                break;
            case R.id.ll_share_code_save: //通讯录
               // Code 6 opens the address book screen instead of a share target.
               initData("6");
                break;
            case R.id.bt_copy: //复制
                initUrlData();
                break;


        }
    }

    /**
     * Posts tid 14 and the platform code to Share/searchShort. On success it builds a ShareBean
     * from the reply. Codes 1 to 5 share it through ShareFragmentDialog.shareFriend and log an
     * analytics event named for the target, code 6 opens AddressBookActivity, and any other code
     * does nothing after parsing.
     */
    private void initData(String plat) {
        // The array alternates parameter names and their values.
        ServerControl sc = new ServerControl(1, TopAction.getTaskUrl() + "Share/searchShort",
                new Object[]{
                        "tid", "14", "plat", plat
                });
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    // When isContinue is false, a network hint toast is shown; an exception while
                    // parsing or sharing ends in the catch, which prints it and reports it through
                    // MobclickAgent.
                    if (sr.isContinue) {
                        InvitationFriendDataBean invitationFriendDataBean = JSON.parseObject(sr.bodyData.toString(), InvitationFriendDataBean.class);
                        if (invitationFriendDataBean != null) {
                            InvitationFriendDataBean.DataBean data = invitationFriendDataBean.getData();
                            if (data != null) {
                                // Only the domain field goes in as the web URL; the other URL and
                                // the image URL are empty strings.
                                ShareBean shareBean=new ShareBean();
                                shareBean.setDescription(data.getDescribet());
                                shareBean.setTitle(data.getTitle());
                                shareBean.setWwwUrl(data.getDomaiName());
                                shareBean.setOtherUrl("");
                                shareBean.setImgUrl("");
                                switch (plat) {
                                    case "1":
                                        ShareFragmentDialog.shareFriend(SHARE_MEDIA.WEIXIN, mContext, shareBean, "friend");
                                        MobclickAgent.onEvent(mContext, "Short_WechatFriends_invitation", SetData.getUserID());
                                        break;
                                    case "2":
                                        ShareFragmentDialog.shareFriend(SHARE_MEDIA.WEIXIN_CIRCLE, mContext, shareBean, "friend");
                                        MobclickAgent.onEvent(mContext, "Short_WechatPYQ_invitation", SetData.getUserID());
                                        break;
                                    case "3":
                                        ShareFragmentDialog.shareFriend(SHARE_MEDIA.QQ, mContext,shareBean, "friend");
                                        MobclickAgent.onEvent(mContext, "Short_QQFriends_invitation",SetData.getUserID());
                                        break;
                                    case "4":
                                        ShareFragmentDialog.shareFriend(SHARE_MEDIA.QZONE, mContext,shareBean, "friend");
                                        MobclickAgent.onEvent(mContext, "Short_Qzone_invitation", SetData.getUserID());
                                        break;
                                    case "5":
                                        ShareFragmentDialog.shareFriend(SHARE_MEDIA.SINA, mContext,shareBean, "friend");
                                        MobclickAgent.onEvent(mContext, "Short_Sina_invitation", SetData.getUserID());
                                        break;
                                    case "6":
                                        Intent intent=new Intent(mContext, AddressBookActivity.class);
                                        // The title letter text and the domain are joined with no
                                        // separator, e.g. "ab" and "cd" give "abcd".
                                        intent.putExtra("content",data.getTitleLetter()+data.getDomaiName());
                                        mContext.startActivity(intent);
                                        break;
                                }

                            }
                        }
                    } else {
                        NToast.shortToast(mContext, "建议检查网络，或稍候再试！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        // The listener is assigned before the request starts, so it is in place whenever
        // serverFinish is called.
        sc.startVolley();

    }

    /**
     * Posts the user id, tid 14 and the token to Invitation/searchApp/ and passes only the reply's
     * domain field to ToolsUtils.setCopy; a failed request shows the same network toast.
     */
    private void initUrlData() {
        ServerControl sc = new ServerControl(1, TopAction.getTaskUrl() + "Invitation/searchApp/",
                new Object[]{
                        "uid", SetData.getUserID(), "tid", "14",  "token", SetData.getToken()
                });
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        InvitationFriendBean invitationFriendBean = JSON.parseObject(sr.bodyData.toString(), InvitationFriendBean.class);
                        if (invitationFriendBean != null) {
                            InvitationFriendBean.DataBean data = invitationFriendBean.getData();
                            if (data != null) {
                                ToolsUtils.setCopy(mContext, data.getDomaiName());
                            }
                        }
                    } else {
                        NToast.shortToast(mContext, "建议检查网络，或稍候再试！");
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
     * Applies the same keyframes to all six targets, and the two at 430 ms finish 70 ms before the
     * others. The five values are spaced evenly in time, so at 500 ms a new one is reached every
     * 125 ms: bottom, 60, -30, -30, then 0 px at rest, with the repeated -30 holding the overshoot
     * for one step.
     */
    private void openDialogAnimation() {
        startAnimation(wx_share, 500, animatorProperty);
        startAnimation(share_code_save, 500, animatorProperty);
        startAnimation(wxpy_share, 430, animatorProperty);
        startAnimation(mQQShare, 500, animatorProperty);
        startAnimation(mQzongShare, 500, animatorProperty);
        startAnimation(sina_share, 430, animatorProperty);

    }


    /**
     * dialog关闭动画
     */
    public void dismissDialogAnimation() {
        // Reads the panel height when called; before layout it is 0, so the panel does not move,
        // but the dismissal still follows after 300 ms.
        final ObjectAnimator anim = ObjectAnimator.ofFloat(mRlShareDialog,
                "translationY", 0,
                mRlShareDialog.getHeight());
        anim.setDuration(300);
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The showing check prevents a second dismiss when several clicks each started
                // this animation; dismissAllowingStateLoss lets it close even after the activity
                // has saved its state.
                if (getDialog() != null && getDialog().isShowing()) {
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }
    /**
     * True only while a dialog exists and is on screen; false when getDialog returns null.
     */
    public boolean isShow() {
        return (getDialog() != null && getDialog().isShowing());
    }
    /**
     * 关闭动画 time动画用时，next为移动距离
     *
     * @param view
     * @param time
     * @param next
     */
    private void closeAnimation(View view, int time, int next) {
        // Always starts from 0, so a view that is already offset jumps back before moving.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", 0,
                next);
        anim.setDuration(time);
        anim.start();
    }

    /**
     * 打开动画
     *
     * @param view
     * @param time
     * @param distance
     */
    private void startAnimation(View view, int time, float[] distance) {
        // Each element of distance is a translationY keyframe, so the first value becomes the
        // start position at once.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", distance);
        anim.setDuration(time);
        anim.start();
    }
}
