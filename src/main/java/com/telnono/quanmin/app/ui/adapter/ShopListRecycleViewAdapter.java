/*
 * Binds shop goods to RecyclerView rows: a thumbnail loaded through Glide, the goods name and the
 * minimum price.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.ShopListBean;

import java.util.List;

public class ShopListRecycleViewAdapter extends BaseQuickAdapter<ShopListBean.DataBean, BaseViewHolder> {

    /**
     * Context used as Glide's lifecycle owner for the image requests.
     */
    private final Context context;

    public ShopListRecycleViewAdapter(int layoutResId, @Nullable List<ShopListBean.DataBean> data,Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ShopListBean.DataBean shopBean) {
        // Glide shows the placeholder until the thumbnail arrives, then cross-fades. Binding the
        // request to the row's ImageView means a recycled row drops its previous load.
        Glide.with(context).load(shopBean.getGoods_thumb())
                .placeholder(R.drawable.coupons_no_iv_title_bg)
                .crossFade()
                .into((ImageView) baseViewHolder.getView(R.id.iv_photo));
        // Both setText calls return the holder, so they can be chained.
        baseViewHolder
                .setText(R.id.tv_title, shopBean.getGoods_name())
                .setText(R.id.tv_price,shopBean.getMini_price());
    }


}
