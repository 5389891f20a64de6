/*
 * A BaseQuickAdapter over Taobao coupon items. The constructor fixes one favorites id for all rows
 * and sets an item click that opens CommodityDetailActivity with "favorites_id" and the tapped
 * bean. convert loads the picture, builds the title through comTitle, and fills list price, sales,
 * price after coupon and the coupon, hiding the coupon when there is none. comTitle is static and
 * needs only a context and an item.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.TBKCouponsListBean.DataBean.ResultsBean.UatmTbkItemBean;
import com.telnono.quanmin.app.ui.activity.shop.CommodityDetailActivity;
import com.telnono.quanmin.app.ui.widget.CenterAlignImageSpan;

import java.util.List;

/**
 * Taobao coupon items of one favorites group, shown as CommodityDetailActivity shows its item:
 * Tmall/Taobao icon before the title, picture, price, monthly sales, coupon price and coupon. A
 * tap opens CommodityDetailActivity for the item and its group.
 */
public class TaoBaoCouponsRecycleViewAdapter extends BaseQuickAdapter<UatmTbkItemBean, BaseViewHolder> {

    /**
     * Used for Glide loads, for the icons in comTitle, and for starting the detail screen.
     */
    private final Context context;

    public TaoBaoCouponsRecycleViewAdapter(int layoutResId, @Nullable List<UatmTbkItemBean> data, final String favoritesId, Context context) {
        super(layoutResId, data);
        this.context = context;
        setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(context, CommodityDetailActivity.class);
            intent.putExtra("favorites_id", favoritesId);
            // mData is the base adapter's current list read at click time, so the bean matches the
            // tapped position even after the list has changed.
            intent.putExtra("dataBean", mData.get(position));
            context.startActivity(intent);
        });
    }

    /**
     * "  " + title with the Tmall icon (is_tmall "1") or the Taobao icon over the first space.
     */
    public static SpannableString comTitle(Context context, UatmTbkItemBean item) {
        Drawable drawable = context.getResources().getDrawable("1".equals(item.getIs_tmall()) ? R.drawable.iv_tm_id : R.drawable.iv_tb_id);
        // An ImageSpan draws within the drawable's bounds; the minimum size keeps the icon at its
        // own size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The two leading spaces give the icon one character to cover and keep a gap before the
        // title. Example: "Cup" becomes "  Cup", with index 0 drawn as the icon.
        SpannableString title = new SpannableString("  " + item.getTitle());
        // The span covers only index 0, the first space.
        title.setSpan(new CenterAlignImageSpan(drawable), 0, 1, 1);
        return title;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UatmTbkItemBean item) {
        boolean isTm = "1".equals(item.getIs_tmall());
        // The placeholder shows while the picture loads, and kh_img_default shows if loading
        // fails.
        Glide.with(context).load(item.getPict_url()).placeholder(R.drawable.coupons_no_iv_title_bg)
                .error(R.drawable.kh_img_default).into((ImageView) baseViewHolder.getView(R.id.iv_pict_url));
        String price = item.getCoupon_zk_final_price();
        String coupon = item.getCoupon_infosec();
        // Example: is_tmall "1" and zk_final_price 99 read "天猫价：99". When coupon_zk_final_price is
        // null, the price line falls back to zk_final_price, so 59 reads "￥59".
        baseViewHolder.setText(R.id.tv_com_title, comTitle(context, item))
                .setText(R.id.tv_tm_price, (isTm ? "天猫价：" : "淘宝价：") + item.getZk_final_price())
                .setText(R.id.tv_tm_sales, "月销  " + item.getVolume())
                .setText(R.id.tv_com_price, "￥" + (price == null ? item.getZk_final_price() : price))
                .setText(R.id.tv_com, "￥" + coupon + "  券");
        // A null or empty coupon hides tv_com. Visibility is set both ways so a recycled row shows
        // it again when its item has a coupon.
        baseViewHolder.getView(R.id.tv_com).setVisibility(TextUtils.isEmpty(coupon) ? View.GONE : View.VISIBLE);
    }
}
