/*
 * Runs the task hall screen, showing a loading view until the server answers and then either the
 * task content or a no-network view. onCreate sends three separate server requests: a summary
 * (invite code, follower counts and scrolling messages), the task list, and the account's cash and
 * coin balances. Each request has its own callback, and any successful one reveals the content.
 * Only the task list request switches to the no-network view when it fails. Taps on the header
 * open detail screens. Taps on task items come back from the adapter through taskBtOnClick and are
 * routed by task type and id. The notification permission flag is read once at creation and shared
 * by the adapter and task 25.
 */
package com.telnono.quanmin.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.NewTaskBean;
import com.telnono.quanmin.app.server.bean.TaskUserInfoBean;
import com.telnono.quanmin.app.server.bean.Useraccount;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.activity.HelpFeedBackActivity;
import com.telnono.quanmin.app.ui.activity.task.InvitationFriendsThreeActivity;
import com.telnono.quanmin.app.ui.activity.task.InvitationNumberActivity;
import com.telnono.quanmin.app.ui.activity.task.SignInActivity;
import com.telnono.quanmin.app.ui.adapter.TaskNewAdapter;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.fragment.ListLoadFragment;
import com.telnono.quanmin.app.ui.widget.ArticleScrollview;
import com.telnono.quanmin.app.ui.widget.MyListView;
import com.telnono.quanmin.app.ui.widget.dialog.NotificationDialog;
import com.telnono.quanmin.app.ui.widget.dialog.ReadingNoticeDialog;
import com.telnono.quanmin.app.ui.widget.dialog.TaskInvitationFragmentDialog;
import com.telnono.quanmin.app.utils.NetWorkUtils;
import com.telnono.quanmin.app.utils.ToolsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/*
 *          任务界面
 *          Task界面
 * */
public class TaskNewDZActivity extends BaseActivity implements View.OnClickListener, TaskNewAdapter.TaskBtOnClick {

