/*
 * Shows the user's wallet screen: it fetches coin and cash totals from the member server, fills
 * the header figures and a rotating broadcast flipper, and hosts a two-tab pager of cash and coin
 * fragments, with a native ad row and a banner ad. The views must be bound by initFindView before
 * initEvent and initGetData run, and isShowCoin must be read from the intent before either of
 * them, since both branch on it. Two fields carry shared state: data is set by the fetch callback
 * and gates a click, and nativeAdModel is set by the ad callback and read by clicks. A
 * "refreshView" string on RxBus reruns the fetch until onDestroy releases the subscription.
 */
package com.telnono.quanmin.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.alldk.juhe_sdk.interfaces.AdViewBannerListener;
import com.alldk.juhe_sdk.interfaces.AdViewNativeListener;
import com.alldk.juhe_sdk.manager.AdViewBannerManager;
import com.alldk.juhe_sdk.manager.AdViewNativeManager;
import com.alldk.juhe_sdk.model.natives.NativeAdModel;
import com.alldk.juhe_sdk.view.AdViewLayout;
import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.MyIncomeCashBean;
import com.telnono.quanmin.app.server.net.control.ServerControlNew;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.activity.HelpFeedBackActivity;
import com.telnono.quanmin.app.ui.adapter.IncomeVpAdapter;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.fragment.MoneyNewFragment;
import com.telnono.quanmin.app.ui.fragment.PointNewFragment;
import com.telnono.quanmin.app.ui.widget.CheckDoubleClickListener;
import com.telnono.quanmin.app.ui.widget.LoadIngTextView;
import com.telnono.quanmin.app.ui.widget.OnCheckDoubleClick;
import com.telnono.quanmin.app.ui.widget.SwipeViewPager;
import com.telnono.quanmin.app.ui.widget.dialog.IncomeFragmentDialog;
import com.telnono.quanmin.app.utils.ToolsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Every clickable view shares one CheckDoubleClickListener, which routes clicks to
 * onCheckDoubleClick, where they are told apart by view id.
 */
public class MyIncomeCashActivity extends BaseActivity implements OnCheckDoubleClick {


