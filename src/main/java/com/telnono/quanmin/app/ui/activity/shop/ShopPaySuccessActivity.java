/*
 * Shows the success screen after an exchange. A header view holds the amount text and two buttons,
 * and below it sits a two-column grid of shop items. Callers start it through goShopPaySuccess,
 * which puts the "shopId" and "cat_id" extras that onCreate reads back. The grid is built only
 * when shopId is non-empty. Header button taps go through CheckDoubleClickListener into
 * onCheckDoubleClick, and any grid item tap opens CommodityDetailNewActivity. initFindView must
 * run before initData, because initData attaches the header view that initFindView inflates.
 */
package com.telnono.quanmin.app.ui.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.bean.ShopListBean;
import com.telnono.quanmin.app.ui.activity.HomeActivity;
import com.telnono.quanmin.app.ui.adapter.ShopListRecycleViewAdapter;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.CheckDoubleClickListener;
import com.telnono.quanmin.app.ui.widget.DoubleRecycleItemClickListener;
import com.telnono.quanmin.app.ui.widget.OnCheckDoubleClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付成功页
 */
public class ShopPaySuccessActivity extends BaseActivity implements OnCheckDoubleClick {

    private RecyclerView mRecyclerView;

    private String shopId, catId;

    private TextView mTvMoney;
    private Button mBtGoHome;
    private Button mBtSeeOrder;
    /**
     * The header view is inflated detached. initData hands it to the adapter as a header, so grid
     * items start at adapter position 1.
     */
    private View inflate;
    private ShopListRecycleViewAdapter adapter;

    private LinearLayoutManager manager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_pay_success);
        setTitle("兑换成功");
        initFindView();
        if (getIntent() != null) {
            shopId = getIntent().getStringExtra("shopId");
            catId = getIntent().getStringExtra("cat_id");
            // Without a shopId, initData never runs. That means no layout manager, no adapter and
            // no header, so the money text and both buttons are never shown.
            if (shopId != null && !TextUtils.isEmpty(shopId)) {
                initData(shopId, catId);
            }
        }

    }

    /**
     * The extra keys written here must match the ones onCreate reads: "shopId" and "cat_id".
     */
    public static void goShopPaySuccess(Context mContext, String shopId, String catId) {
        Intent intentPaySuccess = new Intent(mContext, ShopPaySuccessActivity.class);
        intentPaySuccess.putExtra("shopId", shopId);
        intentPaySuccess.putExtra("cat_id", catId);
        mContext.startActivity(intentPaySuccess);
    }


    private void initFindView() {
        CheckDoubleClickListener listener = new CheckDoubleClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The header's child views are looked up on the inflated view, not on the activity. They
        // are not part of activity_shop_pay_success until the adapter adds the header.
        inflate = View.inflate(mContext, R.layout.activity_shop_pay_success_head, null);
        mTvMoney = (TextView) inflate.findViewById(R.id.tv_money);
        mBtGoHome = (Button) inflate.findViewById(R.id.bt_go_home);
        mBtSeeOrder = (Button) inflate.findViewById(R.id.bt_see_order);
        mBtGoHome.setOnClickListener(listener);
        mBtSeeOrder.setOnClickListener(listener);
    }


    private void initData(String shopId, String catId) {
        // This is a two-column grid. The field is typed LinearLayoutManager, which
        // GridLayoutManager extends.
        manager = new GridLayoutManager(mContext, 2);
        mRecyclerView.setLayoutManager(manager);
        recycleItemLine(mRecyclerView);
        List<ShopListBean.DataBean> listStr = new ArrayList<>();
        // The list is filled with ten newly constructed DataBean objects, so the grid shows ten
        // cells under the header.
        for (int i = 0; i < 10; i++) {
            ShopListBean.DataBean dataBean = new ShopListBean.DataBean();
            listStr.add(dataBean);
        }
        // On the first call the adapter is created and attached with listStr. On later calls only
        // the existing adapter is told to redraw its current data, and listStr is not passed to
        // it.
        if (adapter == null) {
            adapter = new ShopListRecycleViewAdapter(R.layout.item_shop_list_item, listStr, mContext);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        adapter.addHeaderView(inflate);
        adapter.setOnItemClickListener(new DoubleRecycleItemClickListener() {
            @Override
            public void onItemClickListener(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The position is ignored, so every item opens the same detail screen with no
                // extras.
                startActivity(new Intent(mContext, CommodityDetailNewActivity.class));
            }
        });
    }

    @Override
    public void onCheckDoubleClick(View view) {
        switch (view.getId()) {
            // This opens HomeActivity with the "task" extra. It then posts "isShopHome" on the
            // default RxBus for any subscriber listening for that string.
            case R.id.bt_go_home://返回首页
                Intent intent = new Intent(mContext, HomeActivity.class);
                intent.putExtra("task", "task");
                startActivity(intent);
                RxBus.getDefault().post("isShopHome");
                break;
            case R.id.bt_see_order://查看订单
                startActivity(OrderFormActivity.class);
                break;
        }
    }

    /**
     * Adds a decoration that spaces the grid cells after the header. Layout positions 0 and 1 get
     * no offsets. Position 2 gets only a 4dp left gap. From position 3 on, every cell gets a 4dp
     * top gap. Cells at even positions (2, 4, 6, …) also get a 4dp left gap, while odd positions
     * get none.
     */
    public void recycleItemLine(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    if (parent.getChildLayoutPosition(view) > 1) {
                        if (parent.getChildLayoutPosition(view) != 2) {
                            outRect.top = convertDpToPixel(4);
                        }
                        outRect.bottom = 0;

                        //取余，判断左边还是右边
                        int column = (parent.getChildLayoutPosition(view) + 1) % 2;

                        switch (column) {
                            case 0:
                                outRect.left = convertDpToPixel(0);
                                outRect.right = convertDpToPixel(0);
                                break;
                            case 1:
                                outRect.left = convertDpToPixel(4);
                                outRect.right = convertDpToPixel(0);
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * The result is cast to int, so fractions are truncated. For example, 4dp at density 2.75
     * gives 11.0, so 11px.
     */
    private int convertDpToPixel(int dp) {
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        return (int) (dp * metrics.density);
    }

}
