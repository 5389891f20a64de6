/*
 * Lets the user convert a coin balance into cash, using a minimum amount and rate supplied by the
 * server. onCreate shows a loading indicator and calls initData, which fills in the balances,
 * banner, default amount, input length limit and cash preview, or shows the empty view on failure.
 * The fields data, condition, rate and sowingMap are written by initData and read by the text
 * watcher, the banner click handler and the confirm button. A successful exchange in goChangeCash
 * posts "refreshView" on RxBus, and the subscription made in onCreate answers it by calling
 * initData again; onDestroy ends that subscription.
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
import com.telnono.quanmin.app.server.bean.CoinChangeCashBean;
import com.telnono.quanmin.app.server.net.control.ServerControlNew;
import com.telnono.quanmin.app.server.net.control.ServerResult;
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
 * 金币兑换零钱界面
 */

public class CoinChangeCashActivity extends BaseActivity implements OnCheckDoubleClick {

    private Banner mBanner;
    private TextView mTvCoin;
    private TextView mTvCash;
    private TextView mTvChangeRate;
    private EditText mEdCoin;
    private TextView mTvProportion;
    private Button mTvSure;
    private TextView mTvDes;
    private ScrollView mScrollView;
    private ScrollView mSrNoEmptyView;
    private LoadIngTextView mLoadTv;
    /**
     * Stays null until the first successful response; the watcher and button handler dereference
     * it inside try blocks, so early input just leaves the preview unchanged.
     */
    private CoinChangeCashBean.DataBean data;
    private Subscription subscription;
    private List<String> list;
    private List<CoinChangeCashBean.DataBean.SowingMapBean> sowingMap;
    /**
     * Minimum number of coins that can be exchanged; it is also written into the input box as the
     * default amount after each load.
     */
    private int condition;
    /**
     * Divisor for the cash preview, computed as coins * rate / proportion; for example 3000 coins
     * at rate 1.5 gives 3000 * 1.5 / 1000 = 4.5.
     */
    private int proportion = 1000;
    private double rate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_change_cash);
        setSensitivity(0.2f);
        setTitle("金币兑换零钱");
        initFindView();
        initData();
        dataDealWith();
        // Receives every String posted on the default bus, but only "refreshView" triggers a
        // reload; goChangeCash posts it after a successful exchange so the balances are refreshed.
        subscription = RxBus.getDefault().toObservable(String.class).subscribe(new Action1<String>() {
            @Override
            public void call(String flagString) {
                switch (flagString) {
                    case "refreshView":
                        initData();
                        break;
                }
            }
        });
    }

    private void initFindView() {
        CheckDoubleClickListener listener = new CheckDoubleClickListener(this);
        mBanner = findViewById(R.id.banner);
        mTvCoin = findViewById(R.id.tv_coin);
        mTvCash = findViewById(R.id.tv_cash);
        mTvChangeRate = findViewById(R.id.tv_change_rate);
        mEdCoin = findViewById(R.id.ed_coin);
        mTvProportion = findViewById(R.id.tv_proportion);
        mTvSure = findViewById(R.id.bt_sure);
        mTvDes = findViewById(R.id.tv_des);
        mScrollView = findViewById(R.id.scroll_view);
        mSrNoEmptyView = findViewById(R.id.sr_no_emptyview);
        mLoadTv = findViewById(R.id.tv_load);
        mLoadTv.setBitmap(R.drawable.iv_load);
        // The content is hidden and the animated loader shown until initData's first response
        // decides between content and empty view.
        mLoadTv.start();
        mScrollView.setVisibility(View.GONE);
        mLoadTv.setVisibility(View.VISIBLE);
        // Clicks go through CheckDoubleClickListener to onCheckDoubleClick, which dispatches on
        // the view id.
        mSrNoEmptyView.setOnClickListener(listener);
        findViewById(R.id.ll_no_emptyview).setOnClickListener(listener);
        findViewById(R.id.tv_no_net_work).setOnClickListener(listener);
        mTvSure.setOnClickListener(listener);
        mBanner.setImageLoader(new ImageLoaderBanner());
    }

    private void initData() {
        ServerControlNew sc = new ServerControlNew(1, TopAction.getMemberUrl() + "api/account/coinToMoneyDesc/");
        sc.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    // When isContinue is false, the empty view replaces both the content and the
                    // loader.
                    if (sr.isContinue) {
                        mScrollView.setVisibility(View.VISIBLE);
                        mSrNoEmptyView.setVisibility(View.GONE);
                        mLoadTv.setVisibility(View.GONE);
                        // A parse failure or missing field throws into the catch below, which
                        // shows the empty view instead of half-filled content.
                        CoinChangeCashBean coinChangeCashBean = JSON.parseObject(sr.bodyData.toString(), CoinChangeCashBean.class);
                        data = coinChangeCashBean.getData();
                        mTvCoin.setText(data.getCoin());
                        mTvCash.setText(data.getMoney());
                        mTvChangeRate.setText("今日汇率：" + data.getExchangeDesc());
                        mTvDes.setText(data.getDesc());
                        sowingMap = data.getSowingMap();
                        // Rebuilt on every load, with each image URL at the same index as its
                        // sowingMap entry, because the banner click handler uses the click
                        // position to index sowingMap.
                        list = new ArrayList<>();
                        condition = data.getCondition();
                        rate = data.getRate();
                        if (sowingMap != null) {
                            for (int i = 0; i < sowingMap.size(); i++) {
                                list.add(sowingMap.get(i).getImgUrl());
                            }
                        }
                        mBanner.setImages(list);
                        mBanner.start();
                        // setText runs the text watcher; if condition were 0 the text "0" starts
                        // with '0' and the watcher would clear the field.
                        mEdCoin.setText("" + condition);
                        // The length filter caps the number of digits typed, not the coin value.
                        mEdCoin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(data.getLimit())});
                        // Preview for the default amount, rendered with the number in the red
                        // colour by ToolsUtils.textFount.
                        mTvProportion.setText(ToolsUtils.textFount("可兑换" + ToolsUtils.numberDouble(condition * rate / proportion) + "零钱", ToolsUtils.numberDouble(condition * rate / proportion), getResources().getColor(R.color.tvRedNoChange)));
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
     * numberCoin has already been checked against the minimum and the balance in
     * onCheckDoubleClick.
     */
    private void goChangeCash(int numberCoin) {
        Map<String, Object> map = new HashMap<>();
        map.put("coinNum", numberCoin);
        ServerControlNew sc = new ServerControlNew(1, TopAction.getMemberUrl() + "api/account/coinToMoney/", map);
        sc.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    // Dismissed before inspecting the result, so the dialog opened by the confirm
                    // button closes even if the code below throws.
                    LoadDialog.dismiss(mContext);
                    if (sr.isContinue) {
                        RemindAlert.show(mContext, "兑换成功");
                        RxBus.getDefault().post("refreshView");
                    } else {
                        // The error text sits in a nested "msg" object; if that object is absent
                        // optJSONObject returns null, the call throws, and the catch reports it
                        // without a toast.
                        String msg = sr.bodyData.optJSONObject("msg").optString("msg");
                        if (msg != null && !TextUtils.isEmpty(msg)) {
                            NToast.shortToast(mContext, msg);
                        }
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
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Any text beginning with '0', such as "0" or "05", is wiped; the clearing
                    // fires the watcher again with empty text, which shows the minimum-amount
                    // message.
                    if (editable.toString().indexOf('0') == 0) {
                        mEdCoin.setText("");
                    } else {
                        if (!(TextUtils.isEmpty(editable.toString().trim()))) {
                            // A number too large for an int makes parseInt throw, and the catch
                            // leaves the previous preview text in place.
                            if (Integer.parseInt(editable.toString().trim()) < condition) {
                                mTvProportion.setText(ToolsUtils.textFount("小于" + data.getCondition() + "金币不可兑换", "小于" + data.getCondition() + "金币不可兑换", getResources().getColor(R.color.tvRedNoChange)));
                            } else {
                                // Parses the untrimmed text, so input with surrounding spaces
                                // throws here and is silently ignored by the catch.
                                mTvProportion.setText(ToolsUtils.textFount("可兑换" + ToolsUtils.numberDouble(Integer.parseInt(editable.toString()) * rate / proportion) + "零钱", ToolsUtils.numberDouble(Integer.parseInt(editable.toString()) * rate / proportion), getResources().getColor(R.color.tvRedNoChange)));
                            }
                        } else if (TextUtils.isEmpty(editable.toString().trim())) {
                            mTvProportion.setText(ToolsUtils.textFount("小于" + data.getCondition() + "金币不可兑换", "小于" + data.getCondition() + "金币不可兑换", getResources().getColor(R.color.tvRedNoChange)));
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
                    // A banner item is only opened when it has a jump URL; an item with an id
                    // opens only if the id is "2008", while an item without an id opens with an
                    // empty tag.
                    if (sowingMap != null && !TextUtils.isEmpty(sowingMap.get(position).getJumpUrl())) {
                        if (!TextUtils.isEmpty(sowingMap.get(position).getId())) {
                            if (sowingMap.get(position).getId().equals("2008")) {
                                FoundWebViewActivity.goFoundWebView(mContext, sowingMap.get(position).getJumpUrl(), "2008");
                            }
                        } else {
                            FoundWebViewActivity.goFoundWebView(mContext, sowingMap.get(position).getJumpUrl(), "");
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
                    //兑换
                    hideSoftInputFromWindow();
                    // Checks run in order: empty input, below condition, above the coin balance
                    // parsed from data.getCoin(); only input passing all three sends the request.
                    if (TextUtils.isEmpty(mEdCoin.getText().toString().trim())) {
                        NToast.shortToast(mContext, "请输入");
                    } else if (Integer.parseInt(mEdCoin.getText().toString().trim()) < condition) {
                        NToast.shortToast(mContext, "小于" + condition + "金币不可兑换");
                    } else if (Integer.parseInt(mEdCoin.getText().toString()) > Integer.parseInt(data.getCoin())) {
                        NToast.shortToast(mContext, "金币不足");
                    } else {
                        // The loading dialog is closed in goChangeCash's callback.
                        LoadDialog.show(mContext, "加载中");
                        goChangeCash(Integer.parseInt(mEdCoin.getText().toString()));
                    }
                    break;
                case R.id.ll_no_emptyview:
                    //加载数据
                    mSrNoEmptyView.setVisibility(View.GONE);
                    mLoadTv.setVisibility(View.VISIBLE);
                    initData();
                    break;
                case R.id.tv_no_net_work:
                    //网络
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
        // Stops the banner's automatic scrolling when the screen goes away.
        if (mBanner != null) {
            mBanner.stopAutoPlay();
        }
        // Unsubscribing prevents a later "refreshView" post from calling initData on this
        // destroyed activity.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
