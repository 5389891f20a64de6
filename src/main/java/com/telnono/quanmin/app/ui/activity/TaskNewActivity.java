/*
 * Shows a task hall screen that fires three independent requests through ServerControl: summary
 * totals with scrolling messages, the task list, and the coin and cash balances. Any successful
 * callback swaps the loader for the scroll content with a transparent title bar. A failed
 * task-list request, or no network at setup, shows the empty view with a solid title bar instead.
 * Task rows call back into taskBtOnClick, which routes by action type and id to other screens or a
 * web page, and scrolling past a threshold switches the title between transparent and solid.
 */
package com.telnono.quanmin.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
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
import com.telnono.quanmin.app.server.bean.NewPeopleGiftBean;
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
import com.telnono.quanmin.app.utils.NetWorkUtils;
import com.telnono.quanmin.app.utils.ToolsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Also implements TaskNewAdapter.TaskBtOnClick; each new adapter gets this activity registered as
 * its row listener.
 */
public class TaskNewActivity extends BaseActivity implements View.OnClickListener, TaskNewAdapter.TaskBtOnClick {
		private RelativeLayout mRlTopTitle;
		private ListLoadFragment mLoadLayout;
		private ScrollView mSrNoEmptyView;
		private MyListView mLvTask;
		private TextView tvCoin;
		private TextView tvCash;
		private TextView mTvMyInvitaCode;
		private TextView mTvTaskDisciple;
		private TextView mTvTaskApprentice;
		private ViewFlipper viewFlipper;
		/**
		 * Holds only the most recently inflated flipper item; it is reassigned for every message.
		 */
		private View view;
		private List<String> message;
		/**
		 * Replaced with a new instance each time a task-list response arrives, including after a
		 * retry.
		 */
		private TaskNewAdapter taskAdapter;
		/**
		 * Assigned only in onCreate, so it keeps the state read when the screen opened even if the
		 * user changes notification settings later.
		 */
		private boolean areNotificationsEnabled;
		private ArticleScrollview scroll_view;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.kh_activity_new_task);
				// Sets the initial solid status bar for the loading state; the scroll callbacks
				// and setImmersionVisibility later switch it to transparent.
				ImmersionBar.with(this).statusBarView(R.id.task_top_view).statusBarDarkFont(false).statusBarColor(R.color.tvRedNoChange).init();
				NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mContext);
				areNotificationsEnabled = notificationManagerCompat.areNotificationsEnabled();
				setTitle("任务大厅");
				String isInvitation = getIntent().getStringExtra("isInvitation");
				initFindView();
				// Initial loading state: the content is hidden, the title is solid and the loader
				// is visible until the first callback arrives.
				scroll_view.smoothScrollTo(0, 0);
				scroll_view.setVisibility(View.GONE);
				mRlTopTitle.setBackgroundColor(Color.parseColor("#e31c19"));
				mLoadLayout.setVisibility(View.VISIBLE);
				// Requests go out before initEvent runs, so when offline initEvent then switches
				// the already-loading screen to the empty view.
				intGetData();
				initEvent();
				// The newcomers request is sent only when the extra equals "isInvitation", as
				// passed through startTaskActivity.
				if (isInvitation != null && !TextUtils.isEmpty(isInvitation) && isInvitation.equals("isInvitation")) {
						initTaskInvitationDialog();
				}
				FunctionManage.statisticalPvUv(mContext, "TaskHall");
		}

		/**
		 * Requests the newcomers endpoint and touches no views; on success it only posts
		 * "getUserInfo" on the RxBus for other subscribers.
		 */
		private void initTaskInvitationDialog() {
				ServerControl sc = new ServerControl(1, TopAction.getTaskUrl() + "Tasklist/newcomers/");
				sc.serverListener = new ServerControl.ServerListener() {
						@Override
						public void serverFinish(ServerResult sr) {
								// A response with isContinue false is ignored without any report.
								if (sr.isContinue) {
										try {
												NewPeopleGiftBean newPeopleGiftBean = JSON.parseObject(sr.bodyData.toString(), NewPeopleGiftBean.class);
												NewPeopleGiftBean.DataBean data = newPeopleGiftBean.getData();
												data.getCash();
												data.getCoin();
												// Posted only after parsing succeeds; a parse
												// failure or null data skips the post and reports
												// the exception instead.
												RxBus.getDefault().post("getUserInfo");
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
		 * Pass "isInvitation" to trigger the newcomers request in onCreate; null or any other
		 * value skips it.
		 */
		public static void startTaskActivity(Context context, String isInvitation) {
				Intent in = new Intent(context, TaskNewActivity.class);
				in.putExtra("isInvitation", isInvitation);
				context.startActivity(in);
		}

		/**
		 * The three requests run independently, and their callbacks can arrive in any order. Any
		 * success calls setImmersionVisibility, but only a failure of the list request calls
		 * setImmersionGone. For example, totals succeed first and show the content, then the list
		 * fails and the empty view replaces it.
		 */
		private void intGetData() {
				ServerControl sc = new ServerControl(1, TopAction.getTaskUrl() + "Tasklistsec/listtotal");
				sc.serverListener = new ServerControl.ServerListener() {
						@Override
						public void serverFinish(ServerResult sr) {
								try {
										if (sr.isContinue) {
												// Content is shown before parsing, so if parsing
												// throws, the screen stays visible with old or
												// default texts and the error is only reported.
												setImmersionVisibility();
												Gson gson = new Gson();
												TaskUserInfoBean taskUserInfoBean = gson.fromJson(sr.bodyData.toString(), TaskUserInfoBean.class);
												TaskUserInfoBean.DataBean taskBeanData = taskUserInfoBean.getData();
												// With null data, the previous invite code, counts
												// and flipper items stay as they were.
												if (taskBeanData != null) {
														mTvMyInvitaCode.setText(taskBeanData.getInviCode());
														mTvTaskApprentice.setText(taskBeanData.getApprenticeTotle());
														mTvTaskDisciple.setText(taskBeanData.getDiscipleTotle());
														message = taskBeanData.getMessage();
														// A null message list throws here, before
														// removeAllViews, so the flipper keeps its earlier
														// children.
														int size = message.size();
														// Clearing first keeps a retry from duplicating
														// items; three messages yield exactly three inflated
														// children.
														viewFlipper.removeAllViews();
														//  进行for循环添加
														for (int i = 0; i < size; i++) {
																view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_custom, null);
																TextView textView = view.findViewById(R.id.item_viewFlipper);
																textView.setText(message.get(i));
																viewFlipper.addView(view);
														}
												}
										}
								} catch (Exception e) {
										e.printStackTrace();
										MobclickAgent.reportError(mContext, e);
								}
						}
				};
				sc.startVolley();
				ServerControl sc1 = new ServerControl(1, TopAction.getTaskUrl() + "Tasklistsec/list");
				sc1.serverListener = new ServerControl.ServerListener() {
						@Override
						public void serverFinish(ServerResult sr) {
								try {
										if (sr.isContinue) {
												setImmersionVisibility();
												Gson gson = new Gson();
												NewTaskBean taskBean = gson.fromJson(sr.bodyData.toString(), NewTaskBean.class);
												// A null data list leaves any earlier adapter in
												// place.
												if (taskBean.getData() != null) {
														List<NewTaskBean.DataBean> taskBeanData = taskBean.getData();
														// The adapter receives the notification flag
														// captured in onCreate.
														taskAdapter = new TaskNewAdapter(mContext, taskBeanData, areNotificationsEnabled);
														mLvTask.setAdapter(taskAdapter);
														taskAdapter.setTaskBtOnClick(TaskNewActivity.this);
												}
										} else {
												// Only this request's failure switches the screen to
												// the empty view.
												setImmersionGone();
										}
								} catch (Exception e) {
										e.printStackTrace();
										MobclickAgent.reportError(mContext, e);
										// A parse or binding exception is treated like a failed
										// response.
										setImmersionGone();
								}
						}
				};
				sc1.startVolley();
				ServerControl sc2 = new ServerControl(1, TopAction.getMemberUrl() + "useraccount/get/");
				sc2.serverListener = new ServerControl.ServerListener() {
						@SuppressLint("SetTextI18n")
						@Override
						public void serverFinish(ServerResult sr) {
								try {
										if (sr.isContinue) {
												setImmersionVisibility();
												Useraccount useraccount = JSON.parseObject(sr.bodyData.toString(), Useraccount.class);
												String coin = useraccount.getData().getCoin();
												String cash = useraccount.getData().getCash();
												// String concatenation turns a null value into the
												// literal text "null" rather than throwing.
												tvCash.setText("" + cash);
												tvCoin.setText("" + coin);
										}
								} catch (Exception e) {
										e.printStackTrace();
										MobclickAgent.reportError(mContext, e);
								}
						}
				};
				sc2.startVolley();
		}

		/**
		 * Content mode uses a title with alpha zero and a transparent status bar bound to
		 * task_top_view. It hides both the empty view and the loader.
		 */
		private void setImmersionVisibility() {
				scroll_view.setVisibility(View.VISIBLE);
				mRlTopTitle.setBackgroundColor(Color.parseColor("#00000000"));
				ImmersionBar.with(this).statusBarView(R.id.task_top_view).statusBarDarkFont(false).statusBarColor(R.color.transparent).init();
				mSrNoEmptyView.setVisibility(View.GONE);
				mLoadLayout.setVisibility(View.GONE);
		}

		/**
		 * Error mode is the reverse of content mode. Here the ImmersionBar chain is built without
		 * statusBarView, unlike the other calls.
		 */
		private void setImmersionGone() {
				scroll_view.setVisibility(View.GONE);
				mRlTopTitle.setBackgroundColor(Color.parseColor("#e31c19"));
				ImmersionBar.with(this).statusBarDarkFont(false).statusBarColor(R.color.tvRedNoChange).init();
				mSrNoEmptyView.setVisibility(View.VISIBLE);
				mLoadLayout.setVisibility(View.GONE);
		}

		private void initEvent() {
				// Checked once at setup; the requests from intGetData are already in flight.
				if (!NetWorkUtils.isNetworkConnected(this)) {
						setImmersionGone();
				}
				scroll_view.setOnScrollChangeListener(new ArticleScrollview.OnScrollChangeListener() {
						@Override
						public void onScrollChanged(ArticleScrollview v, int l, int t, int oldl, int oldt) {
								// The threshold is a 100 pixel vertical offset: t of 150 gives the
								// solid title, t of 40 the transparent one. ImmersionBar is
								// re-initialised on every scroll event.
								if (t > 100) {
										mRlTopTitle.setBackgroundColor(Color.parseColor("#e31c19"));
										ImmersionBar.with(TaskNewActivity.this).statusBarDarkFont(false).statusBarColor(R.color.tvRedNoChange).init();
								} else {
										mRlTopTitle.setBackgroundColor(Color.parseColor("#00000000"));
										ImmersionBar.with(TaskNewActivity.this).statusBarView(R.id.task_top_view).statusBarDarkFont(false).statusBarColor(R.color.transparent).init();
								}
						}
				});
		}

		private void initFindView() {
				// Every view must be looked up here before onCreate touches scroll_view or
				// mRlTopTitle.
				mRlTopTitle = (RelativeLayout) findViewById(R.id.tl_top_title);
				viewFlipper = (ViewFlipper) findViewById(R.id.task_view_flipper);
				mLvTask = (MyListView) findViewById(R.id.lv_task);
				mTvTaskDisciple = (TextView) findViewById(R.id.tv_task_disciple);
				mTvTaskApprentice = (TextView) findViewById(R.id.tv_task_apprentice);
				scroll_view = (ArticleScrollview) findViewById(R.id.scroll_view);
				tvCash = (TextView) findViewById(R.id.tv_task_cash);
				tvCoin = (TextView) findViewById(R.id.tv_task_coin);
				mSrNoEmptyView = (ScrollView) findViewById(R.id.sr_no_emptyview);
				mTvMyInvitaCode = (TextView) findViewById(R.id.tv_my_invita_code);
				findViewById(R.id.tv_copy_code).setOnClickListener(this);
				findViewById(R.id.ll_no_emptyview).setOnClickListener(this);
				findViewById(R.id.tv_no_net_work).setOnClickListener(this);
				findViewById(R.id.rl_title_left).setOnClickListener(this);
				findViewById(R.id.what_money).setOnClickListener(this);
				// findFragmentById returns null if the layout declares no fragment with this id.
				mLoadLayout = (ListLoadFragment) getSupportFragmentManager().findFragmentById(R.id.fra_list_load);
				findViewById(R.id.ll_disciples).setOnClickListener(this);
				findViewById(R.id.ll_disciple).setOnClickListener(this);
				findViewById(R.id.ll_point).setOnClickListener(this);
				findViewById(R.id.ll_money).setOnClickListener(this);
				mSrNoEmptyView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
				switch (v.getId()) {
						case R.id.rl_title_left:
								finish();
								break;
						// A retry resends all three requests and shows the loader again; if still
						// offline, the empty view comes back at once.
						case R.id.ll_no_emptyview:
								mLoadLayout.setVisibility(View.VISIBLE);
								intGetData();
								if (!NetWorkUtils.isNetworkConnected(this)) {
										setImmersionGone();
								}
								break;
						case R.id.tv_no_net_work:
								startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
								break;
						case R.id.ll_money:
								startActivity(new Intent(mContext, MyIncomeCashActivity.class));
								break;
						// Opens the same income screen as ll_money, but with the isShowCoin extra.
						case R.id.ll_point:
								final Intent rlIntent = new Intent(mContext, MyIncomeCashActivity.class);
								rlIntent.putExtra("isShowCoin", "isShowCoin");
								startActivity(rlIntent);
								break;
						case R.id.ll_disciple:
								// 我的徒弟
								startActivity(new Intent(mContext, MyDiscipleActivity.class));
								break;
						case R.id.ll_disciples:
								// 我的徒孙
								Intent discipleIntent = new Intent(mContext, MyDiscipleActivity.class);
								discipleIntent.putExtra("discipleVp", "discipleSon");
								startActivity(discipleIntent);
								break;
						case R.id.tv_copy_code:
								// Before the totals response arrives, this is whatever text the
								// layout gives the view; copying is skipped only when it is empty.
								String invitaCode = mTvMyInvitaCode.getText().toString();
								if (!TextUtils.isEmpty(invitaCode)) {
										ToolsUtils.setCopy(mContext, invitaCode);
								}
								break;
						case R.id.what_money:
								startActivity(new Intent(this, HelpFeedBackActivity.class));
								break;
				}
		}

		@Override
		public void taskBtOnClick(NewTaskBean.DataBean.ListaBean bean) {
				// An ac_type of "0" routes natively by id; any other value opens ac_url in
				// FoundWebViewActivity with an empty second argument.
				if (bean.getAc_type().equals("0")) {
						// 每一项点击事件
						switch (bean.getId()) {
								case "10":
										startActivity(new Intent(this, SignInActivity.class));
										break;
								case "12":
										// 邀请好友
										startActivity(new Intent(mContext, InvitationNumberActivity.class));
										break;
								case "8":
										startActivity(new Intent(mContext, BindingPhoneActivity.class));
										break;
								case "14":
										startActivity(new Intent(mContext, InvitationFriendsThreeActivity.class));
										break;
								// Ids 2, 4 and 5 share the same home navigation.
								case "2":
								case "4":
								case "5":
										startHome();
										break;
								case "15":
										// 唤醒徒弟
										Intent discipleIntent = new Intent(mContext, MyDiscipleActivity.class);
										discipleIntent.putExtra("discipleVp", "awakenDisciple");
										startActivity(discipleIntent);
										break;
								case "18":
										startActivity(new Intent(mContext, DownloadTaskActivity.class));
										break;
								// Does the same as startHome and additionally posts "changeHs".
								case "17":
										Intent intent1 = new Intent(mContext, HomeActivity.class);
										intent1.putExtra("task", "task");
										startActivity(intent1);
										RxBus.getDefault().post("changeFra");
										RxBus.getDefault().post("changeHs");
										break;
								case "25":
										// 读贴提醒
										if (!areNotificationsEnabled) {
												NotificationDialog.newInstance().show(getFragmentManager(), "openNotification");
										} else {
												ReadingNoticeDialog.newInstance().show(getFragmentManager(), "readingNoticeDialog");
										}
										break;
						}
				} else {
						// 任务
						FoundWebViewActivity.goFoundWebView(mContext, bean.getAc_url(), "");
				}
		}

		/**
		 * Opens HomeActivity with the task extra and posts "changeFra"; this activity is not
		 * finished, so it stays on the back stack.
		 */
		private void startHome() {
				Intent intent1 = new Intent(mContext, HomeActivity.class);
				intent1.putExtra("task", "task");
				startActivity(intent1);
				RxBus.getDefault().post("changeFra");
		}
}
