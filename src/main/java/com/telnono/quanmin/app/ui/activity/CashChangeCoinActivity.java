/*
 * Shows a screen for converting the user's cash balance into coins. On create it binds the views
 * and shows a loading indicator, then fetches the description data and fills in the balances,
 * banner, minimum amount, rate and fee. A text watcher recomputes the coin preview as the user
 * types. Confirming checks the amount against the minimum and the balance, then posts the
 * conversion. On success it posts "refreshView" over RxBus, which this activity's own subscription
 * receives to fetch again. The watcher, banner and click paths read fields that only initData's
 * callback fills.
 */
package com.telnono.quanmin.app.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.CashChangeCoinBean;
import com.telnono.quanmin.app.server.net.control.ServerControlNew;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.activity.task.InvitationFriendsThreeActivity;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.CheckDoubleClickListener;
import com.telnono.quanmin.app.ui.widget.LoadDialog;
import com.telnono.quanmin.app.ui.widget.LoadIngTextView;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.ui.widget.OnCheckDoubleClick;
import com.telnono.quanmin.app.ui.widget.alert.RemindAlert;
import com.telnono.quanmin.app.utils.ImageLoaderBanner;
import com.telnono.quanmin.app.utils.ToolsUtils;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 现金兑换金币
 */

public class CashChangeCoinActivity extends BaseActivity implements OnCheckDoubleClick {
    private Banner mBanner;
    private TextView mTvCoin;
    private TextView mTvCash;
    private TextView mTvChangeRate;
    private EditText mEdCoin;
    private TextView mTvProportion;
    private Button mTvSure;
    private TextView mTvDes;
    private List<CashChangeCoinBean.DataBean.SowingMapBean> sowingMap;
    private List<String> list;
    private ScrollView mSrNoEmptyView;
    private LoadIngTextView mLoadTv;
    private ScrollView mScrollView;
    private CashChangeCoinBean.DataBean data;
    /**
     * Minimum amount from the server, also used to prefill the input field.
     */
    private int condition;
    /**
     * Divisor of the coin formula; stays zero until the first successful fetch.
     */
    private double rate;
    /**
     * Multiplier of the coin formula: an amount of 10 at rate 2 gives 10 / 2 * 1000 = 5000 gross
     * coins.
     */
    private int proportion=1000;
    /**
     * Gross coins for the current amount, before the fee is subtracted.
     */
    private int changeCoinNumber;
    /**
     * Fee in coins; the preview shows changeCoinNumber minus this value.
     */
    private int changeServer;
    /**
     * Kept so onDestroy can end the RxBus listener.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_change_coin);
        setSensitivity(0.2f);
        setTitle("零钱兑换金币");

        initFindView();
        initData();

        // Attaches the input watcher and banner click listener before any data has arrived; both
        // read data, rate and sowingMap set later by initData.
        dataDealWith();

        // Any "refreshView" string on the bus refetches the data, including the one goChangeCash
        // posts after a successful conversion.
        subscription = RxBus.getDefault().toObservable(String.class)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        switch (s) {
                            case "refreshView":
                                initData();
                                break;
                        }
                    }
                });

    }

    private void initFindView() {
        // A single listener sends every click below to onCheckDoubleClick, which switches on the
        // view id.
        CheckDoubleClickListener listener = new CheckDoubleClickListener(this);
        mBanner = (Banner) findViewById(R.id.banner);
        mTvCoin = (TextView) findViewById(R.id.tv_coin);
        mTvCash = (TextView) findViewById(R.id.tv_cash);
        mTvChangeRate = (TextView) findViewById(R.id.tv_change_rate);
        mEdCoin = (EditText) findViewById(R.id.ed_coin);
        mTvProportion = (TextView) findViewById(R.id.tv_proportion);
        mTvSure = (Button) findViewById(R.id.bt_sure);
        mTvDes = (TextView) findViewById(R.id.tv_des);

        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mSrNoEmptyView = (ScrollView) findViewById(R.id.sr_no_emptyview);
        mLoadTv = (LoadIngTextView) findViewById(R.id.tv_load);
        mLoadTv.setBitmap(R.drawable.iv_load);
        mLoadTv.start();

        // The content stays hidden and the loading view shows until initData's callback decides
        // between content and the empty state.
        mScrollView.setVisibility(View.GONE);
        mLoadTv.setVisibility(View.VISIBLE);

        // The id of this scroll view has no case in onCheckDoubleClick, so only the two views
        // below react to clicks.
        mSrNoEmptyView.setOnClickListener(listener);
        findViewById(R.id.ll_no_emptyview).setOnClickListener(listener);
        findViewById(R.id.tv_no_net_work).setOnClickListener(listener);

        mTvSure.setOnClickListener(listener);
        mBanner.setImageLoader(new ImageLoaderBanner());
    }

    /**
     * 初始化页面数据
     */
    private void initData() {
        ServerControlNew sc = new ServerControlNew(1, TopAction.getMemberUrl()
                + "api/account/moneyToCoinDesc/");
        sc.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    // When isContinue is true the content is shown; otherwise only the
                    // empty/no-network view is shown.
                    if (sr.isContinue) {
                        mScrollView.setVisibility(View.VISIBLE);
                        mSrNoEmptyView.setVisibility(View.GONE);
                        mLoadTv.setVisibility(View.GONE);

                        // Parses the response body with fastjson and caches its data for the
                        // watcher and the click handler.
                        CashChangeCoinBean cashChangeCoinBean = JSON.parseObject(sr.bodyData.toString(), CashChangeCoinBean.class);
                        data = cashChangeCoinBean.getData();
                        mTvCoin.setText(data.getCoin());
                        mTvCash.setText(data.getMoney());
                        mTvChangeRate.setText("今日兑换比例：" + data.getExchangeDesc());
                        mTvDes.setText(data.getDesc());

                        sowingMap = data.getSowingMap();
                        list = new ArrayList<>();
                        condition = data.getCondition();
                        rate = data.getRate();
                        // A null banner list leaves the image list empty, so the banner starts
                        // with no images.
                        if (sowingMap != null) {
                            for (int i = 0; i < sowingMap.size(); i++) {
                                list.add(sowingMap.get(i).getImgUrl());
                            }
                        }
                        mBanner.setImages(list);
                        mBanner.start();

                        // Prefilling the minimum also fires the watcher's afterTextChanged, and
                        // the lines below then set the same preview again.
                        mEdCoin.setText(condition + "");
                        // The maximum number of characters the user may type comes from the
                        // server's limit field.
                        mEdCoin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(data.getLimit())});
                        // Example: condition 10, rate 2, service charge 0.05 gives 5000 gross
                        // coins and a fee of 5000 * 0.05 = 250, so the preview reads 4750.
                        changeCoinNumber = ToolsUtils.numberIntegerDown(condition / rate * proportion);
                        changeServer =  ToolsUtils.numberIntegerUp(condition / rate * proportion * data.getServiceCharge());
                        // textFount gets the full sentence, the number text and a red color
                        // resource.
                        mTvProportion.setText(ToolsUtils.textFount("可兑换" + (changeCoinNumber - changeServer) + "金币", (changeCoinNumber - changeServer) + "", getResources().getColor(R.color.tvRedNoChange)));
                    } else {
                        mScrollView.setVisibility(View.GONE);
                        mSrNoEmptyView.setVisibility(View.VISIBLE);
                        mLoadTv.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                    mScrollView.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                    mLoadTv.setVisibility(View.GONE);
                }

            }
        };
        sc.startVolley();
    }

    /**
     * 零钱兑换金币
     */
    private void goChangeCash(int numberCoin) {
        Map<String, Object> map = new HashMap<>();
        // The typed amount is sent as cashNum; its checks are done in onCheckDoubleClick.
        map.put("cashNum", numberCoin);
        ServerControlNew sc = new ServerControlNew(1, TopAction.getMemberUrl()
                + "api/account/moneyToCoin/", map);
        sc.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    // Closes the loading dialog that onCheckDoubleClick opened before this
                    // request.
                    LoadDialog.dismiss(mContext);
                    if (sr.isContinue) {
                        RemindAlert.show(mContext, "兑换成功");
                        // Triggers the subscription in onCreate so the balances are fetched again
                        // after the conversion.
                        RxBus.getDefault().post("refreshView");
                    } else {
                        // The error text is read from msg.msg in the body; if it is empty, no
                        // toast is shown.
                        String optString = sr.bodyData.optJSONObject("msg").optString("msg");
                        if (optString == null || TextUtils.isEmpty(optString)) {
                            return;
                        }
                        NToast.shortToast(mContext, optString);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }

            }
        };
        sc.startVolley();
    }

    private void dataDealWith() {
        mEdCoin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Text that starts with '0' is cleared at once, so "0" or "05" cannot stay;
                    // the clear runs this watcher again with empty text.
                    if (s.toString().indexOf('0') == 0) {
                        mEdCoin.setText("");
                    } else {
                        if (!TextUtils.isEmpty(s.toString().trim())) {
                            // Amounts below the minimum show a warning instead of a coin count.
                            if (Integer.parseInt(s.toString().trim()) < condition) {
                                mTvProportion.setText(ToolsUtils.textFount("小于" + data.getCondition() + "元不可兑换", "小于" + data.getCondition() + "元不可兑换", getResources().getColor(R.color.tvRedNoChange)));
                            } else {
                                // Uses the same formula as initData, with the typed amount in
                                // place of condition.
                                changeCoinNumber = ToolsUtils.numberIntegerDown(Integer.parseInt(s.toString()) / rate * proportion);
                                changeServer =  ToolsUtils.numberIntegerUp(Integer.parseInt(s.toString()) / rate * proportion * data.getServiceCharge());
                                mTvProportion.setText(ToolsUtils.textFount("可兑换" + (changeCoinNumber - changeServer) + "金币", (changeCoinNumber - changeServer) + "", getResources().getColor(R.color.tvRedNoChange)));
                            }
                        } else {
                            // This branch is reached only with blank text, so the check always
                            // holds and the below-minimum warning is shown.
                            if (TextUtils.isEmpty(s.toString().trim())) {
                                mTvProportion.setText(ToolsUtils.textFount("小于" + data.getCondition() + "元不可兑换", "小于" + data.getCondition() + "元不可兑换", getResources().getColor(R.color.tvRedNoChange)));
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                try {
                    if (sowingMap != null) {
                        // If there is a jump URL, id "2008" opens it in a web view tagged "2008",
                        // an empty id opens it untagged, and any other id does nothing.
                        if (!TextUtils.isEmpty(sowingMap.get(position).getJumpUrl())) {
                            if (!TextUtils.isEmpty(sowingMap.get(position).getId())) {
                                if (sowingMap.get(position).getId().equals("2008")) {
                                    FoundWebViewActivity.goFoundWebView(mContext, sowingMap.get(position).getJumpUrl(), "2008");
                                }
                            } else {
                                FoundWebViewActivity.goFoundWebView(mContext, sowingMap.get(position).getJumpUrl(), "");
                            }
                        } else {
                            // If there is no jump URL, only id "1" does something: it opens the
                            // invitation screen.
                            if (!TextUtils.isEmpty(sowingMap.get(position).getId())) {
                                if (sowingMap.get(position).getId().equals("1")) {
                                    startActivity(InvitationFriendsThreeActivity.class);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onCheckDoubleClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.bt_sure:
                    hideSoftInputFromWindow();
                    // The checks run in order: empty input, below the minimum, more than the
                    // balance; the first failure shows a toast and stops.
                    if (TextUtils.isEmpty(mEdCoin.getText().toString().trim())) {
                        NToast.shortToast(mContext, "请输入");
                        return;
                    }
                    if (Integer.parseInt(mEdCoin.getText().toString().trim()) < condition) {
                        NToast.shortToast(mContext, "小于" + condition + "元不可兑换");
                        return;
                    }
                    // The balance comes from data's money string parsed as a double, so 12 typed
                    // against "11.5" is rejected.
                    if (Integer.parseInt(mEdCoin.getText().toString()) > Double.parseDouble(data.getMoney())) {
                        NToast.shortToast(mContext, "零钱不足");
                        return;
                    }
                    // The dialog stays open until goChangeCash's callback dismisses it.
                    LoadDialog.show(mContext, "加载中");
                    goChangeCash(Integer.parseInt(mEdCoin.getText().toString()));
                    break;
                // Retry from the empty state: shows the loading view again and repeats the fetch.
                case R.id.ll_no_emptyview:
                    mSrNoEmptyView.setVisibility(View.GONE);
                    mLoadTv.setVisibility(View.VISIBLE);
                    initData();
                    break;
                case R.id.tv_no_net_work:
                    ToolsUtils.goSystemIntent(mContext);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the banner's auto-play when the screen is destroyed.
        if (mBanner != null) {
            mBanner.stopAutoPlay();
        }
        // Ends the bus subscription so a later "refreshView" cannot call initData on the destroyed
        // activity.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
