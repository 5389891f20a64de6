/*
 * A BaseQuickAdapter over plain strings: convert writes each string into the row's tv_cod_ins
 * view, and the list passed in becomes the base class's data as it is.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telnono.quanmin.app.R;

import java.util.List;

/**
 * The share rules under a goods poster, one line each.
 */
public class CodInsRecycleViewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CodInsRecycleViewAdapter(int layoutResId, @Nullable List<String> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String explain) {
        baseViewHolder.setText(R.id.tv_cod_ins, explain);
    }
}
