/*
 * Shows the current user's coin records ten at a time and reloads from the first page whenever the
 * fragment becomes visible. setUserVisibleHint clears pointList, drops the adapter, resets page
 * and bumps requestGen before fetching, and a reply whose captured generation no longer matches is
 * ignored. Each page is appended to pointList, which the adapter displays; its load-more hook
 * raises page and fetches again, and a failed request lowers page back. Views are bound in
 * onActivityCreated, and requests start only from a visibility hint or from load-more.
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
import com.telnono.quanmin.app.server.bean.CoinBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.adapter.PointRecyclerAdapter;
import com.telnono.quanmin.app.ui.base.BaseFragment;
import com.telnono.quanmin.app.utils.SetData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PointFragment extends BaseFragment {
    private List<CoinBean.DataBean> data;
    private PointRecyclerAdapter incomeAdapter;
    private RecyclerView mIncomeListView;
    private LinearLayoutManager manager;
    /**
     * Accumulates all pages of the current round and is the adapter's backing list.
     */
    private List<CoinBean.DataBean> pointList = new ArrayList<>();
    private String userID;
    private TextView mTvView;
    private int page = 1;
    private int pageSize = 10;
    private View view;
    /**
     * Current load round, checked by each reply so that one sent before a reset is dropped.
     */
    private int requestGen;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.kh_fra_income, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userID = SetData.getUserID();
        // Views are looked up here rather than in onCreateView, so they are bound only once the
        // activity is created.
        mIncomeListView = (RecyclerView) view.findViewById(R.id.income_list_view);
        mTvView = (TextView) view.findViewById(R.id.tv_view);
        manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mIncomeListView.setLayoutManager(manager);
    }


    //奖币记录
    private void initGetData() {

        // Same path layout as the cash list but under coin, e.g. page 1 ends in
        // "/page/1/pageSize/10/".
        ServerControl msc = new ServerControl(0, TopAction.getMemberUrl() + "coin/get/uid/" +
                SetData.getUserID() + "/token/" + SetData.getToken() + "/page/" + page + "/pageSize/" + pageSize + "/",
                new Object[]{

                });

        // Captured generation; e.g. if the fragment becomes visible again while a page is loading,
        // requestGen moves on and that reply returns here.
        final int gen = requestGen;
        msc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                if (gen != requestGen) {
                    return;
                }
                if (sr.isContinue) {
                    try {
                        // A null bean throws here, and the catch rolls page back through
                        // failLoadMore.
                        CoinBean coinBean = JSON.parseObject(sr.bodyData.toString(), CoinBean.class);
                        data = coinBean.getData();
                        if (data != null) {
                            pointList.addAll(data);

                            if (pointList.size() > 0) {
                                mTvView.setVisibility(View.GONE);
                            } else {
                                mTvView.setVisibility(View.VISIBLE);
                            }
                            // The adapter is created on the first page of a round and only
                            // notified on later ones.
                            if (incomeAdapter == null) {
                                incomeAdapter = new PointRecyclerAdapter(R.layout.kh_income_item, pointList);
                                mIncomeListView.setAdapter(incomeAdapter);
                            } else {
                                incomeAdapter.notifyDataSetChanged();
                            }
                            incomeAdapter.loadMoreComplete();

                        }
                        // A missing data array ends paging as well as an empty page.
                        if (data == null || data.size() == 0) {
                            incomeAdapter.loadMoreEnd();
                        }
                        // Registered after every page, including empty ones; raising page before
                        // the fetch requests the next page.
                        incomeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                page++;
                                initGetData();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(getContext(),e);
                        failLoadMore();
                    }
                } else {
                    // A failure keeps loaded rows and shows the empty hint only when there are
                    // none.
                    if (pointList.size() > 0) {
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
     * Nothing is rolled back before the first adapter exists; afterwards page is lowered so the
     * adapter's retry asks for the same page again.
     */
    private void failLoadMore() {
        if (incomeAdapter != null) {
            page--;
            incomeAdapter.loadMoreFail();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every visible hint starts a fresh round from page 1.
        if (isVisibleToUser) {
            page = 1;
            requestGen++;
            // The list is cleared and the old adapter notified before it is dropped, so no stale
            // rows stay on screen until the new adapter is set.
            pointList.clear();
            if (incomeAdapter != null) {
                incomeAdapter.notifyDataSetChanged();
            }
            incomeAdapter = null;

            initGetData();
        }
    }

}
