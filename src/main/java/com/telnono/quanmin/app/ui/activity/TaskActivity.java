/*
 * Drives the task hall screen, which shows the user's avatar, name, cash and coin balances, a
 * banner, a flipping line of messages and two task lists. onCreate binds the views, fills the
 * header from SetData and starts two independent requests. The task list request fills the banner,
 * the flipper, the apprentice count, the invitation text and both list adapters, while the account
 * request fills only the balances. The loading dialog opened in onCreate is closed by the task
 * list callback, and a failed task list swaps the scroll content for a tappable empty view that
 * retries. Task buttons inside the lists reach this activity through a static callback on
 * TaskAdapter, registered in onCreate and onResume and cleared in onPause.
 */
package com.telnono.quanmin.app.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.gyf.barlibrary.ImmersionBar;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.ContactVo;
import com.telnono.quanmin.app.server.bean.TaskBean;
import com.telnono.quanmin.app.server.bean.Useraccount;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.activity.AddressBookActivity;
import com.telnono.quanmin.app.ui.activity.task.EveryDayLotteryActivity;
import com.telnono.quanmin.app.ui.activity.task.SignInActivity;
import com.telnono.quanmin.app.ui.activity.task.InvitationFriendsThreeActivity;
import com.telnono.quanmin.app.ui.activity.task.InvitationNumberActivity;
import com.telnono.quanmin.app.ui.activity.MyDiscipleActivity;
import com.telnono.quanmin.app.ui.activity.task.OpenTreasureBoxActivity;
import com.telnono.quanmin.app.ui.activity.ShareStrategyActivity;
import com.telnono.quanmin.app.ui.adapter.TaskAdapter;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.LoadDialog;
import com.telnono.quanmin.app.ui.widget.MyListView;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.utils.ImageLoaderBanner;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.img.CircleImageView;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 任务页
 */
