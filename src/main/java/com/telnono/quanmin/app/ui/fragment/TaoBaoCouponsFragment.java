/*
 * Builds one tab per favorites group from the server and shows the selected group's first 20
 * coupons in a RecyclerView. The first tab added to the empty TabLayout becomes selected, which
 * fires the tab listener and so the first coupon request. A failed groups reply, or any error
 * while reading a coupons reply, shows the empty view. Tapping the empty view retries whichever
 * request has not yet succeeded.
 */
package com.telnono.quanmin.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.TBKCouponsListBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.ui.adapter.TaoBaoCouponsRecycleViewAdapter;
import com.telnono.quanmin.app.ui.base.BaseFragment;
import com.telnono.quanmin.app.utils.ToolsUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Coupons tab: the server's favorites groups as tabs over one list of the chosen group's coupons.
 * A row opens CommodityDetailActivity through TaoBaoCouponsRecycleViewAdapter.
 */
public class TaoBaoCouponsFragment extends BaseFragment {
    private TabLayout mTabCoupons;
    private RecyclerView mRvCoupons;
    private View mSrNoEmptyView;
    /**
     * Group ids in tab order, so a tab's position indexes its id here.
     */
    private List<String> favoritesIds = new ArrayList<>();
    private String favoritesId;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_taobao_coupons, container, false);
        mTabCoupons = (TabLayout) view.findViewById(R.id.tab_coupons);
        mRvCoupons = (RecyclerView) view.findViewById(R.id.rv_coupons);
        mSrNoEmptyView = view.findViewById(R.id.sr_no_emptyview);
        view.findViewById(R.id.ll_no_emptyview).setOnClickListener(this);
        view.findViewById(R.id.tv_no_net_work).setOnClickListener(this);
        mRvCoupons.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mTabCoupons.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Fires for the first tab that getFavorites adds, as well as for taps.
                favoritesId = favoritesIds.get(tab.getPosition());
                getCoupons();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        getFavorites();
        return view;
    }

    private void getFavorites() {
        ServerControl sc = new ServerControl(0, TopAction.getTaskCdnUrl() + "Taobaoke/favorites/");
        sc.serverListener = sr -> {
            JSONArray data = sr.bodyData.optJSONArray("data");
            if (!sr.isContinue || data == null) {
                showNoData();
                return;
            }
            // Ids and tabs are appended, not replaced. The retry path calls this again only while
            // favoritesIds is still empty, so no duplicates build up.
            for (int i = 0; i < data.length(); i++) {
                JSONObject favorites = data.optJSONObject(i);
                favoritesIds.add(favorites.optString("favorites_id"));
                mTabCoupons.addTab(mTabCoupons.newTab().setText(favorites.optString("favorites_title")));
            }
        };
        sc.startVolley();
    }

    private void getCoupons() {
        // Asks for page 1 with 20 items of the chosen group. The tab listener sets favoritesId
        // before this runs.
        ServerControl sc = new ServerControl(0, TopAction.getTaskCdnUrl() + "Taobaoke/list/page_no/1/page_size/20/favorites_id/"
                + favoritesId + "/platformtbk/2/");
        sc.serverListener = sr -> {
            // Any failure along the parse chain, such as a missing data, results or item field,
            // lands in the catch and shows the empty view.
            try {
                List<TBKCouponsListBean.DataBean.ResultsBean.UatmTbkItemBean> list = JSON.parseObject(sr.bodyData.toString(),
                        TBKCouponsListBean.class).getData().getResults().getUatm_tbk_item();
                // Each reply gets a new adapter, which receives the group id along with the items.
                mRvCoupons.setAdapter(new TaoBaoCouponsRecycleViewAdapter(R.layout.item_taobao_coupons_item, list, favoritesId, mContext));
                mSrNoEmptyView.setVisibility(View.GONE);
                mRvCoupons.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                showNoData();
            }
        };
        sc.startVolley();
    }

    private void showNoData() {
        mSrNoEmptyView.setVisibility(View.VISIBLE);
        mRvCoupons.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_no_emptyview:
                // Without loaded groups, the groups are fetched again; otherwise the chosen
                // group's coupons are fetched.
                if (favoritesIds.isEmpty()) {
                    getFavorites();
                } else {
                    getCoupons();
                }
                break;
            case R.id.tv_no_net_work:
                ToolsUtils.goSystemIntent(mContext);
                break;
        }
    }
}
