package com.telnono.quanmin.app.ui.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telnono.quanmin.app.R;

import java.util.List;

/**
 * Order list rows. The rows carry no order data yet (the list holds row numbers), so each shows
 * the layout with the goods placeholder picture.
 */
public class OrderListRecycleViewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public OrderListRecycleViewAdapter(int layoutResId, @Nullable List<String> data, Activity activity) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String item) {
        ((ImageView) baseViewHolder.getView(R.id.iv_order_pic)).setImageResource(R.drawable.iv_cod_pich);
    }
}
