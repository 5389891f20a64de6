/*
 * Shows an invite-friends page that loads its text and two lists from the task server and lets the
 * user copy an invite code or URL, or open a share dialog. onCreate must call initFindView before
 * viewOperation and initData, because both of those use the views it looks up. Until the reply
 * arrives, only the looping loading view is shown. The server callback then shows either the
 * content scroll view or an empty view, and tapping the empty view calls initData again. A scroll
 * listener fades a bottom bar in once the scroll passes 1200 and fades it out below that. Every
 * click goes through one shared listener into onCheckDoubleClick. onDestroy posts "refreshWebView"
 * on RxBus.
 */
package com.telnono.quanmin.app.ui.activity.task;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.InvitationFriendThreeBean;
import com.telnono.quanmin.app.server.net.control.ServerControlNew;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.activity.MyDiscipleActivity;
import com.telnono.quanmin.app.ui.adapter.InFriThreSecLvAdapter;
import com.telnono.quanmin.app.ui.adapter.InFriThreThirLvAdapter;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.CheckDoubleClickListener;
import com.telnono.quanmin.app.ui.widget.InvitationScrollView;
import com.telnono.quanmin.app.ui.widget.LoadIngTextView;
import com.telnono.quanmin.app.ui.widget.MyListView;
import com.telnono.quanmin.app.ui.widget.OnCheckDoubleClick;
import com.telnono.quanmin.app.ui.widget.dialog.InvitationShareFragmentDialog;
import com.telnono.quanmin.app.utils.ToolsUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

public class InvitationFriendsThreeActivity extends BaseActivity implements OnCheckDoubleClick {

