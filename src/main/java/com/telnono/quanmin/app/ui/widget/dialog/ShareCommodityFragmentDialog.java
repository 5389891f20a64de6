/*
 * Builds a shareable poster for one coupon item and can share it to WeChat as a picture.
 * newInstance stores the item and the share link in the arguments; onCreateView reads them back,
 * fills the poster and draws a QR code of the link; onClick snapshots the poster to an image for
 * the Umeng share action. Both wired buttons close the dialog.
 */
package com.telnono.quanmin.app.ui.widget.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.TBKCouponsListBean.DataBean.ResultsBean.UatmTbkItemBean;
import com.telnono.quanmin.app.ui.adapter.TaoBaoCouponsRecycleViewAdapter;
import com.telnono.quanmin.app.ui.base.BaseFragmentDialog;
import com.telnono.quanmin.app.utils.SystemShareUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * 分享优惠券弹窗: a poster of the Taobao item (picture, title, price, monthly sales) with a QR code
 * of the coupon's share link; "微信" shares the poster image. The Taobaoke app key, pid and adzone
 * id are for the Taobao trade client, which this app doesn't carry.
 */
public class ShareCommodityFragmentDialog extends BaseFragmentDialog {

    private UatmTbkItemBean dataBean;
    /**
     * The poster container whose pixels become the shared image; it is set in onCreateView and
     * read in onClick.
     */
    private View mLlShareImg;

    public static ShareCommodityFragmentDialog newInstance(UatmTbkItemBean dataBean, String taokeAppkey, String pid, String adzoneid, String shareTburl) {
        ShareCommodityFragmentDialog f = new ShareCommodityFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataBean", dataBean);
        bundle.putString("shareTburl", shareTburl);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.kh_share_new_commodity, container, false);
        // Colour 0 is fully transparent ARGB, so only the layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // If the arguments lack the item, this is null and the setText lines that follow throw.
        dataBean = (UatmTbkItemBean) getArguments().getSerializable("dataBean");
        // The price label that follows reads 天猫价 only when is_tmall is exactly "1", and 淘宝价 for
        // any other value, null included.
        mLlShareImg = v.findViewById(R.id.ll_share_img);
        ((TextView) v.findViewById(R.id.tv_commodity_title)).setText(TaoBaoCouponsRecycleViewAdapter.comTitle(mContext, dataBean));
        ((TextView) v.findViewById(R.id.tv_tm_price)).setText(("1".equals(dataBean.getIs_tmall()) ? "天猫价：" : "淘宝价：") + dataBean.getZk_final_price());
        ((TextView) v.findViewById(R.id.tv_tm_sales)).setText("月销  " + dataBean.getVolume());
        // The default picture replaces a failed load; the QR code after it is a 400 by 400 bitmap
        // of the share link, with no logo.
        Glide.with(mContext).load(dataBean.getPict_url()).error(R.drawable.kh_img_default).into((ImageView) v.findViewById(R.id.iv_pict_url));
        ((ImageView) v.findViewById(R.id.iv_share_code)).setImageBitmap(CodeUtils.createImage(getArguments().getString("shareTburl"), 400, 400, null));
        v.findViewById(R.id.ll_cod_wx).setOnClickListener(this);
        v.findViewById(R.id.iv_dismiss).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_cod_wx) {
            // The snapshot is taken before dismiss() below, while the poster is still on screen.
            String shareImg = SystemShareUtils.viewSaveToImageShare(mLlShareImg);
            new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(new UMImage(mContext, shareImg)).share();
        }
        dismiss();
    }
}
