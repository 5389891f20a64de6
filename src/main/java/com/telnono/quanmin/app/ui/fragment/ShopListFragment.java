/*
 * Shows a paged, two-column grid of shop items for the category id passed in the fragment
 * arguments, loaded from the server's Shoplist/list endpoint. onCreateView finds the views and
 * shows a loading indicator, but the first request only starts when the lazy-load base calls
 * loadData, which also installs the grid layout. Pull-to-refresh resets to page 1 and load-more
 * advances the page. Both go through initGetData, whose callback fills the shared dataAllList
 * behind the adapter. refreshCount tags each request so that responses sent before the latest
 * refresh are dropped.
 */
package com.telnono.quanmin.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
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
import com.telnono.quanmin.app.server.bean.ShopListBean;
import com.telnono.quanmin.app.server.net.control.ServerControlNew;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.activity.shop.CommodityDetailNewActivity;
import com.telnono.quanmin.app.ui.adapter.ShopListRecycleViewAdapter;
import com.telnono.quanmin.app.ui.base.LazyLoadFragment;
import com.telnono.quanmin.app.ui.widget.CheckDoubleClickListener;
import com.telnono.quanmin.app.ui.widget.DoubleRecycleItemClickListener;
import com.telnono.quanmin.app.ui.widget.LoadIngTextView;
import com.telnono.quanmin.app.ui.widget.OnCheckDoubleClick;
import com.telnono.quanmin.app.ui.widget.RecycleItemDecoration;
import com.telnono.quanmin.app.utils.ToolsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopListFragment extends LazyLoadFragment implements OnCheckDoubleClick, BaseQuickAdapter.RequestLoadMoreListener {
    private View view;
    private RecyclerView mRecyclerView;
    private ShopListRecycleViewAdapter adapter;
    private  String mTypeId;
    private LinearLayoutManager manager;
    private ScrollView mSrNoEmptyView;
    private SwipeRefreshLayout mSwipe;
    private LoadIngTextView mLoadTv;
    /**
     * One-based page number sent as page_no. It is incremented before a load-more request and
     * decremented if that request fails, so the next attempt asks for the same page again.
     */
    private int page = 1;
    /**
     * Set by pull-to-refresh and cleared by load-more; a successful response replaces the list
     * when it is true and appends when it is false.
     */
    private boolean isRefresh; //是否是刷新操作
    private int pageSize=10;
    /**
     * Never reassigned, only cleared and appended to, because it is the list handed to the adapter
     * and the item-click handler reads positions from it.
     */
    private List<ShopListBean.DataBean> dataAllList=new ArrayList<>();
    private List<ShopListBean.DataBean> dataList;
    /**
     * Generation counter bumped by each pull-to-refresh. For example, a page-3 load-more is sent
     * while the count is 0, then a refresh makes it 1; the page-3 response no longer matches and
     * is ignored.
     */
    private int refreshCount = 0;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.shop_list_fragment, container, false);
        initFindView();
        // Must run before any request, since mTypeId becomes cat_id; the fragment has to be
        // created with an arguments bundle.
        getOtherData();
        initEvent();
        return view;
    }

    private void initFindView() {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mSwipe = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mLoadTv = (LoadIngTextView) view.findViewById(R.id.tv_load);
        mLoadTv.setBitmap(R.drawable.iv_load);
        // The loading animation is shown and the list is hidden until the first successful
        // response swaps them.
        mLoadTv.start();
        mLoadTv.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mSwipe.setVisibility(View.GONE);
        mSrNoEmptyView = (ScrollView) view.findViewById(R.id.sr_no_emptyview);//无网络
        // 点击事件
        CheckDoubleClickListener listener = new CheckDoubleClickListener(this);
        view.findViewById(R.id.ll_no_emptyview).setOnClickListener(listener);
        view.findViewById(R.id.tv_no_net_work).setOnClickListener(listener);
    }

    /**
     * 事件
     */
    private void initEvent() {
        //添加下拉刷新
        mSwipe.setColorSchemeColors(getResources().getColor(R.color.tvRed));
        // post defers registering the refresh listener to a later turn of the UI thread's message
        // queue, after onCreateView has returned.
        mSwipe.post(()->{
            mSwipe.setOnRefreshListener(()->{
                page =1;
                isRefresh = true;
                refreshCount++;
                initGetData();
            });
        });

    }
    /**
     * 获取网络数据
     */
    private void initGetData() {
        Map<String,Object> map=new HashMap<>();
        map.put("page_no",page);
        map.put("page_size",pageSize);
        map.put("cat_id",mTypeId);
        ServerControlNew sc = new ServerControlNew(1, TopAction.getTaskUrl()+"Shoplist/list",map);
        // Captured per request so the callback can tell whether a refresh happened after this
        // request was sent.
        final int requestRefresh = refreshCount;
        sc.serverListener = (ServerResult sr) -> {
            if (requestRefresh != refreshCount) {
                return;
            }
            try {
                if (sr.isContinue) {
                    mLoadTv.setVisibility(View.GONE);
                    mSwipe.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mSrNoEmptyView.setVisibility(View.GONE);
                    // The clear happens only once a refresh has succeeded, so a failed refresh
                    // leaves the old items on screen.
                    if (isRefresh&&dataAllList!=null) {
                        dataAllList.clear();
                    }
                    // A parse error or a null bodyData throws here and ends in the catch, which
                    // shows the no-network view.
                    ShopListBean shopListBean=JSON.parseObject(sr.bodyData.toString(),ShopListBean.class);
                    dataList = shopListBean.getData();
                    if (dataList != null) {
                        dataAllList.addAll(dataList);
                    }
                    // The adapter is built once, on the first success; later pages only need a
                    // notify because they change the same list object.
                    if (adapter==null) {
                        adapter = new ShopListRecycleViewAdapter(R.layout.item_shop_list_item,dataAllList,getActivity());
                        mRecyclerView.setAdapter(adapter);
                    }else{
                        adapter.notifyDataSetChanged();
                    }
                    // The click handler reads dataAllList at click time, so a position always maps
                    // to the currently shown item.
                    adapter.setOnItemClickListener(new DoubleRecycleItemClickListener() {
                        @Override
                        public void onItemClickListener(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                            CommodityDetailNewActivity.startCodActivity(getActivity(),dataAllList.get(position).getGoods_id());
                        }
                    });
                    adapter.setOnLoadMoreListener(this);
                    // The footer is first marked complete; an empty or null page then overrides
                    // that with loadMoreEnd. For example, page 4 returning [] stops further
                    // load-more calls.
                    adapter.loadMoreComplete();

                    //如果返回数组为空

                    if (dataList!=null) {
                        if (dataList.size()==0){
                            adapter.loadMoreEnd();
                        }
                    }else{
                        adapter.loadMoreEnd();
                    }
                } else if (isRefresh) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreFail();
                    page--;
                }
                mSwipe.setRefreshing(false);
            }catch (Exception e){
                // Any exception in the callback hides the list and shows the no-network view, then
                // reports the error to the analytics SDK.
                mSrNoEmptyView.setVisibility(View.VISIBLE);
                mLoadTv.setVisibility(View.GONE);
                mSwipe.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
                mSwipe.setRefreshing(false);
                e.printStackTrace();
                MobclickAgent.reportError(getContext(),e);
            }
        };
        sc.startVolley();
    }

    /**
     * 获取其他的数据
     */
    private void getOtherData() {
        mTypeId = getArguments().getString("typeId");
    }

    @Override
    protected void loadData() {
            // Runs when the lazy-load base decides the page should load. The layout manager must
            // be set before the first fetch fills the adapter.
            manager = new GridLayoutManager(getActivity(),2 );
            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.addItemDecoration(new RecycleItemDecoration(10,2));
            initGetData();

    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()){
            case R.id.ll_no_emptyview:
                // The retry shows the spinner again and repeats the request with the current page
                // and isRefresh left as they were.
                mLoadTv.setVisibility(View.VISIBLE);
                mSrNoEmptyView.setVisibility(View.GONE);
                initGetData();
                break;
            case R.id.tv_no_net_work:
                ToolsUtils.goSystemIntent(getContext());
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Clearing isRefresh makes the response append instead of replace, and page is advanced
        // before the request is built.
        isRefresh=false;
        page++;
        initGetData();
    }
}
