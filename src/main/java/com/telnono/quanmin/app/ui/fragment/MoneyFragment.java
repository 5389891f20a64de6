/*
 * Shows the current user's wallet cash records ten at a time, loading again from the start each
 * time the fragment becomes visible. setUserVisibleHint clears moneyList, drops the adapter,
 * resets page to 1 and bumps requestGen before fetching. Each request keeps the generation it
 * started with, and replies from an older one are ignored. Successful pages are appended to
 * moneyList, which the adapter displays; the adapter's load-more hook increments page and fetches
 * again, while failures roll page back. flag keeps visibility hints from loading before
 * onCreateView has run.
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
import com.telnono.quanmin.app.server.bean.CashBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.adapter.MyAdapterRecycler;
import com.telnono.quanmin.app.ui.base.BaseFragment;
import com.telnono.quanmin.app.utils.SetData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包
 */

public class MoneyFragment extends BaseFragment {

    private RecyclerView mIncomeListView;
    private List<CashBean.DataBean> data;
    private MyAdapterRecycler myAdapterRecycler;
    private LinearLayoutManager manager;
    /**
     * Holds every page loaded so far in this round; the adapter is built on this same list, so
     * appending and then notifying refreshes it.
     */
    private List<CashBean.DataBean> moneyList = new ArrayList<>();
    private String userID;
    private TextView mTvView;
    /**
     * One-based page to request next; raised by load-more and lowered again when that page fails.
     */
    private int page = 1;
    private int pageSize = 10;
    private View view;
    private boolean flag;
    /**
     * Generation number of the current load round, compared against by each reply.
     */
    private int requestGen;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.kh_fra_income, null);
        flag = true;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userID = SetData.getUserID();
        mIncomeListView = (RecyclerView) view.findViewById(R.id.income_list_view);
        mTvView = (TextView) view.findViewById(R.id.tv_view);
        manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mIncomeListView.setLayoutManager(manager);
        // A visibility hint delivered before the views existed did nothing, so it is replayed here
        // to make the first load.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    //收益记录
    private void initGetData() {
        // Uid, token, page and size go in the URL path, e.g. page 2 gives
        // ".../page/2/pageSize/10/"; the parameter array is empty.
        ServerControl msc = new ServerControl(0, TopAction.getMemberUrl() + "cash/get/uid/" +
                SetData.getUserID() + "/token/" + SetData.getToken() + "/page/" + page + "/pageSize/" + pageSize + "/",
                new Object[]{

                });

        // Example: a reset raises requestGen from 3 to 4, so a late reply to a request started
        // under 3 returns without touching moneyList.
        final int gen = requestGen;
        msc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                if (gen != requestGen) {
                    return;
                }
                if (sr.isContinue) {
                    try {
                        sr.bodyData.toString();
                        // A null bean or a malformed body throws here and is handled by the catch,
                        // which rolls the page back.
                        CashBean cashBean = JSON.parseObject(sr.bodyData.toString(), CashBean.class);
                        data = cashBean.getData();
                        // A reply with no data array changes nothing, including the load-more
                        // state.
                        if (data != null) {
                            moneyList.addAll(data);

                            // The text view is shown as the empty hint only when no rows have been
                            // loaded at all.
                            if (moneyList.size() > 0) {
                                mTvView.setVisibility(View.GONE);
                            } else {
                                mTvView.setVisibility(View.VISIBLE);
                            }
                            // The first page of a round creates the adapter over moneyList; later
                            // pages only notify it.
                            if (myAdapterRecycler == null) {
                                myAdapterRecycler = new MyAdapterRecycler(R.layout.kh_income_item, moneyList);
                                mIncomeListView.setAdapter(myAdapterRecycler);
                            } else {
                                myAdapterRecycler.notifyDataSetChanged();
                            }
                            // Set again after every page; a load-more request bumps page and then
                            // fetches that page.
                            myAdapterRecycler.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                @Override
                                public void onLoadMoreRequested() {
                                    page++;
                                    initGetData();
                                }
                            });
                            myAdapterRecycler.loadMoreComplete();
                            // An empty page ends paging, e.g. when page 3 returns no rows; a short
                            // but non-empty page still allows another request.
                            if (data.size() == 0) {
                                myAdapterRecycler.loadMoreEnd();
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(getContext(),e);
                        failLoadMore();
                    }
                } else {
                    // A failed request keeps rows already loaded and shows the empty hint only
                    // when there are none.
                    if (moneyList.size() > 0) {
                        mTvView.setVisibility(View.GONE);
                    } else {
                        mTvView.setVisibility(View.VISIBLE);
                    }
                    failLoadMore();
                }

            }
        };

        msc.startVolley();
    }

    /**
     * Only rolls back once an adapter exists, so a failed first page leaves page at 1; e.g. a
     * load-more that moved page from 2 to 3 and failed sets it back to 2, and the adapter's retry
     * raises it to 3 again.
     */
    private void failLoadMore() {
        if (myAdapterRecycler != null) {
            page--;
            myAdapterRecycler.loadMoreFail();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible after onCreateView has run, loading starts over
        // from page 1.
        if (isVisibleToUser && flag) {
            page = 1;
            requestGen++;
            // The old adapter still shows moneyList, so it is notified after the clear before
            // being dropped; the next successful reply creates a new one.
            moneyList.clear();
            if (myAdapterRecycler != null) {
                myAdapterRecycler.notifyDataSetChanged();
            }
            myAdapterRecycler = null;
            initGetData();
        }
    }

}
