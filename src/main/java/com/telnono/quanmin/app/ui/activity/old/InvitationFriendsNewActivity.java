/*
 * Shows an invite screen that fetches an invitation code and share link from the task server,
 * displays them, and lets the user copy them or open a share dialog. onCreate binds the views,
 * styles the two text links and installs a scroll listener, then starts the request. The request
 * callback fills both text views, or on failure puts the placeholder "点击获取" into both. That
 * placeholder doubles as state: the copy buttons skip it, and tapping either text view while it
 * shows sends the request again. A floating bottom bar fades in and out with scroll position, with
 * mFadeOut tracking any running fade-out.
 */
package com.telnono.quanmin.app.ui.activity.old;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.InvitationFriendBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.activity.MyDiscipleActivity;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.CheckDoubleClickListener;
import com.telnono.quanmin.app.ui.widget.InvitationScrollView;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.ui.widget.OnCheckDoubleClick;
import com.telnono.quanmin.app.ui.widget.dialog.InvitationShareFragmentDialog;
import com.telnono.quanmin.app.utils.ToolsUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Clicks on the eight bound views reach onCheckDoubleClick through one CheckDoubleClickListener,
 * while the title bar's right text is handled in fClick.
 */
public class InvitationFriendsNewActivity extends BaseActivity implements OnCheckDoubleClick {


    private InvitationScrollView mScrollView;

    private RelativeLayout mRlBottom;

