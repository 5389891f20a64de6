/*
 * A CommonAdapter over Baidu NativeResponse ads. Each cell shows the ad's title and image, with
 * kh_img_default as the placeholder, and impression and click reporting are tied to the cell view.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.content.Context;

import com.baidu.mobad.feeds.NativeResponse;
import com.telnono.quanmin.app.R;

import java.util.List;

/**
 * 文章底部百度六图广告的格子
 */
public class MyGvAdAdapter extends CommonAdapter<NativeResponse> {

    public MyGvAdAdapter(Context mContext, List<NativeResponse> list) {
        super(mContext, list, R.layout.item_gv_ad);
    }

    @Override
    public void convert(ViewHolder holder, final NativeResponse ad, int position) {
        holder.setText(R.id.tv_gv_ad, ad.getTitle());
        holder.setImageBitmap(R.id.iv_gv_ad, R.drawable.kh_img_default, ad.getImageUrl());
        // recordImpression runs on every bind, recycled cells included, and takes the cell as the
        // shown ad view.
        ad.recordImpression(holder.getConvertView());
        // The cell's click is passed to the ad, which handles its own click action.
        holder.getConvertView().setOnClickListener(ad::handleClick);
    }
}
