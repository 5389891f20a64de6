/*
 * Shows a sign-in success dialog with the coin reward and a native ad slot; setCancelable(false)
 * means the back key and touches outside it do not close it. onCreateView reads the coin, binds
 * the views and calls getDKAD. getDKAD asks AdViewNativeManager for one ad, and when one arrives
 * the first NativeAdModel fills the title, the description and the image, reports its display and
 * logs an exposure event through FunctionManage. Clicking the ad area or the detail text dismisses
 * the dialog and forwards the click to that model; the close button only dismisses. getAd picks
 * between a PCNativeAd request and a NativeAD request whose callbacks this class implements, and
 * both fill the same views.
 */
package com.telnono.quanmin.app.ui.widget.dialog;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alldk.juhe_sdk.interfaces.AdViewNativeListener;
import com.alldk.juhe_sdk.manager.AdViewNativeManager;
import com.alldk.juhe_sdk.model.natives.NativeAdModel;
import com.android.adsdk.admin.PCAdSlotBean;
import com.android.adsdk.admin.SdkBuilder;
import com.android.adsdk.admin.SdkDirector;
import com.android.adsdk.banner.PCNativeBannerInfo;
import com.android.adsdk.flowinfo.PCNativeAd;
import com.android.adsdk.flowinfo.PCNativeAdError;
import com.bumptech.glide.Glide;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.base.BaseFragmentDialog;
import com.telnono.quanmin.app.utils.AdConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

/**
 * 签到成功弹窗
 */

public class SignSucceedDialog extends BaseFragmentDialog implements NativeAD.NativeAdListener {


    private String coin;
    private TextView mTvSignAdTitle;
    private ImageView mIvSignImg;
    private TextView mTvSignDesc;
    private LinearLayout mRlSignDialog;
    private ImageView mIvAdMark;
    /**
     * Holds the list from the last onADLoaded call; only its first element is used.
     */
    private List<NativeADDataRef> adList;
    private PCNativeAd pcNativeAd;
    /**
     * Set only when getDKAD receives an ad; clickAd relies on it to forward clicks.
     */
    private NativeAdModel nativeAdModel;

