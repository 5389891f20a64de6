/*
 * Shows the user's wallet: cash and coin balances, yesterday's coin-to-cash rate and earnings, a
 * tabbed pager with cash and coin pages, and a promotional banner. onCreate binds the views and
 * then fires two independent requests: one for the account figures, and one for the banner images
 * and the share reward. Each callback fills its views whenever its response arrives. A failed
 * account request replaces the content with an empty view, and tapping it reruns both requests.
 * The last cash value is kept for the withdrawal screen, and destroying the activity posts a
 * refresh event on RxBus.
 */
package com.telnono.quanmin.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.flyco.tablayout.SlidingTabLayout;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.MyIncomeBannerBean;
import com.telnono.quanmin.app.server.bean.Useraccount;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.activity.old.CashRecordNewActivity;
import com.telnono.quanmin.app.ui.activity.task.InvitationFriendsThreeActivity;
import com.telnono.quanmin.app.ui.activity.ShareStrategyActivity;
import com.telnono.quanmin.app.ui.adapter.IncomeVpAdapter;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.fragment.MoneyFragment;
import com.telnono.quanmin.app.ui.fragment.PointFragment;
import com.telnono.quanmin.app.utils.ImageLoaderBanner;
import com.telnono.quanmin.app.utils.SetData;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class MyIncomeActivity extends BaseActivity implements View.OnClickListener {
    private String userID;
    private SlidingTabLayout mIncomeTabLayout;
    private ViewPager mIncomeVp;
    private Button mIncomeBt;
    private TextView mTvIncomeMoney;
    private TextView mTvIncomePoint;
    private TextView mTvIncomeRate;
    private LinearLayout withdrawal;
    private LinearLayout mLlNoEmptyView;
    private ImageView mIvNoNetWork;
    private CoordinatorLayout coordinator;
    /**
     * Last cash balance from the account response; it stays null until one succeeds, and onClick
     * then leaves it out of the withdrawal intent.
     */
    private String cash;
    private TextView tv_lastProfit;
    private LinearLayout what_money;
    private Banner banner;
    /**
     * Image URLs fed to the banner; the same list is reused across reloads, so setBanner clears it
     * before refilling.
     */
    private List<String> listBanner = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_income);
        userID = SetData.getUserID();
        setTitle("我的钱包");
        // Views must be bound before the requests start, because their callbacks write straight
        // into them.
        initView();
        setBanner();
        initGetData();
        // Builds the tab pager right away so the tabs exist before account data arrives; every
        // successful account response builds it again.
        initEvent();
        // Every banner image, whatever its position, opens the same invitation screen.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                startActivity(new Intent(mContext, InvitationFriendsThreeActivity.class));
            }
        });
    }

    private void initGetData() {
        // The uid and token are embedded as path segments, with a trailing slash after the token.
        ServerControl sc = new ServerControl(Request.Method.GET, TopAction.getMemberUrl() + "useraccount/get/uid/" + SetData.getUserID() + "/token/" + SetData.getToken() +
                "/");

        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                // A response with isContinue false counts as a failed load: the content and share
                // button are hidden and the tap-to-retry empty view is shown.
                if (sr.isContinue) {
                    try {
                        // Creates a new adapter with fresh MoneyFragment and PointFragment
                        // instances on each successful load, so those pages reload along with the
                        // header figures.
                        initEvent();
                        coordinator.setVisibility(View.VISIBLE);
                        mLlNoEmptyView.setVisibility(View.GONE);
                        mIncomeBt.setVisibility(View.VISIBLE);

                        // A parse error or null field from here on is caught below and reported to
                        // the analytics agent; the visibility changes above stay in effect.
                        Useraccount useraccount = JSON.parseObject(sr.bodyData.toString(), Useraccount.class);
                        String coin = useraccount.getData().getCoin();
                        cash = useraccount.getData().getCash();
                        double rate = useraccount.getData().getLastExchangeRateOfCoin();
                        int lastProfitOfCoin = useraccount.getData().getLastProfitOfCoin();
                        String lastProfitOfCash = useraccount.getData().getLastProfitOfCash();
                        // Only the exact string "0" counts as no settlement; a value such as
                        // "0.00" takes the formula branch.
                        if (lastProfitOfCash.equals("0")) {
                            tv_lastProfit.setText("昨日金币不足100，未达到单日结算指标");
                        } else {
                            // The formula is only shown as text, not computed: with 500 coins and
                            // rate 2.0 it reads "500*2.0/1000≈" followed by whatever
                            // lastProfitOfCash string the server sent.
                            tv_lastProfit.setText("昨日收入：昨日金币：" + lastProfitOfCoin + "*" + rate + "/1000≈" + lastProfitOfCash + "元");
                        }
                        mTvIncomeMoney.setText("￥" + cash);
                        mTvIncomePoint.setText("" + coin);
                        mTvIncomeRate.setText("昨日金币转零钱汇率: " + rate);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext, e);
                    }
                } else {
                    coordinator.setVisibility(View.GONE);
                    mLlNoEmptyView.setVisibility(View.VISIBLE);
                    mIncomeBt.setVisibility(View.GONE);
                }
            }
        };
        sc.startVolley();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetches the account each time the user returns from another activity, such as
        // withdrawal or sharing, so the balances on screen are updated.
        initGetData();
    }

    private void initEvent() {
        IncomeVpAdapter adapter = new IncomeVpAdapter(getSupportFragmentManager());
        adapter.addFragment(new MoneyFragment(), "零钱");
        adapter.addFragment(new PointFragment(), "金币");
        mIncomeVp.setAdapter(adapter);
        // With only two pages, this keeps both fragments alive while swiping between the tabs.
        mIncomeVp.setOffscreenPageLimit(2);
        mIncomeTabLayout.setTabSpaceEqual(true);
        mIncomeTabLayout.setIndicatorColor(getResources().getColor(R.color.tvRed));
        // setViewPager must come after setAdapter, since the tab layout builds its tab titles from
        // the pager's adapter.
        mIncomeTabLayout.setViewPager(mIncomeVp);
    }

    @Override
    public void initView() {
        mIncomeTabLayout = findViewById(R.id.income_tabLayout);
        mIncomeVp = findViewById(R.id.income_vp);
        mIncomeBt = findViewById(R.id.income_bt);
        mTvIncomeMoney = findViewById(R.id.tv_income_money);
        mTvIncomePoint = findViewById(R.id.tv_income_point);
        mTvIncomeRate = findViewById(R.id.tv_income_rate);
        tv_lastProfit = findViewById(R.id.tv_lastProfit);
        withdrawal = findViewById(R.id.withdrawal);
        coordinator = findViewById(R.id.coordinator);
        mLlNoEmptyView = findViewById(R.id.ll_no_emptyview);
        mIvNoNetWork = findViewById(R.id.iv_no_network);
        what_money = findViewById(R.id.what_money);
        banner = findViewById(R.id.myBanner);

        // The loader must be in place before setBanner's callback calls start, which draws the
        // images through it.
        banner.setImageLoader(new ImageLoaderBanner());

        mIvNoNetWork.setOnClickListener(this);
        mIncomeBt.setOnClickListener(this);
        withdrawal.setOnClickListener(this);
        what_money.setOnClickListener(this);
        // The empty view and its icon both retry, so a tap anywhere on the failure screen reloads.
        mLlNoEmptyView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.what_money:
                startActivity(new Intent(mContext, HelpFeedBackActivity.class));
                break;
            case R.id.withdrawal:
                Intent intent = new Intent(this, CashRecordNewActivity.class);
                // The balance goes in the userPrice extra only after an account response has set
                // it.
                if (cash != null)
                    intent.putExtra("userPrice", cash);
                startActivity(intent);
                break;
            case R.id.income_bt:
                startActivity(new Intent(mContext, ShareStrategyActivity.class));
                break;
            case R.id.iv_no_network:
            case R.id.ll_no_emptyview:
                // Both requests rerun, since either may have failed while offline.
                initGetData();
                setBanner();
                break;
        }
    }

    public void setBanner() {
        // Unlike the account request, this is a POST that passes uid and token as constructor
        // arguments rather than as path segments.
        ServerControl sc = new ServerControl(Request.Method.POST, TopAction.getTaskUrl() + "Tasklist/myWallet/", "uid", SetData.getUserID(), "token", SetData.getToken());
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                // On failure nothing is touched, so the banner and the button keep their previous
                // content.
                if (sr.isContinue) {
                    try {
                        MyIncomeBannerBean myIncomeBannerBean = JSON.parseObject(sr.bodyData.toString(), MyIncomeBannerBean.class);

                        if (myIncomeBannerBean != null) {
                            MyIncomeBannerBean.DataBean data = myIncomeBannerBean.getData();
                            if (data != null && data.getActivity() != null) {
                                // Reloading must not append the same images again
                                listBanner.clear();
                                // Collects each activity entry's src in server order, which is the
                                // order the banner shows them.
                                for (int i = 0; i < data.getActivity().size(); i++) {
                                    listBanner.add(data.getActivity().get(i).getSrc());
                                }

                                banner.setImages(listBanner);
                                banner.start();
                                // The share button's label shows the coin reward data.getCash()
                                // from this response.
                                mIncomeBt.setText("立即炫耀+" + data.getCash() + "金币");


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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, not only after changes, so RxBus subscribers can refresh once
        // the wallet closes.
        RxBus.getDefault().post("refreshView");
    }
}
