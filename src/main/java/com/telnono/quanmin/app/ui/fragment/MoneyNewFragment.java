/*
 * Shows a paged list of balance-log entries fetched from the member server with cashType 2, loaded
 * lazily through loadData, reloaded by pull-to-refresh and extended by the adapter's load-more.
 * Every request goes through initGetData, which sends the current page and appends the result to
 * moneyList, the same list the adapter renders. refreshCount stamps each request so that responses
 * started before a pull-to-refresh are dropped. When a later page fails, failLoadMore steps page
 * back so the next load-more asks for that page again.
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

public class MoneyNewFragment extends LazyLoadFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private View view;
    private RecyclerView mIncomeListView;
    private LinearLayoutManager manager;
    private TextView mTvView;
    /**
     * The adapter is built over this list itself, so it is cleared and appended in place and
     * changes reach the screen through notifyDataSetChanged.
     */
    private List<MoneyDetailBean.DataBean> moneyList = new ArrayList<MoneyDetailBean.DataBean>();
    private List<MoneyDetailBean.DataBean> data;
    private MyMoneyDetailAdapterRecycler myAdapterRecycler;
    private MySwipeRefreshLayout mSwipe;
    /**
     * page is 1-based: load-more raises it, a failed later page lowers it, and both refresh and
     * loadData reset it to 1.
     */
    private int page = 1, pageSize = 10;
    private int type = 2;
    /**
     * Counts pull-to-refresh gestures; each request captures the value at send time.
     */
    private int refreshCount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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

        // A refresh restarts at page 1, bumps refreshCount so in-flight responses are ignored, and
        // clears the rows before requesting so old entries do not stay visible.
        mSwipe.post(() -> mSwipe.setOnRefreshListener(() -> {
            page = 1;
            refreshCount++;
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
        // Example: a page-3 load-more is sent with refreshCount 0, then the user pulls to refresh
        // and the count becomes 1. When page 3 answers, 0 != 1, so it returns early and does not
        // append to the fresh page 1.
        final int requestRefresh = refreshCount;
        sc.serverListener = sr -> {
            if (requestRefresh != refreshCount) {
                return;
            }
            try {
                mSwipe.setRefreshing(false);

                if (sr.isContinue) {
                    MoneyDetailBean moneyDetailBean = JSON.parseObject(sr.bodyData.toString(), MoneyDetailBean.class);
                    data = moneyDetailBean.getData();
                    if (data != null) {
                        moneyList.addAll(data);

                        // The empty-state text is shown only when the accumulated list, not just
                        // this page, has no rows.
                        if (moneyList.size() > 0) {
                            mTvView.setVisibility(View.GONE);
                            mSwipe.setVisibility(View.VISIBLE);
                        } else {
                            mTvView.setVisibility(View.VISIBLE);
                            mSwipe.setVisibility(View.GONE);
                        }

                        // The adapter is created on the first successful response, and again after
                        // loadData sets it to null.
                        if (myAdapterRecycler == null) {
                            myAdapterRecycler = new MyMoneyDetailAdapterRecycler(R.layout.kh_money_detail_item, moneyList, type);
                            mIncomeListView.setAdapter(myAdapterRecycler);
                        } else {
                            myAdapterRecycler.notifyDataSetChanged();
                        }
                        myAdapterRecycler.setOnLoadMoreListener(this);
                        myAdapterRecycler.loadMoreComplete();
                        // The end of the list is detected only by an empty page. With pageSize 10,
                        // a page of 4 rows still allows another request, and only its 0 rows
                        // trigger loadMoreEnd.
                        if (data.size() == 0) {
                            myAdapterRecycler.loadMoreEnd();
                        }
                    }
                } else {
                    failLoadMore();
                    if (moneyList.size() > 0) {
                        mTvView.setVisibility(View.GONE);
                        mSwipe.setVisibility(View.VISIBLE);
                    } else {
                        mTvView.setVisibility(View.VISIBLE);
                        mSwipe.setVisibility(View.GONE);
                    }

                }
            } catch (Exception e) {
                // Any exception, including a JSON parse failure, stops the spinner, rolls back the
                // page and is reported to analytics.
                mSwipe.setRefreshing(false);
                failLoadMore();
                e.printStackTrace();
                MobclickAgent.reportError(getContext(), e);
            }
        };
        sc.startVolley();
    }

    private void failLoadMore() {
        // Page 1 failures leave page as it is. For a failed page 3, page becomes 2, so the next
        // onLoadMoreRequested asks for 3 again.
        if (page > 1) {
            page -= 1;
            if (myAdapterRecycler != null)
                myAdapterRecycler.loadMoreFail();
        }
    }


    @Override
    protected void loadData() {
        // Full reset: the adapter is dropped so the next success builds a new one and sets it on
        // the RecyclerView.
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
        MobclickAgent.onPageStart("零钱");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("零钱");
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances before requesting; initGetData reads page when it builds the request.
        page += 1;
        initGetData(type);
    }
}
