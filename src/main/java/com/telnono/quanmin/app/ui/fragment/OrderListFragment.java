/*
 * Shows a paged, pull-to-refresh list of coupon items for one favorites id passed in the fragment
 * arguments under "order_id". onCreateView inflates the layout, binds the views with the loading
 * animation showing, reads the id and installs the refresh listener, while loadData sets the
 * layout manager and an initial adapter. initGetData builds a request from the shared page,
 * pageSize and mOrderId fields, appends each parsed page to listAll, and switches between the
 * loading, list and empty views. Refresh, the empty-view retry and load-more all go through
 * initGetData, and isRefresh decides whether listAll is cleared first.
 */
package com.telnono.quanmin.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.TBKCouponsListBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.adapter.OrderListRecycleViewAdapter;
import com.telnono.quanmin.app.ui.adapter.TaoBaoCouponsRecycleViewAdapter;
import com.telnono.quanmin.app.ui.base.LazyLoadFragment;
import com.telnono.quanmin.app.ui.widget.CheckDoubleClickListener;
import com.telnono.quanmin.app.ui.widget.LoadIngTextView;
import com.telnono.quanmin.app.ui.widget.OnCheckDoubleClick;
import com.telnono.quanmin.app.ui.widget.RecyLoadMore;
import com.telnono.quanmin.app.utils.ToolsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends LazyLoadFragment implements OnCheckDoubleClick,BaseQuickAdapter.RequestLoadMoreListener {

    private LoadIngTextView mLoadTv;
    private ScrollView mSrNoEmptyView;
    private SwipeRefreshLayout mSwipe;
    private RecyclerView mRecyclerView;
    private OrderListRecycleViewAdapter adapter;
    /**
     * Favorites id from the arguments, sent as the favorites_id path segment of every request.
     */
    private String mOrderId;
    /**
     * One-based page number for the next request: refresh sets it back to 1 and load-more
     * increments it before fetching.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Items of the most recently parsed page only; it is replaced on each response and checked for
     * emptiness to end load-more.
     */
    private List<TBKCouponsListBean.DataBean.ResultsBean.UatmTbkItemBean> list = new ArrayList<>();
    /**
     * Every item loaded since the last refresh, in page order; this list is handed to the coupon
     * adapter, so appending to it and notifying shows the new rows.
     */
    private List<TBKCouponsListBean.DataBean.ResultsBean.UatmTbkItemBean> listAll = new ArrayList<>();
    /**
     * True when the pending request came from a pull-to-refresh, which tells the response handler
     * to clear listAll before appending page 1.
     */
    private boolean isRefresh;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_list_fragment,container,false);
        initFindView(view);
        // Reads mOrderId before any request can be issued, because initGetData puts it in the URL.
        getOtherData();
        initEvent();
        return view;
    }

    private void initFindView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.order_rv);
        mSwipe = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mLoadTv = (LoadIngTextView) view.findViewById(R.id.tv_load);
        mSrNoEmptyView = (ScrollView) view.findViewById(R.id.sr_no_emptyview);
        mLoadTv.setBitmap(R.drawable.iv_load);
        // The loading animation stays visible and the list hidden until the first successful
        // response swaps them.
        mLoadTv.start();
        mLoadTv.setVisibility(View.VISIBLE);
        mSwipe.setVisibility(View.GONE);
        CheckDoubleClickListener listener = new CheckDoubleClickListener(this);
        //无数据布局监听
        view.findViewById(R.id.ll_no_emptyview).setOnClickListener(listener);
        //无网络打开系统网络设置
        view.findViewById(R.id.tv_no_net_work).setOnClickListener(listener);
    }

    private void initEvent() {
        mSwipe.setColorSchemeColors(getResources().getColor(R.color.tvRed));
        //下拉刷新
        mSwipe.post(new Runnable() {
            @Override
            public void run() {
                mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A refresh restarts at page 1 and sets isRefresh so the response replaces
                        // listAll instead of appending to it.
                        page = 1;
                        isRefresh = true;
                        initGetData();
                    }
                });
            }
        });
    }

    //联网获取数据
    private void initGetData() {
        // Parameters travel as path segments; for page 2 and pageSize 10 the tail reads
        // /page_no/2/page_size/10/favorites_id/<mOrderId>/platformtbk/2/, and a null mOrderId is
        // concatenated as the text null.
        ServerControl sc = new ServerControl(0, TopAction.getTaskCdnUrl() + "Taobaoke/list/" +
                "/page_no/" + page + "/page_size/" + pageSize + "/favorites_id/" + mOrderId + "/platformtbk/2/");
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        // Clearing only here, after a successful response, keeps the old rows on
                        // screen while a refresh is in flight and when it fails.
                        if (isRefresh && listAll != null)
                            listAll.clear();
                        mLoadTv.setVisibility(View.GONE);
                        mSwipe.setVisibility(View.VISIBLE);
                        mSrNoEmptyView.setVisibility(View.GONE);
                        // A parse failure or a null anywhere along the bean chain throws into the
                        // catch block below, which shows the empty view.
                        TBKCouponsListBean tbkCouponsListBean = JSON.parseObject(sr.bodyData.toString(), TBKCouponsListBean.class);
                        TBKCouponsListBean.DataBean data = tbkCouponsListBean.getData();
                        if (data != null) {
                            TBKCouponsListBean.DataBean.ResultsBean results = data.getResults();
                            list = results.getUatm_tbk_item();
                            if (list != null) {
                                listAll.addAll(list);
                                // An empty page means there are no more items, so the load-more
                                // footer is switched to its end state.
                                if (list.size() == 0) {
                                    adapter.loadMoreEnd();
                                }
                            } else {
                                adapter.loadMoreEnd();
                            }
                            if (adapter == null) {
                                //商品列表
                                TaoBaoCouponsRecycleViewAdapter adapter = new TaoBaoCouponsRecycleViewAdapter(R.layout.item_order_list, listAll,mOrderId,getActivity());
                                mRecyclerView.setAdapter(adapter);
                                adapter.setLoadMoreView(new RecyLoadMore());
                            } else {
                                OrderListFragment.this.adapter.notifyDataSetChanged();
                            }
                            // Set on every successful response so that onLoadMoreRequested is
                            // called when the list scrolls to the footer; loadMoreComplete then
                            // releases the footer for the next request.
                            OrderListFragment.this.adapter.setOnLoadMoreListener(OrderListFragment.this);
                            OrderListFragment.this.adapter.loadMoreComplete();
                        }
                    } else {
                        // A response that is not to continue stops further load-more requests, and
                        // the page counter is left as it was.
                        adapter.loadMoreEnd();
                    }
                    // Stops the pull-to-refresh spinner on every path that does not throw; the
                    // catch block does the same.
                    mSwipe.setRefreshing(false);
                } catch (Exception e) {
                    //数据异常显示
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                    mLoadTv.setVisibility(View.GONE);
                    mSwipe.setVisibility(View.GONE);
                    mSwipe.setRefreshing(false);
                    // The exception is reported to Umeng analytics, while the user sees the empty
                    // view, whose tap retries through onCheckDoubleClick.
                    MobclickAgent.reportError(getContext(), e);
                }
            }
        };
        sc.startVolley();
    }

    //其它页面传递过来的数据
    private void getOtherData() {
        Bundle arguments = getArguments();
        // Precondition: arguments must be set, because if they are null, getString on the next
        // line throws; a missing order_id key leaves mOrderId null.
        assert arguments != null;
        mOrderId = arguments.getString("order_id");
    }

    //加载数据
    @Override
    protected void loadData() {
        // Sets the vertical layout manager the RecyclerView needs before any adapter can lay out
        // rows.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Builds twenty strings, "0" through "19", and shows them through
        // OrderListRecycleViewAdapter; no request is made here.
        List<String> listStr = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            listStr.add(i + "");
        }
        if (adapter == null) {
            //商品列表
            adapter = new OrderListRecycleViewAdapter(R.layout.item_order_list, listStr,getActivity());
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Swaps the loading animation for the list at once, without waiting for the network.
        mLoadTv.setVisibility(View.GONE);
        mSwipe.setVisibility(View.VISIBLE);
    }

    //点击监听
    @Override
    public void onCheckDoubleClick(View view) {
        switch (view.getId()) {
            //空数据刷新
            case R.id.ll_no_emptyview:
                mLoadTv.setVisibility(View.VISIBLE);
                mSrNoEmptyView.setVisibility(View.GONE);
                // Retries with the current page and isRefresh values, so it repeats the last
                // request rather than starting again from page 1.
                initGetData();
                break;
            //无网络点击设置
            case R.id.tv_no_net_work:
                ToolsUtils.goSystemIntent(getContext());
                break;
        }
    }


    @Override
    public void onLoadMoreRequested() {
        // Load-more appends: clearing isRefresh keeps listAll, and page moves, for example, from 1
        // to 2 before the request URL is built.
        isRefresh = false;
        page++;
        initGetData();
    }
}
