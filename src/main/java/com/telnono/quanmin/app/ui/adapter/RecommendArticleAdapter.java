/*
 * Binds the recommended-reading list, where each TitleBean is either an ad or an article. i_type
 * "4", "5" and "11" are ads from three ad sources: each records an impression on the row, fills
 * title and image, and shows the ad badge and the "lost interest" button. All other types are
 * articles showing title, source, page views, relative time and their first image. Tapping "lost
 * interest" opens a FitPopupUtil popup, and a non-empty selection is passed to the delete
 * callback. Exceptions thrown while binding are printed and reported to Umeng.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.utils.DateUtil;
import com.telnono.quanmin.app.utils.fitpop.FitPopupUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RecommendArticleAdapter extends CommonAdapter<TitleBean> {
    /**
     * Must be set before a user submits a non-empty popup selection, since it is called without a
     * null check.
     */
    private OnDeleteLikeCallBack onDeleteCallBack;

    public RecommendArticleAdapter(Context mContext, List<TitleBean> data, int itemLayoutId) {
        super(mContext, data, itemLayoutId);
    }

    public void setOnDeleteCallBack(OnDeleteLikeCallBack onDeleteCallBack) {
        this.onDeleteCallBack = onDeleteCallBack;
    }

    @Override
    public void convert(ViewHolder holder, final TitleBean articleBean, final int position) {
        try {
            // A null i_type throws here and lands in the catch below, leaving the row as the
            // recycled view last showed it.
            if (articleBean.getI_type().equals("4") || articleBean.getI_type().equals("5") || articleBean.getI_type().equals("11")) {

                switch (articleBean.getI_type()) {
                    case "4":

                        // The impression is recorded every time the row is bound, so scrolling an
                        // ad back into view records it again.
                        articleBean.getAd().onExposured(holder.getView(R.id.layout_album_list));
                        FunctionManage.foundBuriedPoint(mContext, "statistic_data", "曝光", "GDT_AD");
                        //广点通
                        holder.setText(R.id.tv_home_list_title, articleBean.getAd().getTitle());
                        holder.setImageBitmap(R.id.tv_home_list_img, articleBean.getAd().getImgUrl());
                        holder.setText(R.id.text_source, "");
                        break;
                    case "5":
                        // Impression is recorded against the same row container as the other ad
                        // sources.
                        articleBean.getNativeResponse().recordImpression(holder.getView(R.id.layout_album_list));
                        holder.setText(R.id.tv_home_list_title, articleBean.getNativeResponse().getTitle());
                        holder.setImageBitmap(R.id.tv_home_list_img, articleBean.getNativeResponse().getImageUrl());
                        holder.setText(R.id.text_source, "");
                        break;
                    case "11":
                        // Unlike case "4", the buried-point event here is logged before the
                        // impression call.
                        FunctionManage.foundBuriedPoint(mContext,"plat","曝光","RelatedReading");
                        articleBean.getNativeAdModel().onDisplay(holder.getView(R.id.layout_album_list));
                        holder.setText(R.id.tv_home_list_title, articleBean.getNativeAdModel().getTitle());
                        holder.setImageBitmap(R.id.tv_home_list_img, articleBean.getNativeAdModel().getImageUrl());
                        holder.setText(R.id.text_source, "");
                        break;
                }

                // Layout shared by all three ad sources: no time text, page views hidden,
                // add-money text kept invisible but still occupying space, and the lost-interest
                // button and ad badge shown.
                holder.setText(R.id.text_time, "");
                holder.getView(R.id.text_pageview).setVisibility(View.GONE);
                holder.getView(R.id.text_add_money).setVisibility(View.INVISIBLE);
                holder.getView(R.id.rl_lost_interest).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_ad_type).setVisibility(View.VISIBLE);

            } else {
                // The article layout reverses the ad one. text_add_money is filled below but stays
                // invisible.
                holder.getView(R.id.text_pageview).setVisibility(View.VISIBLE);
                holder.getView(R.id.text_add_money).setVisibility(View.INVISIBLE);
                holder.getView(R.id.rl_lost_interest).setVisibility(View.GONE);
                holder.getView(R.id.iv_ad_type).setVisibility(View.GONE);

                holder.setText(R.id.text_add_money, articleBean.getQuota_des());
                holder.setText(R.id.tv_home_list_title, articleBean.getTitle());
                holder.setText(R.id.text_source, articleBean.getAlias());

                holder.setText(R.id.text_pageview, articleBean.getClick());
                // addtime is turned into a display string by DateUtil before being shown.
                holder.setText(R.id.text_time, DateUtil.DatetimeDisplay(articleBean.getAddtime()));
                //只加载第一张图
                holder.setImageBitmap(R.id.tv_home_list_img, articleBean.getImgsrc().get(0));
            }

            // The listener is attached for every row, but the button is GONE for articles, so only
            // ad rows can reach it.
            holder.getView(R.id.rl_lost_interest).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Requires that the adapter's context be an Activity. The cast runs at click
                    // time, outside the try block above.
                    final FitPopupUtil fitPopupUtil = new FitPopupUtil((Activity) mContext, articleBean.getI_type());
                    fitPopupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                        @Override
                        public void onClick(List<String> flag) {
                            // An empty selection only closes the popup. A non-empty one is handed
                            // to the callback along with the bean, and the popup is not dismissed
                            // here.
                            if (flag.size() == 0) {
                                fitPopupUtil.mPopupWindow.dismiss();
                            } else {
                                // The callback's boolean return value is ignored.
                                onDeleteCallBack.OnDeleteLikeCallBack(true, articleBean, flag);
                            }
                        }
                    });
                    fitPopupUtil.showPopup(view);
                }
            });

        } catch (Exception e) {
            // The catch covers binding only; errors inside the click handlers are not caught here.
            e.printStackTrace();
            MobclickAgent.reportError(mContext, e);
        }
    }

    public interface OnDeleteLikeCallBack {

        /**
         * isDelete is always passed as true by this adapter. flagList holds the reasons chosen in
         * the popup.
         */
        boolean OnDeleteLikeCallBack(boolean isDelete, TitleBean articleBean, List<String> flagList);

    }
}
