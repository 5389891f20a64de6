/*
 * Shows a commodity share card in a dialog and shares a snapshot of it. newInstance packs a
 * commodity bean and a share bean into the arguments, and onCreateView unpacks them, binds the
 * views and calls initData. initData fills the card with the title, the first banner image, the
 * price, the sales count, a QR code of the share URL and a share-target label. When the share row
 * is clicked, the same shareState value picks the SHARE_MEDIA target: 0 selects WEIXIN_CIRCLE and
 * 1 selects WEIXIN. The card container is then turned into a share image, handed to
 * ShareShopCoupon, and the dialog is dismissed.
 */
package com.telnono.quanmin.app.ui.widget.dialog;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.CodDetailBean;
import com.telnono.quanmin.app.server.bean.ShareCodBean;
import com.telnono.quanmin.app.ui.ShareShopCoupon;
import com.telnono.quanmin.app.ui.adapter.CodInsRecycleViewAdapter;
import com.telnono.quanmin.app.ui.base.BaseFragmentDialog;
import com.telnono.quanmin.app.ui.widget.CenterAlignImageSpan;
import com.telnono.quanmin.app.utils.SystemShareUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.Objects;

/**
 * 分享商品弹窗(新版本)
 */

public class ShareCommodityNewFragmentDialog extends BaseFragmentDialog implements View.OnClickListener {


    private ImageView mIvPictUrl;
    private TextView mTvCommodityTitle;
    private TextView mTvTmPrice;
    private TextView mTvTmSales;
    private ImageView mIvShareCode;
    private LinearLayout mLlShareImg;
    private TextView mTvWx;
    private RecyclerView mRvCodRulers;
    private ImageView mIvWx;
    private LinearLayout mLlCodWx;
    private CodDetailBean.DataBean codDetailBean;
    private ShareCodBean.DataBean shareCodBean;