    private ServerControlNew sc;
    private InvitationScrollView mScrollView;
    private RelativeLayout mRlBottom;
    private TextView mFirstPartTvOne;
    private TextView mFirstPartTvTwo;
    private TextView mFirstPartTvThree;
    private Button mFirstPartBtGo;
    private TextView mSecondPartTvOne;
    private TextView mSecondPartTvTwo;
    /**
     * Holds the last parsed server data. It is null until a reply is parsed and is replaced on
     * each retry.
     */
    private InvitationFriendThreeBean.DataBean data;
    private Button mBtCodeCopy;
    private Button mBtUrlCopy;
    private TextView mTvCode;
    private TextView mTvUrl;
    private TextView mFirstPartTvNumber;
    private TextView mFirstPartTvCopy;
    private MyListView mSecondPartListView;
    private MyListView mThirdPartListView;
    private TextView mSecondPartTvThree;
    /**
     * Keeps only the latest fade-out, so that scrolling back past 1200 can cancel it. Fade-ins are
     * not stored, so nothing ever cancels them.
     */
    private ObjectAnimator mFadeOutAnimator;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initFindView, otherwise its findViewById calls return
        // null.
        setContentView(R.layout.activity_invitation_friends_three);
        setTitle("邀请好友");
        // A tap on this right text reaches fClick as R.id.tv_right, which opens
        // MyDiscipleActivity.
        mTitle.setRightText("我的好友");
        initFindView();
        viewOperation();
        initData();
        FunctionManage.statisticalPvUv(mContext, "InvitingFriends");
    }

    /**
     * Builds a new ServerControlNew on each call and overwrites sc, so a retry from the empty view
     * starts a fresh request. The callback switches between three views: the loading text, the
     * content scroll view and the empty view.
     */
    private void initData() {

        sc = new ServerControlNew(1, TopAction.getTaskUrl() + "Invitationsec/searchApp");
        sc.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    // On success the content view is shown before parsing. If parsing or binding
                    // then throws, the catch below hides it again and shows the empty view.
                    if (sr.isContinue) {
                        mScrollView.setVisibility(View.VISIBLE);
                        mLoadTv.setVisibility(View.GONE);
                        mSrNoEmptyView.setVisibility(View.GONE);
                        InvitationFriendThreeBean invitationFriendBean = JSON.parseObject(sr.bodyData.toString(), InvitationFriendThreeBean.class);
                        data = invitationFriendBean.getData();
                        // When the reply has no data object, the content view stays visible and
                        // keeps the layout's default texts and empty lists.
                        if (data != null) {

                            mFirstPartTvOne.setText(data.getExFirstPartOne());
                            // The text is passed through ToolsUtils.textFountList together with
                            // the color_fffa7e colour and getExFirstPartTwoRead, and the result is
                            // set as the text.
                            mFirstPartTvTwo.setText(ToolsUtils.textFountList(data.getExFirstPartTwo(), getResources().getColor(R.color.color_fffa7e), data.getExFirstPartTwoRead()));
                            mFirstPartTvOne.setText(data.getExFirstPartOne());
                            mFirstPartTvThree.setText(data.getExFirstPartThree());
                            mFirstPartTvNumber.setText("我的邀请码：" + data.getInviCode());

                            mSecondPartTvOne.setText(data.getExSecondPartOne());
                            mSecondPartTvTwo.setText(data.getExSecondPartTwo());

                            mSecondPartListView.setAdapter(new InFriThreSecLvAdapter(mContext, data.getExSecondPartThree()));

                            mThirdPartListView.setAdapter(new InFriThreThirLvAdapter(mContext, data.getSecretBookApprent()));

                            // The copy buttons read from mTvCode and mTvUrl. Copying before a
                            // successful load therefore copies whatever text the layout holds.
                            mTvCode.setText(data.getInviCode());
                            mTvUrl.setText(data.getDomaiName());

                            mSecondPartTvThree.setText(data.getExSecondPartFour());

                        }
                    } else {
                        mLoadTv.setVisibility(View.GONE);
                        mScrollView.setVisibility(View.GONE);
                        mSrNoEmptyView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                    mLoadTv.setVisibility(View.GONE);
                    mScrollView.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                }
            }
        };
        sc.startVolley();

    }

    private void initFindView() {
        // A single listener instance serves every clickable view and passes each click to
        // onCheckDoubleClick, since this activity implements OnCheckDoubleClick.
        CheckDoubleClickListener listener = new CheckDoubleClickListener(this);
        mScrollView = (InvitationScrollView) findViewById(R.id.scroll_view);
        mRlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        mFirstPartTvOne = (TextView) findViewById(R.id.first_part_tv_one);
        mFirstPartTvTwo = (TextView) findViewById(R.id.first_part_tv_two);
        mFirstPartTvThree = (TextView) findViewById(R.id.first_part_tv_three);
        mFirstPartBtGo = (Button) findViewById(R.id.first_part_bt_go);
        mFirstPartTvNumber = (TextView) findViewById(R.id.first_part_tv_number);
        mFirstPartTvCopy = (TextView) findViewById(R.id.first_part_tv_copy);


        mSecondPartTvOne = (TextView) findViewById(R.id.second_part_tv_one);
        mSecondPartTvTwo = (TextView) findViewById(R.id.second_part_tv_two);
        mSecondPartListView = (MyListView) findViewById(R.id.second_part_listview);

        mThirdPartListView = (MyListView) findViewById(R.id.third_part_listview);

        mSecondPartTvThree = (TextView) findViewById(R.id.second_part_tv_three);

        mBtCodeCopy = (Button) findViewById(R.id.bt_code_copy);
        mBtUrlCopy = (Button) findViewById(R.id.bt_url_copy);

        mTvCode = (TextView) findViewById(R.id.tv_code);
        mTvUrl = (TextView) findViewById(R.id.tv_url);

        mRlBottom.setOnClickListener(listener);
        mBtCodeCopy.setOnClickListener(listener);
        mBtUrlCopy.setOnClickListener(listener);
        mTvUrl.setOnClickListener(listener);
        mFirstPartBtGo.setOnClickListener(listener);
        mFirstPartTvCopy.setOnClickListener(listener);

        // These two fields are declared near the end of the class but are assigned here, before
        // initData's callback can use them.
        mLoadTv = (LoadIngTextView) findViewById(R.id.tv_load);
        mSrNoEmptyView = (ScrollView) findViewById(R.id.sr_no_emptyview);
        findViewById(R.id.tv_no_net_work).setOnClickListener(listener);
        findViewById(R.id.ll_no_emptyview).setOnClickListener(listener);
        mLoadTv.setBitmap(R.drawable.iv_load);
        // The page starts in the loading state, with the content hidden, until serverFinish
        // changes the views.
        mLoadTv.start();
        mLoadTv.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);
    }

    private void viewOperation() {
        mScrollView.setOnScrollListener(new InvitationScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Example: a scroll to 1300 makes a GONE bar visible and fades it from 0 to 1 over
                // 750 ms. A later scroll to 800 fades it from 1 to 0 and then sets it GONE.
                if (scrollY > 1200) {
                    // If a fade-out is still running, it is cancelled and the bar is set back to
                    // full alpha. cancel() fires onAnimationCancel before onAnimationEnd, so that
                    // animator's canceled flag stops the end callback from hiding the bar. Because
                    // the bar stays VISIBLE, the fade-in check below does not start a second
                    // animation.
                    if (mFadeOutAnimator != null && mFadeOutAnimator.isRunning()) {
                        mFadeOutAnimator.cancel();
                        mRlBottom.setAlpha(1f);
                    }
                    // Only a GONE bar fades in, so repeated scroll events above 1200 do not
                    // restart the animation.
                    if (mRlBottom.getVisibility() == View.GONE) {
                        mRlBottom.setVisibility(View.VISIBLE);
                        ObjectAnimator rlBottomAnimator = ObjectAnimator.ofFloat(mRlBottom, "alpha", 0f, 1f);
                        rlBottomAnimator.setDuration(750);
                        rlBottomAnimator.start();
                    }
                } else {
                    // A new fade-out starts only when none is running, so scroll events below 1200
                    // cannot stack several fade-outs.
                    if (mRlBottom.getVisibility() == View.VISIBLE
                            && (mFadeOutAnimator == null || !mFadeOutAnimator.isRunning())) {
                        ObjectAnimator rlBottomAnimator = ObjectAnimator.ofFloat(mRlBottom, "alpha", 1f, 0f);
                        rlBottomAnimator.setDuration(750);
                        mFadeOutAnimator = rlBottomAnimator;
                        rlBottomAnimator.start();
                        rlBottomAnimator.addListener(new Animator.AnimatorListener() {
                            // Each fade-out gets its own flag. It tells a normal finish, which
                            // hides the bar, apart from a cancel, which leaves the bar visible.
                            private boolean canceled;

                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (!canceled) {
                                    mRlBottom.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                canceled = true;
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
    public void fClick(int id) {
        super.fClick(id);
        switch (id) {
            case R.id.tv_right: //我的好友
                Intent intent = new Intent(mContext, MyDiscipleActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCheckDoubleClick(View view) {

        switch (view.getId()) {
            case R.id.bt_code_copy: //复制邀请码
                ToolsUtils.setCopy(mContext, mTvCode.getText().toString());
                break;
            case R.id.bt_url_copy://复制下载地址
                ToolsUtils.setCopy(mContext, mTvUrl.getText().toString());
                break;

            // The bottom bar and the first-part go button do the same thing: each shows the
            // InvitationShareFragmentDialog instance with an empty tag.
            case R.id.rl_bottom:
                InvitationShareFragmentDialog.getInstance().show(getFragmentManager(), "");
                break;
            case R.id.first_part_bt_go: //立即分享
                InvitationShareFragmentDialog.getInstance().show(getFragmentManager(), "");
                break;
            case R.id.first_part_tv_copy://复制邀请码
                ToolsUtils.setCopy(mContext, mTvCode.getText().toString());
                break;
            // Retries the request. The empty view stays on screen until the new reply switches the
            // views.
            case R.id.ll_no_emptyview:
                initData();
                break;
            case R.id.tv_no_net_work:
                ToolsUtils.goSystemIntent(mContext);
                break;
        }
    }

    private ScrollView mSrNoEmptyView;
    private LoadIngTextView mLoadTv;

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause, using the same page name, so that Umeng can time the
        // page.
        MobclickAgent.onPageStart("邀请好友");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("邀请好友");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the Umeng share SDK so it receives results for the
        // activities it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted after the activity is destroyed, so that RxBus subscribers listening for
        // "refreshWebView" can act on it.
        RxBus.getDefault().post("refreshWebView");
    }
}