public class TaskActivity extends BaseActivity implements View.OnClickListener {
    private ViewFlipper viewFlipper;
    private View view;
    private List<ContactVo> lists = new ArrayList<ContactVo>();
    private MyListView lv_task_novice; // 新手任务ListView
    private MyListView lv_task_daily; // 日常任务ListView
    private TextView title_left;
    private CircleImageView iv_user_photo;
    private TextView tv_user_name;
    private TextView tv_task_disciple;
    private ScrollView scroll_view;
    private TaskAdapter taskAdapter;
    private TextView tvCash;
    private TextView tvCoin;
    private Banner myBanner;
    /**
     * Null until the task list response arrives, so tapping the contact invitation task before
     * then passes a null content extra.
     */
    private String smsInvitation; // 短信邀请好友内容
    private LinearLayout task_invitation_friends;
    private LinearLayout task_day_sign;
    /**
     * Replaced by each task list response; one flipper item is inflated per entry.
     */
    private List<String> message; // TextView中的所有字符串
    private LinearLayout what_money;
    private View view_data_no_one;
    private View view_data_no_two;
    private LinearLayout layout_new_task;
    private LinearLayout layout_day_task;
    private LinearLayout bottom_more;
    private LinearLayout ll_money;
    private LinearLayout ll_point;
    private LinearLayout ll_disciple;
    private Subscription subscription;
    private LinearLayout mLlNoEmptyview;
    /**
     * Rebuilt on every task list response from the src of each activity entry, in server order.
     */
    private List<String> bannerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kh_activity_task);
        ImmersionBar.with(this).statusBarDarkFont(false)
                .statusBarColor(R.color.tvRed).init();//状态栏图标及背景颜色
        setTitle("任务大厅");
        // Must run right after setContentView, since every later step reads the fields it assigns.
        initFindView();
        // Stops the nested list from taking focus, which could otherwise make the enclosing
        // ScrollView jump to it; together with the scroll below, the page opens at its header.
        lv_task_novice.setFocusable(false);

        scroll_view.smoothScrollTo(0, 0);
        // Dismissed only at the end of the task list callback; the account request never touches
        // it.
        LoadDialog.show(mContext, "加载中");
        initViewValue();
        // The two requests run independently, so balances and task data may arrive in either
        // order.
        intGetData();
        initUserData();
        // Registers the static button callback; onResume registers it again because onPause clears
        // it.
        lvOperation();

        // 轮播图监听
        myBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Every banner position leads to the same invitation screen; the position argument
                // is ignored.
                startActivity(new Intent(mContext, InvitationFriendsThreeActivity.class));
            }
        });
    }

    private void initViewValue() {
        String userName = SetData.getUserName();
        String headImg = SetData.getHeadImg();
        // The placeholder is shown while the avatar from headImg loads.
        Glide.with(mContext).load(headImg).placeholder(R.drawable.ic_launcher).
                into(iv_user_photo);
        tv_user_name.setText(userName);
    }

    private void lvOperation() { // 任务按钮点击处理

        // The callback is held statically by TaskAdapter, so it is shared by every adapter
        // instance, including the two built in intGetData.
        TaskAdapter.setTaskBtOnClick(new TaskAdapter.TaskBtOnClick() {
            @Override
            public void setBtClick(String id) {
                // Task ids arrive as strings and are matched exactly; an id not listed here, such
                // as "7", does nothing.
                if (id.equals("12")) { // 邀请码
                    startActivity(new Intent(mContext,
                            InvitationNumberActivity.class));
                } else if (id.equals("13")) { // 邀请联系人
                    Intent intent = new Intent(mContext,
                            AddressBookActivity.class);
                    // Passes the invitation text from the last task list response under the key
                    // content.
                    intent.putExtra("content", smsInvitation);
                    startActivity(intent);
                } else if (id.equals("8")) { // 绑定手机号码
                    startActivity(new Intent(mContext,
                            BindingPhoneActivity.class));
                } else if (id.equals("14")) { // 邀请好友
                    startActivity(new Intent(mContext, InvitationFriendsThreeActivity.class));
                } else if (id.equals("9")) { // 开宝箱
                    startActivity(new Intent(mContext,
                            OpenTreasureBoxActivity.class));
                } else if (id.equals("11")) { // 每日抽奖
                    startActivity(new Intent(mContext,
                            EveryDayLotteryActivity.class));
                } else if (id.equals("3")) { // 分享赚金币
                    startActivity(new Intent(mContext, ShareStrategyActivity.class));
                } else if (id.equals("4")) {
                    // Ids "4", "2" and "5" all open HomeActivity and post the string changeFra on
                    // the default RxBus, so subscribers on that bus receive the same signal for
                    // each of the three tasks.
                    startActivity(new Intent(mContext, HomeActivity.class));
                    RxBus.getDefault().post("changeFra");
                } else if (id.equals("2")) {
                    startActivity(new Intent(mContext, HomeActivity.class));
                    RxBus.getDefault().post("changeFra");
                } else if (id.equals("5")) {
                    startActivity(new Intent(mContext, HomeActivity.class));
                    RxBus.getDefault().post("changeFra");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers because onPause set the shared callback to null; without this, task buttons
        // would do nothing after returning from another screen.
        lvOperation();
    }

    @Override
    protected void onPause() {
        // Cleared before the activity leaves the foreground so the static field no longer points
        // at this activity's callback while it is in the background or destroyed.
        TaskAdapter.setTaskBtOnClick(null);
        super.onPause();
    }

    // 权限检测回调
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1 is handled; an empty grantResults, as when the request is
        // interrupted, counts as a denial just like an explicit refusal.
        if (requestCode == 1) {
            if (grantResults.length <= 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                NToast.shortToast(mContext, "未获取到通讯录权限");
            }
        }
        // Passed on to BaseActivity for every request code, including 1.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 获取任务列表接口数据
     */
    private void intGetData() {
        // Sends uid and token from SetData as POST key/value pairs to the Tasklist/list path under
        // the task base URL.
        ServerControl sc = new ServerControl(Request.Method.POST,
                TopAction.getTaskUrl() + "Tasklist/list", "uid",
                SetData.getUserID(), "token", SetData.getToken());
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                // When isContinue is false, the scroll content is hidden and the empty view shown;
                // tapping that view calls this method again.
                if (sr.isContinue) {
                    try {
                        scroll_view.setVisibility(View.VISIBLE);
                        mLlNoEmptyview.setVisibility(View.GONE);

                        Gson gson = new Gson();
                        // A malformed body throws JsonSyntaxException, caught below, leaving the
                        // views as they were apart from the visibility switch above.
                        TaskBean taskBean = gson.fromJson(sr.bodyData.toString(), TaskBean.class);
                        TaskBean.DataBean data = taskBean.getData();

                        // With a null data block the page stays visible but its lists, banner and
                        // counts are left unfilled.
                        if (data != null) {
                            scroll_view.setVisibility(View.VISIBLE);
                            // Each section is hidden when its list is empty; for instance zero
                            // novice tasks and three daily tasks shows only the daily section.
                            if (data.getNovice().size() == 0) {
                                layout_new_task.setVisibility(View.GONE);
                            } else if (data.getNovice().size() > 0) {
                                layout_new_task.setVisibility(View.VISIBLE);
                            }

                            if (data.getDaily().size() == 0) {
                                layout_day_task.setVisibility(View.GONE);
                            } else if (data.getDaily().size() > 0) {
                                layout_day_task.setVisibility(View.VISIBLE);
                            }

                            List<TaskBean.DataBean.ActivityBean> activity = data.getActivity();

                            // Each activity entry contributes its src, so three entries give a
                            // three-image banner.
                            bannerList = new ArrayList<>();
                            for (int i = 0; i < activity.size(); i++) {
                                bannerList.add(activity.get(i).getSrc());
                            }
                            myBanner.setImages(bannerList);
                            // start is called after setImages so the banner plays the list just
                            // supplied.
                            myBanner.start();

                            // Concatenating with an empty string turns the apprentice count into
                            // text for setText.
                            tv_task_disciple.setText(data.getApprentice() + "");
                            smsInvitation = data.getSmsInvitation(); // 短信邀请内容
                            message = data.getMessage();
                            // Each message gets its own inflated layout_custom item whose TextView
                            // holds the text, added to the flipper in list order.
                            for (int i = 0; i < message.size(); i++) {
                                view = LayoutInflater.from(
                                        getApplicationContext()).inflate(
                                        R.layout.layout_custom, null);
                                TextView textView = (TextView) view
                                        .findViewById(R.id.item_viewFlipper);
                                textView.setText(message.get(i));
                                viewFlipper.addView(view);
                            }

                            // Adapter
                            taskAdapter = new TaskAdapter(mContext, data, 0);
                            // Both lists get the whole data block; the last argument, 0 here and 1
                            // for the daily list, is what separates novice rows from daily rows.
                            lv_task_novice.setAdapter(new TaskAdapter(mContext, data, 0));
                            lv_task_daily.setAdapter(new TaskAdapter(mContext, data, 1));
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        // Parse errors are printed and sent to the analytics error report rather
                        // than shown to the user.
                        MobclickAgent.reportError(mContext, e);
                    }
                } else {
                    scroll_view.setVisibility(View.GONE);
                    mLlNoEmptyview.setVisibility(View.VISIBLE);
                }
                // Runs on both branches and after a caught parse error, so the dialog from
                // onCreate closes whatever the outcome.
                LoadDialog.dismiss(mContext);
            }
        };
        sc.startVolley();
    }

    // 用户钱币、等级接口数据获取
    private void initUserData() {
        // A GET with uid and token embedded in the path; with uid 7 and token abc the path ends
        // useraccount/get/uid/7/token/abc/.
        ServerControl sc = new ServerControl(Request.Method.GET,
                TopAction.getMemberUrl() + "useraccount/get/uid/"
                        + SetData.getUserID() + "/token/" + SetData.getToken()
                        + "/");
        sc.serverListener = new ServerControl.ServerListener() {
            private String format;

            @Override
            public void serverFinish(ServerResult sr) {
                // A failed request leaves the balance views showing whatever they held before.
                if (sr.isContinue) {
                    try {
                        // Parsed with JSON.parseObject rather than Gson; any exception, from bad
                        // JSON or a missing data block, is caught below and reported the same way
                        // as in intGetData.
                        Useraccount useraccount = JSON.parseObject(
                                sr.bodyData.toString(), Useraccount.class);
                        String coin = useraccount.getData().getCoin(); // 钱币
                        String cash = (useraccount.getData().getCash()); // 现金
                        // Appending an empty string turns a null balance into the text null rather
                        // than throwing.
                        tvCash.setText(cash + "");
                        tvCoin.setText(coin + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext, e);
                    }
                }
            }
        };
        sc.startVolley();
    }

    // 初始化界面
    private void initFindView() {
        viewFlipper = (ViewFlipper) findViewById(R.id.task_view_flipper);
        lv_task_novice = (MyListView) findViewById(R.id.lv_task_novice);
        lv_task_daily = (MyListView) findViewById(R.id.lv_task_daily);
        title_left = (TextView) findViewById(R.id.title_left);
        iv_user_photo = (CircleImageView) findViewById(R.id.iv_user_photo);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_task_disciple = (TextView) findViewById(R.id.tv_task_disciple);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        tvCash = (TextView) findViewById(R.id.tv_task_cash);
        tvCoin = (TextView) findViewById(R.id.tv_task_coin);
        myBanner = (Banner) findViewById(R.id.myBanner);
        task_invitation_friends = (LinearLayout) findViewById(R.id.task_invitation_friends);
        task_day_sign = (LinearLayout) findViewById(R.id.task_day_sign);
        layout_new_task = (LinearLayout) findViewById(R.id.layout_new_task);
        layout_day_task = (LinearLayout) findViewById(R.id.layout_day_task);
        view_data_no_one = findViewById(R.id.view_data_no_one);
        view_data_no_two = findViewById(R.id.view_data_no_two);
        bottom_more = (LinearLayout) findViewById(R.id.bottom_more);
        what_money = (LinearLayout) findViewById(R.id.what_money);
        ll_money = (LinearLayout) findViewById(R.id.ll_money);
        ll_point = (LinearLayout) findViewById(R.id.ll_point);
        ll_disciple = (LinearLayout) findViewById(R.id.ll_disciple);
        mLlNoEmptyview = (LinearLayout) findViewById(R.id.ll_no_emptyview);

        // Set before any images are supplied, so the banner can use this loader when intGetData
        // later passes the src strings.
        myBanner.setImageLoader(new ImageLoaderBanner());
        // Eight views share this activity as click listener; onClick tells them apart by id.
        title_left.setOnClickListener(this);
        task_invitation_friends.setOnClickListener(this);
        task_day_sign.setOnClickListener(this);
        what_money.setOnClickListener(this);
        ll_money.setOnClickListener(this);
        ll_disciple.setOnClickListener(this);
        ll_point.setOnClickListener(this);
        mLlNoEmptyview.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // ll_money and ll_point open the same income screen; ids not listed fall through and do
        // nothing.
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.what_money:
                startActivity(new Intent(this, HelpFeedBackActivity.class));
                break;
            case R.id.ll_no_emptyview:
                // Retries the task list only; the balance request is not repeated.
                intGetData();
                break;
            case R.id.ll_money:
                startActivity(new Intent(mContext, MyIncomeActivity.class));
                break;
            case R.id.ll_point:
                startActivity(new Intent(mContext, MyIncomeActivity.class));
                break;
            case R.id.ll_disciple:
                startActivity(new Intent(mContext, MyDiscipleActivity.class));
                break;
            case R.id.task_invitation_friends:
                startActivity(new Intent(this, InvitationFriendsThreeActivity.class));
                break;
            case R.id.task_day_sign:
                startActivity(new Intent(this, SignInActivity.class));
                break;
        }
    }
}