    private MyListView mLvTask;
    private TaskNewAdapter taskAdapter;
    private TextView mTvTaskDisciple, mTvTaskApprentice;//我的徒弟,我的徒孙
    private ArticleScrollview scroll_view;//任务内容布局
    private TextView tvCash, tvCoin;//我的现金,我的积分
    private ListLoadFragment mLoadLayout;
    private ScrollView mSrNoEmptyView;                  //加载没有网的情况
    private RelativeLayout mRlTopTitle;                 //顶部
    /**
     * Read only in onCreate, so it keeps the permission state from when the screen opened. It is
     * given to each new adapter and decides which dialog task 25 shows.
     */
    private boolean areNotificationsEnabled;           //是否开启了通知
    private TextView mTvMyInvitaCode;
    private ViewFlipper viewFlipper;
    /**
     * Replaced on every successful summary response; it holds the texts that fill the ViewFlipper.
     */
    private List<String> message;
    /**
     * Holds the most recently inflated flipper row; each loop pass overwrites it.
     */
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kh_activity_new_dz_task);
        // Gives a white status bar with dark icons, so the bar stays readable on the white header.
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).statusBarColor(R.color.white).init();
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mContext);
        // Checked before the views are built, so the task list adapter created later receives a
        // known value.
        areNotificationsEnabled = notificationManagerCompat.areNotificationsEnabled();
        setTitle("任务大厅");
        // The extra may be missing, since startTaskActivity can pass null; the check below handles
        // that.
        String newUserReward = getIntent().getStringExtra("newUserReward");
        initFindView();
        // The content stays hidden and the loading view stays up until a request callback calls
        // setImmersionVisibility.
        scroll_view.smoothScrollTo(0, 0);
        scroll_view.setVisibility(View.GONE);
        mLoadLayout.setVisibility(View.VISIBLE);
        // Requests are sent before initEvent; if the device is offline, initEvent switches to the
        // no-network view right away. A late list failure can also switch it there.
        intGetData();
        initEvent();
        // The dialog only appears for a real reward value. For example, "5" shows it, while null,
        // "" or "0" show nothing.
        if (newUserReward != null && !TextUtils.isEmpty(newUserReward) && !newUserReward.equals("0")) {
            TaskInvitationFragmentDialog.newInstance(newUserReward).show(getFragmentManager(), "TaskInvitationDialog");
        }
        FunctionManage.statisticalPvUv(mContext, "TaskHall");
    }

    /*
     * (Context activity)  上下文
     * (String newUserReward)   新用户奖励
     * */
    public static void startTaskActivity(Context activity, String newUserReward) {
        Intent intent = new Intent(activity, TaskNewDZActivity.class);
        // The key must match the one onCreate reads. A null reward is allowed and simply shows no
        // dialog.
        intent.putExtra("newUserReward", newUserReward);
        activity.startActivity(intent);
    }

    /*
     * Task界面接口数据：
     *       Tasklistsec/listtotal（邀请码、徒弟统计、滚动消息）
     *       Tasklistsec/list（任务列表）
     *       useraccount/get/（现金、积分）*/
    private void intGetData() {
        // Summary request. Its callback only updates the header and flipper, and it never switches
        // to the no-network view.
        ServerControl serverControl = new ServerControl(1, TopAction.getTaskUrl() + "Tasklistsec/listtotal", new Object[0]);
        serverControl.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult result) {
                try {
                    // When isContinue is false, this callback leaves the current view state
                    // unchanged.
                    if (result.isContinue) {
                        // Any of the three successful responses can reveal the content, whichever
                        // one arrives first.
                        setImmersionVisibility();
                        Gson gson = new Gson();
                        TaskUserInfoBean taskUserInfoBean = gson.fromJson(result.bodyData.toString(), TaskUserInfoBean.class);
                        TaskUserInfoBean.DataBean taskBeanData = taskUserInfoBean.getData();
                        if (taskBeanData != null) {
                            mTvMyInvitaCode.setText(taskBeanData.getInviCode());
                            mTvTaskApprentice.setText(taskBeanData.getApprenticeTotle());
                            mTvTaskDisciple.setText(taskBeanData.getDiscipleTotle());
                            message = taskBeanData.getMessage();
                            // Clearing the flipper first means a retry does not add a second copy
                            // of the messages.
                            viewFlipper.removeAllViews();
                            // If the message list is null, size() throws; the catch below reports
                            // it and the rows stay empty.
                            for (int i = 0; i < message.size(); i++) {
                                // Inflated with no parent, so each row gets its layout parameters
                                // when addView attaches it.
                                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_custom,null);
                                TextView textView =(TextView) view.findViewById(R.id.item_viewFlipper);
                                textView.setText(message.get(i));
                                viewFlipper.addView(view);
                            }

                        }
                    }
                } catch (Exception e) {
                    // Errors are printed and sent to Umeng analytics; the view state is not
                    // changed here.
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext,e);
                }
            }
        };
        serverControl.startVolley();
        // Task list request; its callback is the only one that falls back to the no-network view.
        ServerControl listControl = new ServerControl(1, TopAction.getTaskUrl() + "Tasklistsec/list", new Object[0]);
        listControl.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult result) {
                try {
                    if (result.isContinue) {
                        setImmersionVisibility();
                        Gson gson = new Gson();
                        NewTaskBean taskBean = gson.fromJson(result.bodyData.toString(), NewTaskBean.class);
                        if (taskBean.getData() != null) {
                            List<NewTaskBean.DataBean> taskBeanData = taskBean.getData();
                            // A new adapter is built on every success, with the notification flag
                            // from creation, and replaces any earlier one.
                            taskAdapter = new TaskNewAdapter(mContext, taskBeanData, areNotificationsEnabled);
                            mLvTask.setAdapter(taskAdapter);
                            // Registers this activity so that item button taps reach
                            // taskBtOnClick.
                            taskAdapter.setTaskBtOnClick(TaskNewDZActivity.this);
                        }
                    } else {
                        // A failed list response hides the content and shows the no-network view,
                        // even if another request has already succeeded.
                        setImmersionGone();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext,e);
                    // A parse failure is treated the same as a failed response, so the user gets
                    // the retry view.
                    setImmersionGone();
                }
            }
        };
        listControl.startVolley();

        // Balance request, sent to the member service URL instead of the task URL.
        ServerControl accountControl = new ServerControl(1, TopAction.getMemberUrl() + "useraccount/get/", new Object[0]);
        accountControl.serverListener = new ServerControl.ServerListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void serverFinish(ServerResult result) {
                try {
                    if (result.isContinue) {
                        setImmersionVisibility();
                        // This response is parsed with fastjson, while the other two use Gson.
                        Useraccount useraccount = JSON.parseObject(result.bodyData.toString(), Useraccount.class);
                        String coin = useraccount.getData().getCoin();
                        String cash = useraccount.getData().getCash();
                        // The empty-string concatenation turns each value into text for the
                        // TextView.
                        tvCash.setText("" + cash);
                        tvCoin.setText("" + coin);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext,e);
                }
            }
        };
        accountControl.startVolley();
    }

    /* 显示任务内容
     * */
    private void setImmersionVisibility() {
        // Shows the content and hides both the loading and no-network views. Several callbacks may
        // call it, and repeated calls change nothing more.
        scroll_view.setVisibility(View.VISIBLE);
        mSrNoEmptyView.setVisibility(View.GONE);
        mLoadLayout.setVisibility(View.GONE);
    }

    /* 显示无网络布局
     * */
    private void setImmersionGone() {
        // Shows the no-network view in place of both the content and the loading view.
        scroll_view.setVisibility(View.GONE);
        mSrNoEmptyView.setVisibility(View.VISIBLE);
        mLoadLayout.setVisibility(View.GONE);
    }

    /* 界面布局判定网络
     * */
    private void initEvent() {
        // Checks connectivity once; later changes only matter when the user taps retry.
        if (!NetWorkUtils.isNetworkConnected(this)) {
            setImmersionGone();
        }
    }

    /* Task界面布局初始化
     * mRlTopTitle：头部大布局
     * mLvTask：任务布局
     * mTvTaskDisciple：我的徒弟
     * mTvTaskApprentice：我的徒孙
     * scroll_view：任务布局
     * tvCash：我的现金
     * tvCoin：我的积分
     * mLoadLayout：加载中布局
     * mSrNoEmptyView：无网络布局
     * */
    private void initFindView() {
        mRlTopTitle = (RelativeLayout) findViewById(R.id.tl_top_title);
        viewFlipper = (ViewFlipper) findViewById(R.id.task_view_flipper);
        mLvTask = (MyListView) this.findViewById(R.id.lv_task);
        mTvTaskDisciple = (TextView) this.findViewById(R.id.tv_task_disciple);
        mTvTaskApprentice = (TextView) this.findViewById(R.id.tv_task_apprentice);
        scroll_view = (ArticleScrollview) this.findViewById(R.id.scroll_view);
        tvCash = (TextView) this.findViewById(R.id.tv_task_cash);
        tvCoin = (TextView) this.findViewById(R.id.tv_task_coin);
        mSrNoEmptyView = (ScrollView) this.findViewById(R.id.sr_no_emptyview);
        mTvMyInvitaCode = (TextView) this.findViewById(R.id.tv_my_invita_code);
        // The invite-code copy button is handled in onClick, which reads the text set by the
        // summary response.
        this.findViewById(R.id.tv_copy_code).setOnClickListener(this);
        this.findViewById(R.id.ll_no_emptyview).setOnClickListener(this);
        this.findViewById(R.id.tv_no_net_work).setOnClickListener(this);
        this.findViewById(R.id.rl_title_left).setOnClickListener(this);//返回
        this.findViewById(R.id.what_money).setOnClickListener(this);
        // The loading view is a fragment found by its layout id, not a plain view.
        mLoadLayout = (ListLoadFragment) getSupportFragmentManager().findFragmentById(R.id.fra_list_load);
        this.findViewById(R.id.ll_disciples).setOnClickListener(this);//我的徒孙
        this.findViewById(R.id.ll_disciple).setOnClickListener(this);//我的徒弟
        this.findViewById(R.id.ll_point).setOnClickListener(this);//我的积分
        this.findViewById(R.id.ll_money).setOnClickListener(this);//我的现金
        mSrNoEmptyView.setOnClickListener(this);
    }

    /* 界面点击事件
     * */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_left://返回
                finish();
                break;
            case R.id.ll_no_emptyview:
                // A retry shows loading again and resends all three requests. If the device is
                // still offline, it goes back to the no-network view at once.
                mLoadLayout.setVisibility(View.VISIBLE);
                intGetData();
                if (!NetWorkUtils.isNetworkConnected(this)) {
                    setImmersionGone();
                }
                break;
            case R.id.tv_no_net_work:
                //直接打开网络设置界面
                startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
                break;
            case R.id.ll_money://跳转明细-现金界面
                startActivity(new Intent(mContext, MyIncomeCashActivity.class));
                break;
            case R.id.ll_point://跳转明细-积分界面
                Intent rlIntent = new Intent(mContext, MyIncomeCashActivity.class);
                // The same cash-detail screen is used for coins. This extra tells it to show the
                // coin view.
                rlIntent.putExtra("isShowCoin","isShowCoin");
                startActivity(rlIntent);
                break;
            case R.id.ll_disciple://我的徒弟
                startActivity(new Intent(mContext, MyDiscipleActivity.class));
                break;
            case R.id.ll_disciples://我的徒孙
                Intent discipleIntent = new Intent(mContext, MyDiscipleActivity.class);
                // Opens the same follower screen as the tile above, with an extra that picks the
                // second-level tab.
                discipleIntent.putExtra("discipleVp","discipleSon");
                startActivity(discipleIntent);
                break;
            case R.id.tv_copy_code://复制邀请码
                String invitaCode = mTvMyInvitaCode.getText().toString();
                // Only copies when the summary has filled in a code; otherwise the tap does
                // nothing.
                if (!TextUtils.isEmpty(invitaCode)) {
                    ToolsUtils.setCopy(mContext, invitaCode);
                }
                break;
            case R.id.what_money:
                startActivity(new Intent(this, HelpFeedBackActivity.class));
                break;
            default:
                break;
        }
    }

    /* 任务列表点击事件
     * taskBean (任务列表数据)
     * taskBean.getAc_type().equals("0")：任务类型
     * taskBean.getId()：任务id
     * */
    @Override
    public void taskBtOnClick(NewTaskBean.DataBean.ListaBean taskBean) {
        // An ac_type of "0" means an in-app target chosen by id. Any other type opens the task's
        // ac_url in a web view. For example, type "1" with a URL opens FoundWebViewActivity.
        if (taskBean.getAc_type().equals("0")) {//按任务id跳转App内界面
            // Ids are compared as strings. An id not listed here, such as "3", reaches default and
            // does nothing.
            switch (taskBean.getId()) {
                // Ids 2, 4, 5, 27 and 28 all go to startHome.
                case "2":
                    startHome();
                    break;
                case "4":
                    startHome();
                    break;
                case "5":
                    startHome();
                    break;
                case "8": //绑定手机号
                    startActivity(new Intent(mContext, BindingPhoneActivity.class));
                    break;
                case "10": //签到
                    startActivity(new Intent(this, SignInActivity.class));
                    break;
                case "12":
                    startActivity(new Intent(mContext, InvitationNumberActivity.class));
                    break;
                case "14":
                    startActivity(new Intent(mContext, InvitationFriendsThreeActivity.class));
                    break;
                case "15":
                    Intent discipleIntent = new Intent(mContext, MyDiscipleActivity.class);
                    discipleIntent.putExtra("discipleVp","awakenDisciple");
                    startActivity(discipleIntent);
                    break;
                case "17":
                    // Does the same as startHome, but also posts "changeHs" after "changeFra".
                    Intent intent1 = new Intent(mContext, HomeActivity.class);
                    intent1.putExtra("task", "task");
                    startActivity(intent1);
                    RxBus.getDefault().post("changeFra");
                    RxBus.getDefault().post("changeHs");
                    break;
                case "18": //下载App
                    startActivity(new Intent(mContext, DownloadTaskActivity.class));
                    break;
                case "25": //开启推送
                    // The dialog depends on the flag read in onCreate. If the user turns on
                    // notifications in settings and comes back, the notification dialog can still
                    // show until the screen is recreated.
                    if (!areNotificationsEnabled){
                        NotificationDialog.newInstance().show(getFragmentManager(), "openNotification");
                    }else {
                        ReadingNoticeDialog.newInstance().show(getFragmentManager(), "readingNoticeDialog");
                    }
                    break;
                case "26":
                    // Id 26 opens the same invite screen as id 14.
                    startActivity(new Intent(mContext, InvitationFriendsThreeActivity.class));
                    break;
                case "27":
                    startHome();
                    break;
                case "28":
                    startHome();
                    break;
                default:
                    break;
            }
        } else {
            FoundWebViewActivity.goFoundWebView(mContext, taskBean.getAc_url(), "");
        }
    }
    /**
     * Opens HomeActivity with the "task" extra, then posts "changeFra" on the default RxBus for
     * its subscribers.
     */
    private void startHome() {
        Intent intent1 = new Intent(mContext, HomeActivity.class);
        intent1.putExtra("task", "task");
        startActivity(intent1);
        RxBus.getDefault().post("changeFra");
    }
}