    /**
     * Both beans travel as Serializable values in the argument Bundle, so they survive fragment
     * recreation; onCreateView reads them back under the same two keys.
     */
    public static ShareCommodityNewFragmentDialog newInstance(CodDetailBean.DataBean codDetailBean, ShareCodBean.DataBean shareCodBean) {
        ShareCommodityNewFragmentDialog f = new ShareCommodityNewFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("codDetailBean", codDetailBean);
        bundle.putSerializable("shareCodBean", shareCodBean);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.kh_share_new_commodity, null);
        // A ColorDrawable of 0 makes the window background transparent, so only the layout's own
        // shapes show; requireNonNull throws if the dialog has no window yet.
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(0));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Without arguments both beans stay null, and the first dereference in initData throws
        // inside its try, which leaves every view at its layout default.
        if (getArguments() != null) {
            codDetailBean = (CodDetailBean.DataBean) getArguments().getSerializable("codDetailBean");
            shareCodBean = (ShareCodBean.DataBean) getArguments().getSerializable("shareCodBean");
        }
        mIvPictUrl = (ImageView) v.findViewById(R.id.iv_pict_url);
        mTvCommodityTitle = (TextView) v.findViewById(R.id.tv_commodity_title);
        mTvTmPrice = (TextView) v.findViewById(R.id.tv_tm_price);
        mTvTmSales = (TextView) v.findViewById(R.id.tv_tm_sales);
        mIvShareCode = (ImageView) v.findViewById(R.id.iv_share_code);
        mLlShareImg = (LinearLayout) v.findViewById(R.id.ll_share_img);
        mTvWx = (TextView) v.findViewById(R.id.tv_wx);
        mRvCodRulers = (RecyclerView) v.findViewById(R.id.rv_cod_rulers);
        mIvWx = (ImageView) v.findViewById(R.id.iv_wx);
        mLlCodWx = (LinearLayout) v.findViewById(R.id.ll_cod_wx);

        // The list shows the share explanation rows vertically; initData sets its adapter only
        // when that list is non-null and non-empty.
        mRvCodRulers.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        //点击监听
        mLlCodWx.setOnClickListener(this);
        v.findViewById(R.id.iv_dismiss).setOnClickListener(this);
        // initData runs only after every findViewById above, because it writes into all of those
        // fields.
        initData();

        return v;
    }

    /**
     * 数据
     */
    @SuppressLint("SetTextI18n")
    private void initData() {
        // One try covers every step, so any failure skips all later steps, including the QR code
        // and the share label.
        try {
            // One try covers every step, so any failure skips all the steps after it, including
            // the QR code and the share label.
            if (shareCodBean.getShareExplain() != null) {
                if (shareCodBean.getShareExplain().size() > 0) {
                    mRvCodRulers.setAdapter(new CodInsRecycleViewAdapter(R.layout.item_cod_ins, shareCodBean.getShareExplain(), mContext));
                }
            }
            setComTitle(mTvCommodityTitle, codDetailBean.getGoods_name());
            // Only the first banner image is shown; an empty list leaves the picture unset.
            String goodsImg = codDetailBean.getBanner_image().size() > 0 ? codDetailBean.getBanner_image().get(0) : null;
            // The isFinishing check keeps Glide from loading into an activity that is closing; if
            // the load fails, iv_cod_pich is shown instead.
            if (!mContext.isFinishing() && !TextUtils.isEmpty(goodsImg)) {
                Glide.with(mContext).load(goodsImg).error(R.drawable.iv_cod_pich).into(mIvPictUrl);
            }
            String zk_final_price = codDetailBean.getMarket_price();
            // A null or empty market price leaves the layout's default text; a price of 99 shows
            // as "原价：￥99".
            if (zk_final_price != null && !TextUtils.isEmpty(zk_final_price)) {
                mTvTmPrice.setText("原价：￥" + zk_final_price);
            }
            String volume = codDetailBean.getSell_number();
            if (volume != null && !TextUtils.isEmpty(volume)) {
                mTvTmSales.setText("已兑换：" + volume);
            }
            // The QR bitmap encodes the share URL at 400 by 400 pixels, with no logo bitmap drawn
            // in its centre.
            Bitmap mBitmap = CodeUtils.createImage(shareCodBean.getShareUrl(), 400, 400, null);
            mIvShareCode.setImageBitmap(mBitmap);
            // Only states 0 and 1 change the label and icon; any other value keeps the layout
            // defaults, and onClick then shares nothing.
            int shareState = shareCodBean.getShareState();
            if (shareState == 0) {
                mTvWx.setText("朋友圈");
                mIvWx.setImageResource(R.drawable.iv_wxf);
            } else if (shareState == 1) {
                mTvWx.setText("微信");
                mIvWx.setImageResource(R.drawable.iv_wx);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置视图的标题
     *
     * @param mTvComTitle
     * @param title
     */
    private void setComTitle(TextView mTvComTitle, String title) {
        // The two leading spaces in the text give the span a place to sit: the icon span covers
        // index 0 to 1, so it replaces the first space, and the second space remains as a gap
        // before the title.
        try {
            // 用于显示的文本
            SpannableString sp = new SpannableString("  " + title);
            // 本地资源中的图片
            Drawable drawable = getResources().getDrawable(R.drawable.iv_tm_free);
            // An ImageSpan draws within its drawable's bounds, so the bounds are set to the
            // drawable's minimum size; without them the icon would have no drawing area.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // 定义自定义的居中对齐的ImageSpan
            CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
            // 设置 SpannableString 显示方式
            sp.setSpan(imageSpan, 0, 1, 1);
            // 显示
            mTvComTitle.setText(sp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dismiss:
                dismiss();
                break;
            case R.id.ll_cod_wx:
                // This guard stops a click from reaching share when either bean failed to arrive
                // through the arguments.
                if (shareCodBean != null && codDetailBean != null) {
                    int shareState = shareCodBean.getShareState();
                    if (shareState == 0) {//朋友圈
                        share(SHARE_MEDIA.WEIXIN_CIRCLE);
                    } else if (shareState == 1) {//微信
                        share(SHARE_MEDIA.WEIXIN);
                    }
                }
                break;
        }
    }

    private void share(SHARE_MEDIA share_media) {
        // The container holding the picture, the title and the QR code is passed to
        // SystemShareUtils, and the string it returns is what gets shared as the image, together
        // with the goods id.
        String shareImg = SystemShareUtils.viewSaveToImageShare(mLlShareImg);
        ShareShopCoupon.shareImg(share_media, mContext, shareImg, codDetailBean.getGoods_id());
        dismiss();
    }
}