    private SwipeViewPager mIncomeVp;
    private SlidingTabLayout mIncomeTabLayout;
    /**
     * Holds only the most recently inflated flipper item; it is overwritten on each loop pass in
     * initGetData.
     */
    private View view;
    private ViewFlipper viewFlipper;
    private RelativeLayout mRlTitleLeft;
    private ImageView mIvHelp;
    private LinearLayout mLlCashRecored;
    private TextView mTvCash;
    private TextView mTvTodayCoin;
    private TextView mTvLastCoin;
    private TextView mTvDes;
    /**
     * Stays null until a fetch succeeds with a non-null data object, and the cash-record click
     * checks it before opening that screen.
     */
    private MyIncomeCashBean.DataBean data;
    private LoadIngTextView mLoadTv;
    private CoordinatorLayout mCoordinator;
    private ScrollView mSrNoEmptyView;
    private LinearLayout mLlCoinChangeCash;
    private LinearLayout mLlCashChangeCoin;
    private LinearLayout mLlCoinTransfer;
    private TextView mTvCoinOrCash;
    /**
     * Only the exact string "isShowCoin" selects coin mode (coin tab first, coin total in the
     * header); a missing extra (null) or any other value selects cash mode.
     */
    private String isShowCoin;
    private LinearLayout llBanner;
    private LinearLayout mLlDkAd;
    private ImageView mIvHomeListImg;
    private TextView mTvHomeListTitle;
    private RelativeLayout mRlShareMoney;
    /**
     * Set to the first model delivered by the native ad callback; it is null until then, so the
     * clicks on the ad row check it.
     */
    private NativeAdModel nativeAdModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_cash);

        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.tvRedNoChange)
                .init();

        isShowCoin = getIntent().getStringExtra("isShowCoin");
        initFindView();
        initEvent();
        initGetData();

        getSignNativeData();

        FunctionManage.statisticalPvUv(mContext, "GoldCoinMoneyPage");

        // Receives every String posted on the bus, but only "refreshView" acts by refetching the
        // totals; other strings are ignored.
        subscription = RxBus.getDefault().toObservable(String.class)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        switch (s) {
                            case "refreshView":
                                initGetData();
                                break;
                        }
                    }
                });

        // A missing key reads as false, so the intro dialog shows on the first visit and the flag
        // is then written true whether or not the dialog was shown, making it appear once per
        // stored preferences.
        SharedPreferences spf = getSharedPreferences("config", Context.MODE_PRIVATE);
        boolean isnoFirstIncome = spf.getBoolean("isnoFirstIncome",false);

        if (!isnoFirstIncome){
            IncomeFragmentDialog.newInstance().show(getFragmentManager(),"IncomeDialog");
        }

        // apply() writes the flag asynchronously, so this call does not block onCreate.
        spf.edit().putBoolean("isnoFirstIncome", true).apply();

    }


    private void initFindView() {

        CheckDoubleClickListener listener = new CheckDoubleClickListener(this);

        mIncomeVp = (SwipeViewPager) findViewById(R.id.income_vp);
        mIncomeTabLayout = (SlidingTabLayout) findViewById(R.id.income_tabLayout);

        mRlTitleLeft = (RelativeLayout) findViewById(R.id.rl_title_left);
        mIvHelp = (ImageView) findViewById(R.id.iv_help);
        mLlCashRecored = (LinearLayout) findViewById(R.id.ll_cashRecord);

        mTvCash = (TextView) findViewById(R.id.tv_cash);
        mTvTodayCoin = (TextView) findViewById(R.id.tv_today_coin);
        mTvLastCoin = (TextView) findViewById(R.id.tv_lastCoin);
        mTvDes = (TextView) findViewById(R.id.tv_des);
        viewFlipper = (ViewFlipper) findViewById(R.id.task_view_flipper);
        mLoadTv = (LoadIngTextView) findViewById(R.id.tv_load);
        mCoordinator = (CoordinatorLayout) findViewById(R.id.coordinator);
        mSrNoEmptyView = (ScrollView) findViewById(R.id.sr_no_emptyview);
        mLlCoinChangeCash = (LinearLayout) findViewById(R.id.ll_coin_change_cash);
        mLlCashChangeCoin = (LinearLayout) findViewById(R.id.ll_cash_change_coin);
        mLlCoinTransfer = (LinearLayout) findViewById(R.id.ll_coin_transfer);
        mTvCoinOrCash = (TextView) findViewById(R.id.tv_coin_or_cash);
        llBanner = (LinearLayout) findViewById(R.id.ll_banner);


        mRlTitleLeft.setOnClickListener(listener);
        mIvHelp.setOnClickListener(listener);
        mLlCashRecored.setOnClickListener(listener);
        findViewById(R.id.tv_no_net_work).setOnClickListener(listener);
        findViewById(R.id.ll_no_emptyview).setOnClickListener(listener);
        mLlCoinChangeCash.setOnClickListener(listener);
        mLlCashChangeCoin.setOnClickListener(listener);
        mLlCoinTransfer.setOnClickListener(listener);
        // The content stays hidden behind the loading animation until the fetch callback swaps in
        // either the content or the empty/retry view.
        mCoordinator.setVisibility(View.GONE);
        mLoadTv.setBitmap(R.drawable.iv_load);
        mLoadTv.start();
        mLoadTv.setVisibility(View.VISIBLE);

        mLlDkAd = (LinearLayout) findViewById(R.id.ll_dk_ad);
        mIvHomeListImg = (ImageView) findViewById(R.id.iv_home_list_img);
        mTvHomeListTitle = (TextView) findViewById(R.id.tv_home_list_title);
        findViewById(R.id.rl_lost_interest).setOnClickListener(listener);
        mLlDkAd.setOnClickListener(listener);


    }

    private void getSignNativeData(){
        // One ad is requested, and the callback reads only the first element of the returned list.
        AdViewNativeManager.getInstance(mContext).requestAd(mContext, "YOUR_NATIVE_AD_APP_ID", 1, new AdViewNativeListener() {
            @Override
            public void onAdRecieved(String name, ArrayList models) {
                try {
                    // The row is made visible only after get(0) succeeds, so an empty list throws
                    // into the catch below and the ad row keeps its initial visibility.
                    nativeAdModel = (NativeAdModel) models.get(0);
                    mLlDkAd.setVisibility(View.VISIBLE);
                    // The image load is skipped once the activity is finishing, but the title and
                    // the impression call still run.
                    if (!((BaseActivity)mContext).isFinishing()){
                        Glide.with(mContext).load(nativeAdModel.getImageUrl()).asBitmap().placeholder(R.drawable.kh_img_default).into(mIvHomeListImg);
                    }

                    mTvHomeListTitle.setText(nativeAdModel.getTitle());
                    // Reports the impression against the container view, the same view whose click
                    // is later forwarded to onClick.
                    nativeAdModel.onDisplay(mLlDkAd);

                    FunctionManage.foundBuriedPoint(mContext, "plat", "曝光", "BottomOfDetail");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailed(String name) {
                Log.i("NativeTempL", "onAdFailed=====" + name);
            }

            @Override
            public void onAdStatusChanged(String model, int status) {
                Log.i("NativeTempL", "onAdStatusChanged=====" + model);

            }
        });


    }

    private void initGetData() {

        // Builds the request against the member base URL plus the account path; the callback below
        // runs when startVolley finishes.
        ServerControlNew sc = new ServerControlNew(1, TopAction.getMemberUrl()+"api/account/coinAndMoney/");
        sc.serverListener = new ServerControlNew.ServerListener() {

            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    // A true isContinue is the success path; otherwise the spinner and content are
                    // hidden and the retry view is shown.
                    if (sr.isContinue) {

                        // Runs on every successful fetch, including refreshes, which is why
                        // getBanner first detaches any banner left from an earlier call.
                        getBanner();

                        mCoordinator.setVisibility(View.VISIBLE);
                        mLoadTv.setVisibility(View.GONE);
                        mSrNoEmptyView.setVisibility(View.GONE);

                        // A parse failure or a null anywhere below lands in the catch, which
                        // reports the error to analytics and shows the same retry view as a failed
                        // request.
                        MyIncomeCashBean myIncomeCashBean = JSON.parseObject(sr.bodyData.toString(), MyIncomeCashBean.class);
                        data = myIncomeCashBean.getData();
                        if (data != null) {

                            // Same check as initEvent, so the header figure and its label match
                            // the tab that was preselected.
                            if (isShowCoin != null && isShowCoin.equals("isShowCoin")){
                                mTvCash.setText(data.getCoin());//显示金币
                                mTvCoinOrCash.setText("我的金币");
                            }else {
                                mTvCash.setText(data.getCash());//显示零钱
                                mTvCoinOrCash.setText("我的零钱");
                            }


                            mTvTodayCoin.setText(data.getProfitOfCoin());
                            // Concatenating with an empty string turns the value into text, so
                            // setText receives a CharSequence.
                            mTvLastCoin.setText(data.getLastProfitOfCoin() + "");

                            // Passes the full label and the rate text, which is a substring of it,
                            // so the helper can style that part within the label.
                            mTvDes.setText(ToolsUtils.textStyleSpan("今日汇率：" + data.getExchangeDesc(), data.getExchangeDesc()));


                            List<String> broadCast = data.getBroadCast();
                            // Clearing first keeps a refresh from appending a second copy of every
                            // broadcast line.
                            viewFlipper.removeAllViews();
                            for (int i = 0; i < broadCast.size(); i++) {
                                // Inflated with a null parent because the item is attached by
                                // addView on the next lines.
                                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_custom, null);
                                TextView textView = (TextView) view.findViewById(R.id.item_viewFlipper);
                                textView.setText(broadCast.get(i));
                                viewFlipper.addView(view);
                            }
                        }
                    } else {

                        // The request did not succeed, so the loading view and the content give
                        // way to the retry view.
                        mLoadTv.setVisibility(View.GONE);
                        mCoordinator.setVisibility(View.GONE);
                        mSrNoEmptyView.setVisibility(View.VISIBLE);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext,e);
                    mLoadTv.setVisibility(View.GONE);
                    mCoordinator.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                }
            }
        };

        sc.startVolley();
    }

    private void getBanner(){
        try {


            // The manager hands back a banner for this ad ID that may be the same view added on an
            // earlier fetch, so it can still be attached.
            AdViewLayout banner = AdViewBannerManager.getInstance(this).getAdViewLayout(this, "YOUR_BANNER_AD_APP_ID");
            banner.setCloceBtn(false);

            if (banner != null) {
                //banner有残留，先移除
                ViewGroup parent = (ViewGroup) banner.getParent();

                if (parent != null) {
                    parent.removeView(banner);
                }

                llBanner.removeView(banner);
            }

            // onAdClose removes the child whose tag matches; because the tag is set to the ad ID
            // after the request, closing removes this banner.
            final AdViewBannerListener listener = new AdViewBannerListener() {
                @Override
                public void onAdReady(String s) {

                }

                @Override
                public void onAdFailed(String s) {

                }

                @Override
                public void onAdClose(String tag) {

                    if (llBanner != null) {
                        View del = llBanner.findViewWithTag(tag);
                        llBanner.removeView(del);
                    }
                }

                @Override
                public void onAdClick(String postion) {
                    FunctionManage.foundBuriedPoint(mContext, "plat", "点击", "CentralSection");
                }

                @Override
                public void onAdDisplay(String s) {
                    FunctionManage.foundBuriedPoint(mContext, "plat", "曝光", "CentralSection");
                }
            };

            AdViewBannerManager.getInstance(this).requestAd(this, "YOUR_BANNER_AD_APP_ID", listener);
            // The tag lets onAdClose find this banner by the same ID it receives.
            banner.setTag("YOUR_BANNER_AD_APP_ID");

            llBanner.addView(banner);
            llBanner.invalidate();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initEvent() {

        // Order matters: index 0 is cash and index 1 is coin, which is what setCurrentItem(1)
        // relies on in coin mode.
        IncomeVpAdapter adapter = new IncomeVpAdapter(getSupportFragmentManager());
        adapter.addFragment(new MoneyNewFragment(), "零钱");
        adapter.addFragment(new PointNewFragment(), "金币");

        mIncomeVp.setAdapter(adapter);
        // A limit of 2 covers both pages, so neither fragment is torn down when the user swipes
        // between tabs.
        mIncomeVp.setOffscreenPageLimit(2);
        mIncomeTabLayout.setTabSpaceEqual(true);
        mIncomeTabLayout.setIndicatorColor(getResources().getColor(R.color.tvRed));
        mIncomeTabLayout.setViewPager(mIncomeVp);

        if (isShowCoin != null && isShowCoin.equals("isShowCoin")){
            mIncomeVp.setCurrentItem(1);
        }


    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {

            //返回
            case R.id.rl_title_left:
                finish();
                break;

            //帮助与反馈
            case R.id.iv_help:
                startActivity(new Intent(this, HelpFeedBackActivity.class));
                break;

            //零钱提取记录
            case R.id.ll_cashRecord:
                // The record screen opens only after a successful fetch has filled data; before
                // that the tap does nothing.
                if (data != null) {
                    startActivity(CashRecordThreeActivity.class);
                }
                break;

            //金币兑换零钱
            case R.id.ll_coin_change_cash:
                startActivity(CoinChangeCashActivity.class);
                break;

            //零钱兑换金币
            case R.id.ll_cash_change_coin:
                startActivity(CashChangeCoinActivity.class);
                break;

            //金币转让
            case R.id.ll_coin_transfer:
                startActivity(CoinTransferActivity.class);
                break;

            //重新加载
            case R.id.ll_no_emptyview:
                // Retry reruns the same fetch, whose callback decides again between the content
                // and the empty view.
                initGetData();
                break;

            case R.id.tv_no_net_work:

                ToolsUtils.goSystemIntent(mContext);


                break;

            case R.id.ll_dk_ad:

                // The click is forwarded only when an ad has loaded, but the click analytics event
                // is logged either way.
                if (nativeAdModel != null){
                    nativeAdModel.onClick(v);
                }
                FunctionManage.foundBuriedPoint(mContext, "plat", "点击", "BottomOfDetail");
                break;

            case R.id.rl_lost_interest:

                // Hides the ad row only when an ad had been loaded.
                if (nativeAdModel != null){
                    mLlDkAd.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name passed here must match the one in onPause so analytics can pair the start
        // and end of a visit.
        MobclickAgent.onPageStart("我的钱包");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的钱包");
    }

    private Subscription subscription;

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unsubscribing stops later bus events from calling initGetData on a destroyed activity.
        if (!subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }

        // Detaches the banner so the view reused by the manager is not left attached to this
        // destroyed layout.
        if (llBanner != null){
            llBanner.removeAllViews();
        }

    }
}
