package com.telnono.quanmin.app.ui;

import android.app.Activity;

import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Shares a goods poster image. A share that went through is recorded for the goods with
 * Shoplist/share (shareState "1"), which moves the goods' share state on, so the next "exchange"
 * asks for the next share or opens the payment screen.
 */
public class ShareShopCoupon {

    public static void shareImg(SHARE_MEDIA shareMedia, final Activity mContext, String img, final String goodsId) {
        new ShareAction(mContext)
                .setPlatform(shareMedia)
                .withMedia(new UMImage(mContext, img))
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        ServerControl sc = new ServerControl(1, TopAction.getTaskUrl() + "Shoplist/share",
                                "goods_id", goodsId, "shareState", "1");
                        sc.serverListener = sr -> NToast.shortToast(mContext, sr.isContinue ? "分享成功"
                                : sr.bodyData.optJSONObject("msg").optString("msg"));
                        sc.startVolley();
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        NToast.shortToast(mContext, "分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        NToast.shortToast(mContext, "分享取消");
                    }
                })
                .share();
    }
}
