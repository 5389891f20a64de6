/*
 * Shows the diamond history as two swipeable tabs: recharge records first, then consumption
 * records. Each tab is its own fragment, held by IncomeVpAdapter.
 */
package com.telnono.quanmin.app.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.adapter.IncomeVpAdapter;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.fragment.DiamondConsumptionFragment;
import com.telnono.quanmin.app.ui.fragment.DiamondRechargeFragment;

/**
 * 钻石明细：充值与消费两页
 */
public class MyIncomeDiamondActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabs_screen);
        setTitle("钻石明细");
        IncomeVpAdapter adapter = new IncomeVpAdapter(getSupportFragmentManager());
        adapter.addFragment(new DiamondRechargeFragment(), "充值记录");
        adapter.addFragment(new DiamondConsumptionFragment(), "消费记录");
        // The tab strip is bound after the adapter is set, so it takes its two titles, in order,
        // from the pages that were added.
        ViewPager mVp = (ViewPager) findViewById(R.id.p5_pager);
        mVp.setAdapter(adapter);
        ((SlidingTabLayout) findViewById(R.id.p5_tabs)).setViewPager(mVp);
    }
}