    public static SignSucceedDialog newInstance(String coin) {
        SignSucceedDialog readAwardFragmentDialog = new SignSucceedDialog();
        Bundle args = new Bundle();
        args.putString("coin", coin);
        readAwardFragmentDialog.setArguments(args);
        return readAwardFragmentDialog;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.kh_sign_succeed, null);
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(0));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getArguments() != null) {
            coin = getArguments().getString("coin");
        }
        // The coin view is only written once here, so it is kept as a local.
        TextView  mTvSignCoin = (TextView) v.findViewById(R.id.tv_sign_coin);
        mTvSignAdTitle = (TextView) v.findViewById(R.id.tv_sign_adtitle);
        mIvSignImg = (ImageView) v.findViewById(R.id.iv_sign_img);
        mTvSignDesc = (TextView) v.findViewById(R.id.tv_sign_desc);
        mRlSignDialog = (LinearLayout) v.findViewById(R.id.rl_sign_dialog);
        mIvAdMark = (ImageView) v.findViewById(R.id.iv_ad_mark);
        v.findViewById(R.id.rl_sign_ad).setOnClickListener(this);
        v.findViewById(R.id.tv_detail).setOnClickListener(this);
        v.findViewById(R.id.iv_close_read_award).setOnClickListener(this);
        // With a coin of "10" the reward reads "+10"; a missing coin leaves the layout text
        // unchanged.
        if (coin != null) {
            mTvSignCoin.setText("+"+ coin );
        }
        getDKAD();
        setCancelable(false);
        return v;
    }

    private void getDKAD() {
        // One ad is requested; the callback can arrive after the dialog is gone, which is why the
        // activity is checked before Glide loads.
        AdViewNativeManager.getInstance(getActivity()).requestAd(getActivity(), "YOUR_ADVIEW_APP_ID", 1, new AdViewNativeListener() {
            @Override
            public void onAdFailed(String s) {
                Log.i("NativeTempL", "onAdFailed=====" + s);
            }

            @Override
            public void onAdRecieved(String s, ArrayList arrayList) {
                try {
                    // Only the first received ad is used; an empty list throws here, and the catch
                    // below swallows it, so the slot keeps its defaults.
                    nativeAdModel = (NativeAdModel) arrayList.get(0);
                    mTvSignAdTitle.setText(nativeAdModel.getTitle());
                    mTvSignDesc.setText(nativeAdModel.getDescription());
                    mTvSignDesc.setVisibility(View.VISIBLE);
                    // This source shows a description and hides the ad mark; the PCNativeAd path
                    // does the reverse.
                    mIvAdMark.setVisibility(View.GONE);
                    if (!((BaseActivity) mContext).isFinishing()) {
                        Glide.with(mContext).load(nativeAdModel.getImageUrl()).asBitmap().placeholder(R.drawable.kh_img_default).into(mIvSignImg);
                    }
                    // onDisplay reports the impression against the whole dialog container, and an
                    // exposure event is logged after it.
                    nativeAdModel.onDisplay(mRlSignDialog);
                    FunctionManage.foundBuriedPoint(mContext, "statistic_data", "曝光", "SignInAdDialog");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdStatusChanged(String s, int i) {
                Log.i("NativeTempL", "onAdStatusChanged=====" + s);
            }
        });
    }

    private void getAd() {
        // nextInt(2) returns only 0 or 1, so each SDK is chosen on about half of the calls.
        int adInt = new Random().nextInt(2);
        if (adInt == 0) {
            SdkBuilder sdkBuilder = new PCNativeBannerInfo();
            SdkDirector sdkDirector = SdkDirector.getInstance(mContext, sdkBuilder);
            List<Integer> list = new ArrayList<>();
            list.add(13);
            PCAdSlotBean pcAdSlotBean = new PCAdSlotBean(AdConstant.AIDE_ADID, "YOUR_PC_AD_SLOT_ID", list, 1, 1, 4, 532, 134,1);
            sdkDirector.getAd(mContext, pcAdSlotBean, new SdkDirector.pcAdListener() {
                @Override
                public void onADSuccess(PCNativeAd response) {
                    if (response != null) {
                        try {
                            pcNativeAd = response;
                            // This source fills only the image, hides the description and shows
                            // the ad mark.
                            mTvSignDesc.setVisibility(View.GONE);
                            mIvAdMark.setVisibility(View.VISIBLE);
                            if (!mContext.isFinishing()) {
                                Glide.with(mContext).load(response.getImgUrl()).placeholder(R.drawable.kh_img_default).into(mIvSignImg);
                            }
                            // The exposure is reported through the ad's own pv URL before the
                            // local exposure event is logged.
                            response.onAdExposure(response.getPvUrl());
                            FunctionManage.foundBuriedPoint(mContext, "statistic_data", "曝光", "SignInAdDialog");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onNoAD(PCNativeAdError error) {
                    noAd();
                }

                @Override
                public void onADFailure(PCNativeAdError error) {
                    noAd();
                }
            });
        } else {
            NativeAD nativeAD = new NativeAD(getActivity(), AdConstant.getAPPADID(), AdConstant.getSignInID(), this);
            // Five ads are requested, but onADLoaded shows only the first one.
            nativeAD.loadAD(5);
            nativeAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
            nativeAD.setBrowserType(BrowserType.Inner);
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first on every click, so the close button, which has no case
        // below, only closes it.
        dismiss();
        switch (v.getId()) {
            case R.id.rl_sign_ad:
                clickAd(v);
                break;
            // The detail text forwards the same click as the ad area, so both count as ad clicks.
            case R.id.tv_detail:
                clickAd(v);
                break;
        }
    }

    private void clickAd(View v) {
        try {
            //道客广告点击
            nativeAdModel.onClick(v);
            FunctionManage.foundBuriedPoint(mContext, "statistic_data", "点击", "SignInAdDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 广点通广告回调
     *
     * @param list
     */
    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        try {
            // A null or empty list changes nothing; otherwise the first ad fills the title, the
            // description and the image, the same way the getDKAD path does.
            if (list != null && list.size() > 0) {
                adList = list;
                mTvSignAdTitle.setText(adList.get(0).getTitle());
                mTvSignDesc.setText(adList.get(0).getDesc());
                mTvSignDesc.setVisibility(View.VISIBLE);
                mIvAdMark.setVisibility(View.GONE);
                if (!mContext.isFinishing()) {
                    Glide.with(mContext).load(adList.get(0).getImgUrl()).placeholder(R.drawable.kh_img_default).into(mIvSignImg);
                }
                // The impression is reported against the dialog container before the local
                // exposure event is logged.
                adList.get(0).onExposured(mRlSignDialog);
                FunctionManage.foundBuriedPoint(mContext, "statistic_data", "曝光", "SignInAdDialog");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onNoAD(AdError adError) {
        noAd();
    }

    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

    }

    @Override
    public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
        noAd();
    }


    /**
     * Every SDK failure callback ends here, and its empty body leaves the ad slot at its layout
     * defaults.
     */
    private void noAd() {
    }

}
