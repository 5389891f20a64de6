/*
 * Shows a paged balance log fetched from api/account/balanceLog/ with a fixed cashType of 1, with
 * pull-to-refresh and load-more. Views are bound in onActivityCreated, and loadData resets the
 * paging and drops the adapter so the next response creates a new one. Every fetch goes through
 * initGetData, which appends results to moneyList. refreshCount works as a generation counter:
 * each request captures it, and its response is ignored if a refresh has happened since, while
 * failLoadMore rolls the page counter back when a later page fails.
 */
package com.telnono.quanmin.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.MoneyDetailBean;
import com.telnono.quanmin.app.server.net.control.ServerControlNew;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.adapter.MyMoneyDetailAdapterRecycler;
import com.telnono.quanmin.app.ui.base.LazyLoadFragment;
import com.telnono.quanmin.app.ui.widget.MySwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointNewFragment extends LazyLoadFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView mIncomeListView;
    private TextView mTvView;
    private MySwipeRefreshLayout mSwipe;
    private View view;
    private LinearLayoutManager manager;
    private MyMoneyDetailAdapterRecycler myAdapterRecycler;
    /**
     * One-based page number for the next request; onLoadMoreRequested increments it and
     * failLoadMore undoes that on failure.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Sent as cashType and also given to the adapter; none of the code shown here changes it.
     */
    private int type = 1;
    /**
     * Items from the latest response only; its size decides whether load-more has ended.
     */
    private List<MoneyDetailBean.DataBean> data;
    /**
     * All rows shown; the adapter holds this same list, so it is cleared and appended in place
     * rather than replaced.
     */
    private List<MoneyDetailBean.DataBean> moneyList = new ArrayList<>();
    /**
     * Bumped on each pull-to-refresh so that responses to requests issued before it can be
     * recognised and dropped.
     */
    private int refreshCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the child views are looked up later in onActivityCreated from
        // this saved root.
        view = View.inflate(getActivity(), R.layout.kh_fra_income, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mIncomeListView = (RecyclerView) view.findViewById(R.id.income_list_view);
        mTvView = (TextView) view.findViewById(R.id.tv_view);
        mSwipe = (MySwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mIncomeListView.setLayoutManager(manager);
        initEvent();
    }

    private void initEvent() {
        mSwipe.setColorSchemeColors(getResources().getColor(R.color.tvRed));
        //下拉刷新
        mSwipe.post(() -> mSwipe.setOnRefreshListener(() -> {
            page = 1;
            refreshCount++;
            // Clearing and notifying before the request empties the list on screen at once, so a
            // refresh never mixes old and new pages.
            if (moneyList != null)
                moneyList.clear();
            if (myAdapterRecycler != null)
                myAdapterRecycler.notifyDataSetChanged();
            initGetData(type);
        }));
    }

    public void initGetData(int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("cashType", type);
        map.put("page", page);
        map.put("pageSize", pageSize);
        ServerControlNew sc = new ServerControlNew(1, TopAction.getMemberUrl() + "api/account/balanceLog/", map);
        // Snapshot of the generation: a load-more sent at refreshCount 0 whose reply arrives after
        // a refresh has made it 1 is discarded, so its rows never land in the freshly cleared
        // list.
        final int requestRefresh = refreshCount;
        sc.serverListener = sr -> {
            if (requestRefresh != refreshCount) {
                return;
            }
            try {
                if (sr.isContinue) {
                    MoneyDetailBean moneyDetailBean = JSON.parseObject(sr.bodyData.toString(), MoneyDetailBean.class);
                    data = moneyDetailBean.getData();
                    if (data != null) {
                        // Appends; on page 1 after a refresh or loadData the list is already
                        // empty, so this fills it from scratch.
                        moneyList.addAll(data);
                        // An empty total shows the mTvView placeholder in place of the list.
                        if (moneyList.size() > 0) {
                            mTvView.setVisibility(View.GONE);
                            mSwipe.setVisibility(View.VISIBLE);
                        } else {
                            mTvView.setVisibility(View.VISIBLE);
                            mSwipe.setVisibility(View.GONE);
                        }
                        // The adapter is created on the first response after loadData set it to
                        // null, and later responses only notify it.
                        if (myAdapterRecycler == null) {
                            myAdapterRecycler = new MyMoneyDetailAdapterRecycler(R.layout.kh_money_detail_item, moneyList, type);
                            mIncomeListView.setAdapter(myAdapterRecycler);
                        } else {
                            myAdapterRecycler.notifyDataSetChanged();
                        }
                        // loadMoreComplete ends the current footer loading; when the page came
                        // back empty, loadMoreEnd then marks that no further pages exist.
                        myAdapterRecycler.setOnLoadMoreListener(this);
                        myAdapterRecycler.loadMoreComplete();
                        if (data.size() == 0) {
                            myAdapterRecycler.loadMoreEnd();
                        }
                    }
                } else {
                    // A response that is not to continue rolls back a load-more page and keeps
                    // whatever rows are already shown.
                    failLoadMore();
                    if (moneyList.size() > 0) {
                        mTvView.setVisibility(View.GONE);
                        mSwipe.setVisibility(View.VISIBLE);
                    } else {
                        mTvView.setVisibility(View.VISIBLE);
                        mSwipe.setVisibility(View.GONE);
                    }
                }
                mSwipe.setRefreshing(false);
            } catch (Exception e) {
                failLoadMore();
                e.printStackTrace();
                MobclickAgent.reportError(getContext(), e);
                mSwipe.setRefreshing(false);
            }
        };
        sc.startVolley();
    }

    private void failLoadMore() {
        // Only later pages are rolled back: at page 3 a failure sets page to 2, so the next
        // load-more asks for 3 again, while page 1 has nothing to undo.
        if (page > 1) {
            page--;
            if (myAdapterRecycler != null)
                myAdapterRecycler.loadMoreFail();
        }
    }

    @Override
    protected void loadData() {
        // Full reset to page 1, an empty list, and a null adapter so the next successful response
        // builds and attaches a new one.
        page = 1;
        moneyList.clear();
        if (myAdapterRecycler != null)
            myAdapterRecycler.notifyDataSetChanged();
        myAdapterRecycler = null;
        initGetData(type);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name is used in onResume and onPause so Umeng can pair the start and end
        // of the visit.
        MobclickAgent.onPageStart("金币");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("金币");
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests the next page under the current generation; its rows are appended to moneyList.
        page++;
        initGetData(type);
    }
}
