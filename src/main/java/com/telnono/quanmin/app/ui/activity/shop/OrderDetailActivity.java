/*
 * Binds the order detail views and handles taps on four of them. Retry swaps the loader in for the
 * empty view, the network link hands off to ToolsUtils, copy puts the serial-number text on the
 * clipboard, and the item row opens the product detail screen.
 */
package com.telnono.quanmin.app.ui.activity.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.CheckDoubleClickListener;
import com.telnono.quanmin.app.ui.widget.LoadIngTextView;
import com.telnono.quanmin.app.ui.widget.OnCheckDoubleClick;
import com.telnono.quanmin.app.utils.ToolsUtils;

public class OrderDetailActivity extends BaseActivity implements OnCheckDoubleClick {

    /**
     * Display fields for the order. The copy action reads its text from mTvOrderSerialnum at tap
     * time.
     */
    private TextView mTvOrderStatus, mTvOrderTitle, mTvOrderMoney, mTvOrderNumber, mTvOrderCoin, mTvOrderSerialnum, mTvOrderTime, mTvPayTime;
    private ImageView mIvOrderPic;

    private LoadIngTextView mLoadTv;
    private ScrollView mSrNoEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        setTitle("订单详情");
        initFindView();
    }

    private void initFindView() {
        mTvOrderStatus = (TextView) findViewById(R.id.tv_order_status);
        mIvOrderPic = (ImageView) findViewById(R.id.iv_order_pic);
        mTvOrderTitle = (TextView) findViewById(R.id.tv_order_title);
        mTvOrderMoney = (TextView) findViewById(R.id.tv_order_money);
        mTvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        mTvOrderCoin = (TextView) findViewById(R.id.tv_order_coin);
        mTvOrderSerialnum = (TextView) findViewById(R.id.tv_order_serialnum);
        mTvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        mTvPayTime = (TextView) findViewById(R.id.tv_pay_time);
        mLoadTv = (LoadIngTextView) findViewById(R.id.tv_load);
        mSrNoEmptyView = (ScrollView) findViewById(R.id.sr_no_emptyview);

        // A single listener routes clicks from all four views to onCheckDoubleClick by view id.
        CheckDoubleClickListener listener = new CheckDoubleClickListener(this);
        findViewById(R.id.ll_no_emptyview).setOnClickListener(listener);
        findViewById(R.id.tv_no_net_work).setOnClickListener(listener);
        findViewById(R.id.tv_order_copy).setOnClickListener(listener);
        findViewById(R.id.ll_order_cod).setOnClickListener(listener);//跳转商品详情
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.ll_no_emptyview://请求失败--重新请求
                // The retry tap shows the loader and hides the empty view.
                mLoadTv.setVisibility(View.VISIBLE);
                mSrNoEmptyView.setVisibility(View.GONE);
                break;
            case R.id.tv_no_net_work://无网络状态
                ToolsUtils.goSystemIntent(mContext);
                break;
            case R.id.tv_order_copy://复制
                // The copy uses whatever text the serial-number view holds at that moment, and
                // empty text leaves the clipboard untouched.
                String invitaCode = mTvOrderSerialnum.getText().toString();
                if (!TextUtils.isEmpty(invitaCode)) {
                    ToolsUtils.setCopy(mContext, invitaCode);
                }
                break;

            case R.id.ll_order_cod://跳转商品详情
                // Opens the product detail screen by class, with no extras passed.
                startActivity(CommodityDetailNewActivity.class);
                break;
        }
    }
}
