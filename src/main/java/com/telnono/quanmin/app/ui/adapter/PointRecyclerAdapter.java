/*
 * Binds each coin record row's title, its coin amount with "金币", and its add time, using the same
 * item_income_* view ids as MyAdapterRecycler uses for cash.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.CoinBean;

import java.util.List;

/**
 * Binds one coin record (kh_income_item).
 */
public class PointRecyclerAdapter extends BaseQuickAdapter<CoinBean.DataBean, BaseViewHolder> {

    public PointRecyclerAdapter(int layoutResId, @Nullable List<CoinBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CoinBean.DataBean coinBean) {
        baseViewHolder.setText(R.id.item_income_info, coinBean.getTitle());
        // Example: a coin value of 30 reads "30金币".
        baseViewHolder.setText(R.id.item_income_money, coinBean.getCoin() + "金币");
        baseViewHolder.setText(R.id.item_income_time, coinBean.getAddtime());
    }
}
