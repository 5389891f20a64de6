/*
 * Builds a tabbed shop screen whose tabs come from a category list fetched from
 * Shoplist/favorites. onCreateView reuses an already inflated root, then binds the views and
 * starts the fetch. On success one ShopListFragment is created per category, given that category's
 * id under "typeId", and placed in a ViewPager linked to the sliding tab strip. Failures and parse
 * errors show an empty view whose tap repeats the fetch, and the order button opens the order form
 * or the login screen depending on whether a user id is stored.
 */
package com.telnono.quanmin.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SlidingTabLayout;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.ShopBean;
import com.telnono.quanmin.app.server.net.control.ServerControlNew;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.activity.LoginWxActivity;
import com.telnono.quanmin.app.ui.activity.shop.OrderFormActivity;
import com.telnono.quanmin.app.ui.adapter.ShopPagerAdapter;
import com.telnono.quanmin.app.ui.base.BaseFragment;
import com.telnono.quanmin.app.ui.base.LazyLoadFragment;
import com.telnono.quanmin.app.ui.widget.CheckDoubleClickListener;
import com.telnono.quanmin.app.ui.widget.LoadIngTextView;
import com.telnono.quanmin.app.ui.widget.OnCheckDoubleClick;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.ToolsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ShopFragment extends BaseFragment implements OnCheckDoubleClick {

    /**
     * Root view kept across onCreateView calls, so the layout is inflated only once per fragment
     * instance.
     */
    private View view;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewpager;
    private LoadIngTextView mLoadTv;
    private LinearLayout mLlBody;
    private ScrollView mSrNoEmptyView;
    /**
     * Pages for the pager in category order; passed to ShopPagerAdapter and rebuilt on each
     * successful load.
     */
    private List<LazyLoadFragment> fragments = new ArrayList<>();
    private ShopPagerAdapter adapter;
    private RelativeLayout mRlOrder;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are still re-bound and data re-fetched below even when the root is reused.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_shop, container, false);
        }
        initFindView();
        initGetData();
        return view;
    }

    public void initFindView() {
        CheckDoubleClickListener listener = new CheckDoubleClickListener(this);
        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.coupons_tab);
        mViewpager = (ViewPager) view.findViewById(R.id.myViewPager);
        mLlBody = (LinearLayout) view.findViewById(R.id.ll_body);
        mRlOrder = (RelativeLayout) view.findViewById(R.id.rl_order);
        mRlOrder.setOnClickListener(listener);
        mLoadTv = (LoadIngTextView) view.findViewById(R.id.tv_load);
        mLoadTv.setBitmap(R.drawable.iv_load);
        mLoadTv.start();
        mLoadTv.setVisibility(View.VISIBLE);
        // The body stays hidden behind the loading animation until a response arrives.
        mLlBody.setVisibility(View.GONE);
        mSrNoEmptyView = (ScrollView) view.findViewById(R.id.sr_no_emptyview);
        //无数据布局监听
        view.findViewById(R.id.ll_no_emptyview).setOnClickListener(listener);
        //无网络打开系统网络设置
        view.findViewById(R.id.tv_no_net_work).setOnClickListener(listener);
    }

    private void initGetData() {
        ServerControlNew sc = new ServerControlNew(1, TopAction.getTaskUrl() + "Shoplist/favorites");
        sc.serverListener = sr -> {
            try {
                // The body is shown as soon as the response is marked to continue; if data or
                // category is null, the pager is left as it was.
                if (sr.isContinue) {
                    mLoadTv.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.GONE);
                    mLlBody.setVisibility(View.VISIBLE);
                    ShopBean shopBean = JSON.parseObject(sr.bodyData.toString(), ShopBean.class);
                    ShopBean.DataBean data = shopBean.getData();
                    if (data != null) {
                        List<ShopBean.DataBean.CategoryBean> category = data.getCategory();
                        if (category != null) {
                            // one page per category, so drop pages from an earlier load
                            fragments.clear();
                            for (int i = 0; i < category.size(); i++) {
                                ShopListFragment fragment = new ShopListFragment();
                                Bundle bundle = new Bundle();
                                // Each page learns its category only through this typeId argument.
                                bundle.putString("typeId", category.get(i).getCat_id());
                                fragment.setArguments(bundle);
                                fragments.add(fragment);
                            }
                            // A new adapter is built on each load, and the category list is passed
                            // along with the fragments so tabs and pages keep the same order.
                            adapter = new ShopPagerAdapter(mContext, getFragmentManager(), fragments, category);
                            mViewpager.setAdapter(adapter);
                            // Keeping as many offscreen pages as there are categories keeps every
                            // page alive once created; ViewPager raises a value below 1 to 1, so
                            // an empty category list gets the default of 1.
                            mViewpager.setOffscreenPageLimit(category.size());
                            mTabLayout.setViewPager(mViewpager);

                        }
                    }
                } else {
                    // A response not marked to continue shows the empty view, from which
                    // ll_no_emptyview retries.
                    mLoadTv.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                    mLlBody.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                mLoadTv.setVisibility(View.GONE);
                mSrNoEmptyView.setVisibility(View.VISIBLE);
                mLlBody.setVisibility(View.GONE);
                e.printStackTrace();
                MobclickAgent.reportError(mContext, e);
            }
        };
        sc.startVolley();
    }


    @Override
    public void onCheckDoubleClick(View view) {
        switch (view.getId()) {
            //我的购物单
            case R.id.rl_order:
                // TextUtils.isEmpty treats both a null and an empty id as not logged in, sending
                // the user to LoginWxActivity.
                if (!TextUtils.isEmpty(SetData.getUserID())) {
                    startActivity(new Intent(mContext, OrderFormActivity.class));
                } else {
                    startActivity(new Intent(mContext, LoginWxActivity.class));
                }
                break;
            //空数据刷新
            case R.id.ll_no_emptyview:
                mLoadTv.setVisibility(View.VISIBLE);
                mSrNoEmptyView.setVisibility(View.GONE);
                // Retry shows the loader again and refetches; on success the pages are rebuilt
                // from scratch.
                initGetData();
                break;
            case R.id.tv_no_net_work:
                ToolsUtils.goSystemIntent(mContext);
                break;
        }
    }
}