    private TextView mTvWhatDisciple;
    private TextView mTvDiscipleReward;
    private RelativeLayout mRlGoDisciple;
    private Button mBtCodeCopy;
    private Button mBtUrlCopy;
    private TextView mTvCode;
    private TextView mTvUrl;
    /**
     * Replaced with a new instance on every initData call, including each retry.
     */
    private ServerControl serverControl;
    private InvitationFriendBean invitationFriendBean;
    private ImageView mTvInvitationFriend;
    private LinearLayout mLlWhatInvitation;
    /**
     * Fade-out animator currently running on mRlBottom, or null when none is running; while
     * non-null the bar is still VISIBLE but heading to GONE.
     */
    private ObjectAnimator mFadeOut;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //邀请好友
        setContentView(R.layout.activity_invitation_friends_new);
        setTitle("邀请好友");
        mTitle.setRightText("我的徒弟");
        // Views must be found before viewOperation styles them and before initData, whose callback
        // writes to mTvUrl and mTvCode.
        initFindView();
        viewOperation();
        initData();
        FunctionManage.statisticalPvUv(mContext, "InvitingFriends");
    }

    private void initData() {
        serverControl = new ServerControl(1, TopAction.getTaskUrl() + "Invitation/searchApp/",
                new Object[]{"tid", "14"});
        // The listener is assigned before startVolley, so the result has a callback to arrive
        // through.
        serverControl.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult serverResult) {
                try {
                    if (serverResult.isContinue) {//获取成功

                        // When data is null, the text views keep whatever they showed before.
                        invitationFriendBean = JSON.parseObject(serverResult.bodyData.toString(), InvitationFriendBean.class);
                        if (invitationFriendBean != null) {
                            InvitationFriendBean.DataBean data = invitationFriendBean.getData();
                            if (data != null) {
                                mTvUrl.setText(data.getDomaiName());
                                mTvCode.setText(data.getInviCode());
                                // Resets the link colour to grey in case an earlier failure left
                                // it red.
                                mTvUrl.setTextColor(getResources().getColor(R.color.color_8d8d8d));
                            }
                        }
                    } else {
                        // onCheckDoubleClick compares against this exact string, so any change
                        // here must also be made there.
                        mTvUrl.setText("点击获取");
                        mTvCode.setText("点击获取");
                        mTvUrl.setTextColor(getResources().getColor(R.color.tvRed));
                        NToast.shortToast(mContext, "建议检查网络，或稍候再试！");
                    }
                } catch (Exception e) {
                    // Parse or view errors are printed and reported to analytics instead of
                    // crashing the activity.
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        serverControl.startVolley();
    }

    private void initFindView() {
        mScrollView = findViewById(R.id.scroll_view);
        mRlBottom = findViewById(R.id.rl_bottom);
        mTvWhatDisciple = findViewById(R.id.tv_what_disciple);
        mTvDiscipleReward = findViewById(R.id.tv_disciple_reward);
        mRlGoDisciple = findViewById(R.id.rl_go_disciple);
        mBtCodeCopy = findViewById(R.id.bt_code_copy);
        mBtUrlCopy = findViewById(R.id.bt_url_copy);
        mTvCode = findViewById(R.id.tv_code);
        mTvUrl = findViewById(R.id.tv_url);
        mLlWhatInvitation = findViewById(R.id.ll_what_invitation);
        mTvInvitationFriend = findViewById(R.id.tv_invitation_friend_);

        CheckDoubleClickListener listener = new CheckDoubleClickListener(this);
        mRlGoDisciple.setOnClickListener(listener);
        mTvWhatDisciple.setOnClickListener(listener);
        mTvDiscipleReward.setOnClickListener(listener);
        mRlBottom.setOnClickListener(listener);
        mBtCodeCopy.setOnClickListener(listener);
        mBtUrlCopy.setOnClickListener(listener);
        mTvCode.setOnClickListener(listener);
        mTvUrl.setOnClickListener(listener);
    }

    private void viewOperation() {
        // setFlags replaces every paint flag with underline alone, which is why anti-aliasing is
        // switched back on in the next line.
        mTvWhatDisciple.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mTvWhatDisciple.getPaint().setAntiAlias(true);//抗锯齿
        mTvDiscipleReward.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mTvDiscipleReward.getPaint().setAntiAlias(true);//抗锯齿
        mScrollView.setOnScrollListener(new InvitationScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // The bottom bar fades in once scrolled past 1200 and fades out at or below it.
                // The visibility and running fade-out checks stop every scroll event from
                // restarting an animation.
                if (scrollY > 1200) {
                    // Example: the bar is GONE and the view scrolls to 1250, so it fades in; at
                    // 1300 it is VISIBLE with no fade-out running, so nothing happens. If the view
                    // scrolls back to 1000, a fade-out starts; returning to 1250 before it ends
                    // finds mFadeOut set, cancels it and fades back in.
                    if (mRlBottom.getVisibility() == View.GONE || mFadeOut != null) {
                        if (mFadeOut != null) {
                            ObjectAnimator fadeOut = mFadeOut;
                            // The field is cleared before cancel, because cancel also fires
                            // onAnimationEnd, and the identity check there must fail so the bar is
                            // not hidden.
                            mFadeOut = null;
                            fadeOut.cancel();
                        }
                        mRlBottom.setVisibility(View.VISIBLE);
                        // The fade-in always starts from alpha 0, even when a cancelled fade-out
                        // left the bar partly visible.
                        ObjectAnimator alpha = ObjectAnimator.ofFloat(mRlBottom, "alpha", 0f, 1f);
                        alpha.setDuration(750);
                        alpha.start();
                    }
                } else {
                    if (mRlBottom.getVisibility() == View.VISIBLE && mFadeOut == null) {
                        ObjectAnimator alpha = ObjectAnimator.ofFloat(mRlBottom, "alpha", 1f, 0f);
                        mFadeOut = alpha;
                        alpha.setDuration(750);
                        alpha.start();
                        alpha.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Only the fade-out still recorded in mFadeOut may hide the bar;
                                // one that was cancelled or superseded ends without touching
                                // visibility.
                                if (mFadeOut == animation) {
                                    mFadeOut = null;
                                    mRlBottom.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void fClick(int res) {
        super.fClick(res);
        switch (res) {
            // tv_right is the title's right-hand text, set to "我的徒弟" in onCreate.
            case R.id.tv_right://我的徒弟
                startActivity(new Intent(mContext, MyDiscipleActivity.class));
                break;
        }
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.tv_what_disciple:
                // Jumps without animation to the section's y offset inside its parent; the scroll
                // listener then decides whether the bottom bar shows.
                mScrollView.scrollTo(0, (int) mLlWhatInvitation.getY());
                break;
            case R.id.tv_disciple_reward://收徒奖励
                mScrollView.scrollTo(0, (int) mTvInvitationFriend.getY());
                break;
            case R.id.bt_code_copy://邀请码复制
                // Nothing is copied while the placeholder is shown, so the clipboard never
                // receives "点击获取".
                if (!mTvCode.getText().toString().equals("点击获取"))
                    ToolsUtils.setCopy(mContext, mTvCode.getText().toString());
                break;
            case R.id.bt_url_copy://链接复制
                if (!mTvUrl.getText().toString().equals("点击获取"))
                    ToolsUtils.setCopy(mContext, mTvUrl.getText().toString());
                break;
            case R.id.rl_go_disciple:
            case R.id.rl_bottom:
                // The in-page row and the floating bottom bar both open the same share dialog,
                // with an empty fragment tag.
                InvitationShareFragmentDialog.getInstance().show(getFragmentManager(), "");
                break;
            case R.id.tv_code:
                if (mTvCode.getText().toString().equals("点击获取")) {
                    // Retries the request only after a failure; once the code has loaded, taps on
                    // it do nothing.
                    initData();
                }
                break;
            case R.id.tv_url:
                if (mTvUrl.getText().toString().equals("点击获取")) {
                    initData();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause under the same page name, so analytics can measure time
        // spent on this screen.
        MobclickAgent.onPageStart("邀请好友"); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("邀请好友");
    }
}
