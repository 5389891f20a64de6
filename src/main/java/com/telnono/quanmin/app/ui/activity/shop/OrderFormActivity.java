/*
 * Builds the order list screen: five status titles, one OrderListFragment per title, and a
 * ViewPager joined to a sliding tab bar. onCreate calls initFindView before initData because
 * initData uses the pager and tab views it binds. Taps on the retry area hide the empty view, and
 * the no-network link opens the system wireless settings.
 */
package com.telnono.quanmin.app.ui.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.adapter.OrderChannelPagerAdapter;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.base.LazyLoadFragment;
import com.telnono.quanmin.app.ui.fragment.OrderListFragment;
import com.telnono.quanmin.app.ui.widget.CheckDoubleClickListener;
import com.telnono.quanmin.app.ui.widget.LoadIngTextView;
import com.telnono.quanmin.app.ui.widget.OnCheckDoubleClick;
import com.telnono.quanmin.app.ui.widget.SwipeViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class OrderFormActivity extends BaseActivity implements OnCheckDoubleClick {

    private LoadIngTextView mTvLoad;
    private TextView mShowTvLoad;
    private ScrollView mSrNoEmptyView;
    private SwipeViewPager mVpOrder;
    private SlidingTabLayout mOrderTab;
    private LinearLayout mLlOrder;

    /**
     * Paired by index with channelOrder. The adapter receives both lists, and the fragment loop
     * keeps their sizes equal.
     */
    private List<LazyLoadFragment> orderFragment = new ArrayList<>();
    private List<String> channelOrder = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_form);
        setTitle("我的订单");
        initFindView();
        initData();
    }

    private void initData() {
        // The order of these titles is the order of the tabs and their fragments.
        channelOrder.add("全部");
        channelOrder.add("待付款");
        channelOrder.add("已付款");
        channelOrder.add("已发货");
        channelOrder.add("已收货");

        // One fragment per title, so the five titles give five fragments.
        for (int i = 0; i < channelOrder.size(); i++) {
            OrderListFragment fragment = new OrderListFragment();
            Bundle bundle = new Bundle();
            // Each fragment gets the same empty "order_id" argument, so this loop gives them no
            // per-tab value.
            bundle.putString("order_id", "");
            fragment.setArguments(bundle);
            orderFragment.add(fragment);
        }
        // The adapter takes the fragments and titles together, built on the support fragment
        // manager.
        OrderChannelPagerAdapter orderChannelPagerAdapter = new OrderChannelPagerAdapter(mContext, getSupportFragmentManager(), orderFragment, channelOrder);
        mVpOrder.setAdapter(orderChannelPagerAdapter);
        // The limit equals the tab count, five, which covers every other page from any position,
        // so all tab fragments are kept alive together.
        mVpOrder.setOffscreenPageLimit(channelOrder.size());// 预加载
        // This is called after the adapter is set, so the tab bar can read the pager's pages.
        mOrderTab.setViewPager(mVpOrder);
    }

    public void initFindView() {
        mOrderTab = (SlidingTabLayout) findViewById(R.id.order_tab);
        mVpOrder = (SwipeViewPager) findViewById(R.id.vp_order);
        mLlOrder = (LinearLayout) findViewById(R.id.ll_order);
        mShowTvLoad = (TextView) findViewById(R.id.show_tv_load);
        mSrNoEmptyView = (ScrollView) findViewById(R.id.sr_no_emptyview);
        mTvLoad = (LoadIngTextView) findViewById(R.id.tv_load);

        CheckDoubleClickListener listener = new CheckDoubleClickListener(this);
        findViewById(R.id.ll_no_emptyview).setOnClickListener(listener);
        findViewById(R.id.tv_no_net_work).setOnClickListener(listener);

        // The loader starts hidden, but its animation is set up and started so that showing it
        // later needs no extra setup.
        mTvLoad.setVisibility(View.GONE);
        mTvLoad.setBitmap(R.drawable.iv_load);
        mTvLoad.start();
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.ll_no_emptyview://请求失败--重新请求
                // The retry tap only hides the empty view.
                mSrNoEmptyView.setVisibility(View.GONE);
                break;
            case R.id.tv_no_net_work://无网络状态
                // Opens the system wireless settings screen directly through
                // Settings.ACTION_WIRELESS_SETTINGS.
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                break;
        }
    }

}
