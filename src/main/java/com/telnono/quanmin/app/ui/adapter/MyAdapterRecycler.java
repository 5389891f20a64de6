/*
 * Binds each cash record row's three text views to the record's title, its amount with "元", and
 * its add time. The layout id and the list come from the caller.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.CashBean;

import java.util.List;

/**
 * Binds one cash record (kh_income_item).
 */
public class MyAdapterRecycler extends BaseQuickAdapter<CashBean.DataBean, BaseViewHolder> {

    public MyAdapterRecycler(int layoutResId, @Nullable List<CashBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CashBean.DataBean cashBean) {
        baseViewHolder.setText(R.id.item_income_info, cashBean.getTitle());
        // Example: a cash value of 1.5 reads "1.5元".
        baseViewHolder.setText(R.id.item_income_money, cashBean.getCash() + "元");
        baseViewHolder.setText(R.id.item_income_time, cashBean.getAddtime());
    }
}
