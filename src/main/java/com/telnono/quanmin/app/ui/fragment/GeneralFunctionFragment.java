/*
 * Builds the article-bottom area of a detail screen: three share buttons, a coin reward label, and
 * ad blocks filled by five requests to several ad SDKs. onCreate calls loadAD before onCreateView
 * has assigned any view field. The asynchronous SDK callbacks therefore expect those fields to be
 * set by the time a result arrives. Each successful callback stores its ad list in a field and
 * makes its block visible. onClick then forwards taps to the stored ad, or opens a 'not
 * interested' popup that hides a block. The shared container nativeADContainer is hidden only once
 * the aggregated block and the Baidu six-image block are both GONE.
 */
package com.telnono.quanmin.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.bumptech.glide.Glide;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GDTLogger;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.adapter.MyGvAdAdapter;
import com.telnono.quanmin.app.ui.base.BaseFragment;
import com.telnono.quanmin.app.utils.AdConstant;
import com.telnono.quanmin.app.utils.fitpop.FitPopupUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implements NativeAD.NativeAdListener so the GDT request made in loadAD reports back through
 * onADLoaded, onADError, onNoAD and onADStatusChanged below.
 */
public class GeneralFunctionFragment extends BaseFragment implements View.OnClickListener, NativeAD.NativeAdListener {
    private static final String TAG = "GFFragment";

    /**
     * Inflated only once per instance, so a recreated view hierarchy reuses the same views, and
     * the view fields assigned in onCreateView stay bound to them.
     */
    public View rootView;
    private LinearLayout mLlAdvertising;
    private View mNativeADContainer;
    private TextView mTvTitle;

    //广告
    private NativeADDataRef adItem;
    private NativeAD nativeAD;//进行广告获取和展示的类
    /**
     * Null until the PC SDK reports success; onClick checks it before forwarding a tap on the
     * bottom image.
     */
    private PCNativeAd pcNativeAd;
    private TextView mTvHomeListTitle;
    private ImageView mIvHomeListImg;
    private ImageView mIvPic1;
    private ImageView mIvPic2;
    private ImageView mIvPic3;
    private ImageView mIvPicOne;
    private ImageView mIvDismiss;

    private LinearLayout mLlPic;
    private LinearLayout mLlAdSmall;
    private TitleBean mTitleBean;
    /**
     * property and jumpUrl decide which sharing path setShareData takes; only the seven-argument
     * getInstance supplies them.
     */
    private String property;
    private String jumpUrl;
    private String quoTa;
    private String articleType;
    private String jumpSrc;
    private String jumpTitle;
    /**
     * Only the three-argument getInstance supplies it; it is passed on by the generic 'article'
     * sharing path.
     */
    private String requestId;
    private GridView mGvAdSix;
    private LinearLayout mLlBdSix;
    private ImageView mIvBdDismiss;
    private LinearLayout mLlPcAd;
    private ImageView mIvAdArticleBottom;
    private RelativeLayout mRlLostInterest;


    //接收对象的方法
    public static GeneralFunctionFragment getInstance(TitleBean baen, String consumerCoin, String requestId) {
        GeneralFunctionFragment generalFunctionFragment = new GeneralFunctionFragment();
        Bundle args = new Bundle();
        args.putSerializable("WXPayBean", baen);
        args.putString("quoTa", consumerCoin);
        args.putString("requestId", requestId);
        generalFunctionFragment.setArguments(args);
        return generalFunctionFragment;
    }

    /**
     * Special-link case: with property "11" and a non-null jumpUrl, setShareData passes the jump
     * fields on. requestId is not put in the bundle and reads as null.
     */
    public static GeneralFunctionFragment getInstance(TitleBean baen, String consumerCoin, String property, String jumpUrl, String jumpSrc, String jumpTitle, String articletype) {
        GeneralFunctionFragment generalFunctionFragment = new GeneralFunctionFragment();
        Bundle args = new Bundle();
        args.putSerializable("WXPayBean", baen);
        args.putString("property", property);
        args.putString("quoTa", consumerCoin);
        args.putString("jumpUrl", jumpUrl);
        args.putString("jumpSrc", jumpSrc);
        args.putString("jumpTitle", jumpTitle);
        args.putString("articleType", articletype);
        generalFunctionFragment.setArguments(args);
        return generalFunctionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Serializable serializable = null;
        // Later calls skip inflation and return the same rootView, keeping its listeners and
        // whatever ad content the callbacks already placed in it.
        if (rootView == null)
            rootView = LayoutInflater.from(mContext).inflate(R.layout.kh_comment_gf, null);

        // Arguments must have been set, as either getInstance does, because the reads below call
        // getArguments() directly.
        mTitleBean = (TitleBean) (getArguments() != null ? getArguments().getSerializable("WXPayBean") : serializable);
        property = getArguments().getString("property");
        jumpUrl = getArguments().getString("jumpUrl");
        quoTa = getArguments().getString("quoTa");
        articleType = getArguments().getString("articleType");
        jumpSrc = getArguments().getString("jumpSrc");
        jumpTitle = getArguments().getString("jumpTitle");
        requestId = getArguments().getString("requestId");
        // An absent or empty coin amount falls back to 100, so the label set below reads
        // "+100金币/位".
        if (quoTa == null || quoTa.equals("")) {
            quoTa = "100";
        }

        TextView mTvFontMoney = rootView.findViewById(R.id.tv_font_money);
        mNativeADContainer = rootView.findViewById(R.id.nativeADContainer);
        mLlAdvertising = rootView.findViewById(R.id.ll_advertising);
        mIvPic1 = rootView.findViewById(R.id.iv_pic1);
        mIvPic2 = rootView.findViewById(R.id.iv_pic2);
        mIvPic3 = rootView.findViewById(R.id.iv_pic3);
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mIvPicOne = rootView.findViewById(R.id.iv_pic_one);
        mLlPic = rootView.findViewById(R.id.ll_pic);
        mIvDismiss = rootView.findViewById(R.id.iv_dismiss);//广告的删除
        mLlAdSmall = rootView.findViewById(R.id.ll_ad_small);
        mTvHomeListTitle = rootView.findViewById(R.id.tv_home_list_title);
        mIvHomeListImg = rootView.findViewById(R.id.iv_home_list_img);
        mRlLostInterest = rootView.findViewById(R.id.rl_lost_interest);
        mGvAdSix = rootView.findViewById(R.id.gv_ad_six);
        mLlBdSix = rootView.findViewById(R.id.ll_bd_six);
        mIvBdDismiss = rootView.findViewById(R.id.iv_bd_dismiss);
        mLlPcAd = rootView.findViewById(R.id.ll_pc_ad);
        mIvAdArticleBottom = rootView.findViewById(R.id.iv_ad_article_bottom);

        // 几个点击事件
        rootView.findViewById(R.id.iv_ad_dismiss).setOnClickListener(this);//pc的广告的删除
        // All these listeners lead to onClick, which dispatches on the clicked view's id.
        rootView.findViewById(R.id.wx_share).setOnClickListener(this);
        rootView.findViewById(R.id.wxpy_share).setOnClickListener(this);
        rootView.findViewById(R.id.wb_share).setOnClickListener(this);
        mLlAdSmall.setOnClickListener(this);
        mLlAdvertising.setOnClickListener(this);
        mIvDismiss.setOnClickListener(this);//广告的删除
        mRlLostInterest.setOnClickListener(this);
        mIvBdDismiss.setOnClickListener(this);
        mIvAdArticleBottom.setOnClickListener(this);//pc的广告

        if (quoTa != null && !TextUtils.isEmpty(quoTa)) {
            mTvFontMoney.setText("+" + quoTa + "金币/位");
        }
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests start here, before onCreateView has run, so every result callback in loadAD
        // depends on the view fields having been assigned by the time it arrives.
        loadAD();
    }

    /** 广告消失 */
    private void setAdGone() {
        // Both checked blocks sit in the shared container. Dismissing the six-image block while
        // the aggregated block is still visible leaves the container shown; it is hidden only
        // after both are GONE.
        if (mLlAdvertising.getVisibility() == View.GONE && mLlBdSix.getVisibility() == View.GONE) {
            mNativeADContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_ad_dismiss://PC广告不想看
                // adGone hides only the PC block and does not consult setAdGone.
                FitPopupUtil fitPopupUtil = adGone(mLlPcAd);
                fitPopupUtil.showPopup(view);
                break;
            case R.id.wx_share://微信分享
                // The second argument is the channel code used by the generic sharing path: "1"
                // for WeChat, "2" for Moments, "5" for Weibo.
                setShareData(SHARE_MEDIA.WEIXIN, "1");
                break;
            case R.id.wxpy_share://朋友圈分享
                setShareData(SHARE_MEDIA.WEIXIN_CIRCLE, "2");
                break;
            case R.id.wb_share://微博分享
                setShareData(SHARE_MEDIA.SINA, "5");
                break;

            case R.id.ll_ad_small://百度小广告
                // Forwards the tap to the first response stored by the small-ad onNativeLoad, so
                // the same response that recorded the impression also handles the click.
                bdList.get(0).handleClick(view);
                break;
            case R.id.iv_ad_article_bottom://PC广告跳转
                if (pcNativeAd != null) {
                    pcNativeAd.onAdClicked(pcNativeAd.getCliUrl(), pcNativeAd.getJumpUrl());//pc广告的跳转
                }
                break;
            case R.id.iv_dismiss://广点通的广告不想看
                // A commit with no chosen reasons only closes the popup. With at least one reason,
                // the GDT/aggregated block is hidden, and setAdGone may then hide the shared
                // container.
                FitPopupUtil fitPopupUtil1 = new FitPopupUtil(mContext, "4");
                fitPopupUtil1.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                    @Override
                    public void onClick(List<String> chooseMes) {
                        if (chooseMes.size() == 0) {
                            fitPopupUtil1.mPopupWindow.dismiss();
                        } else {
                            mLlAdvertising.setVisibility(View.GONE);
                            setAdGone();
                        }
                    }
                });
                fitPopupUtil1.showPopup(view);
                break;
            case R.id.ll_advertising://聚合大广告
                // The aggregated ad's own click handler runs only when a list has arrived; the
                // click statistic below is recorded in either case.
                if (dkBigAd != null && dkBigAd.size() > 0)
                    dkBigAd.get(0).onClick(view);

                FunctionManage.foundBuriedPoint(mContext, "plat", "点击", "BottomOfArticleDetails");
                break;
            case R.id.rl_lost_interest://没有兴趣
                // Hides the Baidu small block through adGone; setAdGone is not consulted for this
                // block.
                FitPopupUtil fitPopupUtil2 = adGone(mLlAdSmall);
                fitPopupUtil2.showPopup(view);
                break;
            case R.id.iv_bd_dismiss://百度广告
                // Same popup rule as the GDT dismissal, applied to the six-image block, followed
                // by the shared-container check.
                FitPopupUtil fitPopupUtil3 = new FitPopupUtil(mContext, "4");
                fitPopupUtil3.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                    @Override
                    public void onClick(List<String> chooseMes) {
                        if (chooseMes.size() == 0) {
                            fitPopupUtil3.mPopupWindow.dismiss();
                        } else {
                            mLlBdSix.setVisibility(View.GONE);
                            setAdGone();
                        }
                    }
                });
                fitPopupUtil3.showPopup(view);
                break;

        }
    }

    //没兴趣广告消失
    @NonNull
    private FitPopupUtil adGone(View view) {
        // Returns a popup without showing it; the caller anchors it to the tapped view. Committing
        // with no reasons dismisses the popup, and committing with one or more hides the given
        // view.
        FitPopupUtil fitPopupUtil1 = new FitPopupUtil(mContext, "4");
        fitPopupUtil1.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
            @Override
            public void onClick(List<String> chooseMes) {
                if (chooseMes.size() == 0) {
                    fitPopupUtil1.mPopupWindow.dismiss();
                } else {
                    view.setVisibility(View.GONE);
                }

            }
        });
        return fitPopupUtil1;
    }

    private void setShareData(SHARE_MEDIA platform, String s) {
        // Example: property "11" with jumpUrl set takes the link-sharing overload, with type 17
        // and the jump fields. property null takes the 'article' overload with channel code s and
        // requestId. requireNonNull throws NullPointerException when the fragment has no activity.
        if (property != null && property.equals("11") && jumpUrl != null) {
            FunctionManage.getShareOne(platform, mContext, Objects.requireNonNull(getActivity()).getFragmentManager(), mTitleBean, Integer.parseInt("17"), jumpUrl, jumpSrc, jumpTitle, articleType);
        } else {
            FunctionManage.getShareOne(platform, mContext, Objects.requireNonNull(getActivity()).getFragmentManager(), mTitleBean, "article", s, "1", requestId);
        }
    }

    /***
    //通用三方SDK的封装 1.初始化三方接口，2.进行三方的请求
     *
     *  广告文章下部
    */
    public void loadAD() {
        //PC广告
        SdkBuilder flowInfo = new PCNativeBannerInfo();
        // PC banner request: the builder/director pair from the PC SDK makes one slot request, and
        // its result is reported to the listener below.
        SdkDirector director = SdkDirector.getInstance(mContext, flowInfo);
        List<Integer> plist = new ArrayList<>();
        // The slot's type list holds the single value 13; the numeric arguments that follow are
        // passed to PCAdSlotBean as given.
        plist.add(13);

        PCAdSlotBean cadSlot = new PCAdSlotBean(
                AdConstant.AIDE_ADID,
                "YOUR_PC_AD_SLOT_ID",
                plist,
                1,
                3,
                4,
                690,
                150, 1);

        // Success stores the ad for onClick, shows the PC block, loads its image and reports the
        // exposure. No-ad and failure both hide the block.
        director.getAd(mContext, cadSlot, new SdkDirector.pcAdListener() {
            // 异步获得返回的广告
            @Override
            public void onADSuccess(PCNativeAd nativeAd) {
                if (nativeAd != null) {
                    pcNativeAd = nativeAd;
                    mLlPcAd.setVisibility(View.VISIBLE);
                    // 获得返回的广告元素素材
                    if (nativeAd.getImgUrl() != null && !mContext.isFinishing()) {
                        // Image loading is skipped once the activity is finishing, but the
                        // exposure below is still reported.
                        Glide.with(mContext).load(nativeAd.getImgUrl()).into(mIvAdArticleBottom);
                    }
                    // 上报曝光
                    nativeAd.onAdExposure(nativeAd.getPvUrl());
                }
            }

            @Override
            public void onNoAD(PCNativeAdError adError) {
                mLlPcAd.setVisibility(View.GONE);
            }

            @Override
            public void onADFailure(PCNativeAdError pcNativeAdError) {
                mLlPcAd.setVisibility(View.GONE);

            }
        });

        //聚合广告
        AdViewNativeManager.getInstance(getActivity()).requestAd
                (getActivity(), "YOUR_ADVIEW_APP_KEY", 1, new AdViewNativeListener() {

                    @Override
                    public void onAdRecieved(String adIdentifier, ArrayList models) {
                        // dkBigAd takes the raw list unchecked. An empty list or a
                        // non-NativeAdModel element throws at get(0) and is caught here, before
                        // the block and container are made visible.
                        try {
                            dkBigAd = models;
                            // The image load comes before the visibility changes, so a failing
                            // first element leaves the block and container as they were.
                            Glide.with(mContext).load(dkBigAd.get(0).getImageUrl()).into(mIvPicOne);
                            mLlAdvertising.setVisibility(View.VISIBLE);
                            mNativeADContainer.setVisibility(View.VISIBLE);
                            mTvTitle.setText((dkBigAd.get(0).getTitle()));
                            // Registers the display of this ad against the block view that onClick
                            // later forwards taps from.
                            dkBigAd.get(0).onDisplay(mLlAdvertising);
                            mIvPicOne.setVisibility(View.VISIBLE);
                            // The aggregated ad uses the single-image layout, so the three-image
                            // row is hidden.
                            mLlPic.setVisibility(View.GONE);
                            FunctionManage.foundBuriedPoint(mContext, "plat", "曝光", "BottomOfArticleDetails");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdFailed(String error) {
                        // Failure is only logged; the block's visibility is left unchanged.
                        Log.i("NativeTempL", "onAdFailed=====" + error);
                    }

                    @Override
                    public void onAdStatusChanged(String adIdentifier, int status) {
                        Log.i("NativeTempL", "onAdStatusChanged=====" + adIdentifier);
                    }
                });


        // Created once per fragment instance, so a second loadAD call does not repeat the GDT
        // request, while the PC, aggregated and Baidu requests run on every call.
        if (nativeAD == null) {
            String apaid = AdConstant.getAPPADID();//获取AppId
            String afpid = AdConstant.getArticleAdvertisingID();//文章下方广告ID

            nativeAD = new NativeAD(mContext, apaid, afpid, this);
            // Requests one ad; the results arrive through this fragment's NativeAdListener
            // methods, and the policy and browser type are set right after this call.
            nativeAD.loadAD(1);
            // 设置下载类广告的是否需要二次确认弹窗：
            // DownAPPConfirmPolicy.Default 使用gdt后台配置
            // DownAPPConfirmPolicy.NOConfirm 不需要
            // DownAPPConfirmPolicy.Confirm 需要
            nativeAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
            // 设置browserType，决定广告在app内打开还是直接跳出app
            nativeAD.setBrowserType(BrowserType.Inner);
        }


        /***
         *
         * 百度广告
         * */
        BaiduNative baiduNative = new BaiduNative(getActivity(), AdConstant.getBDArticleAdvertisingID(), new BaiduNative.BaiduNativeNetworkListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // Only a non-empty list fills the small block. Its first response records the
                // impression on that view and is kept in bdList for onClick.
                if (list != null && list.size() > 0) {
                    mLlAdSmall.setVisibility(View.VISIBLE);
                    bdList = list;
                    bdList.get(0).recordImpression(mLlAdSmall);
                    Glide.with(mContext).load(bdList.get(0).getImageUrl()).placeholder(R.drawable.kh_img_default).into(mIvHomeListImg);
                    mTvHomeListTitle.setText(bdList.get(0).getTitle());
                }
            }

            @Override
            public void onNativeFail(NativeErrorCode nativeErrorCode) {
                Log.i("AD_DEMO", "BD  " + nativeErrorCode.toString());
                // Failure hides only the small block; the shared container is not touched.
                mLlAdSmall.setVisibility(View.GONE);
            }
        });
        // The six-image request below is built with the same parameters.
        baiduNative.makeRequest(new RequestParameters.Builder().downloadAppConfirmPolicy(2).build());
        //百度大广告
        BaiduNative baiduSix = new BaiduNative(getActivity(), AdConstant.getBDArticleSixImgID(), new BaiduNative.BaiduNativeNetworkListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // The six-image block is one of the two that setAdGone checks, so success also
                // shows the shared container. MyGvAdAdapter renders the whole list in the grid.
                if (list != null && list.size() > 0) {
                    mLlBdSix.setVisibility(View.VISIBLE);
                    mNativeADContainer.setVisibility(View.VISIBLE);
                    bdSixList = list;
                    mGvAdSix.setAdapter(new MyGvAdAdapter(mContext, bdSixList));
                }
            }

            @Override
            public void onNativeFail(NativeErrorCode nativeErrorCode) {
                Log.i("AD_DEMO", "BD  " + nativeErrorCode.toString());
                // Only the six-image block is hidden here; the container stays as it is until a
                // dismissal calls setAdGone.
                mLlBdSix.setVisibility(View.GONE);
            }
        });
        baiduSix.makeRequest(new RequestParameters.Builder().downloadAppConfirmPolicy(2).build());
    }

    /**
     * Filled by the aggregated callback; onNoAD checks it so a GDT no-ad result does not hide the
     * block this ad occupies.
     */
    private List<NativeAdModel> dkBigAd;//聚合大广告
    /**
     * Kept so onClick can forward small-block taps to its first response.
     */
    private List<NativeResponse> bdList;//百度小广告
    /**
     * Backing data for the six-image grid adapter.
     */
    private List<NativeResponse> bdSixList;

    //展示广告
    public void showAD() {
        // Fills the shared mLlAdvertising block from adItem, which must be set first. Any
        // exception, such as an image list shorter than three, is reported to Umeng analytics and
        // does not crash the screen.
        try {
            // 根据广告的Pattern类型来展示不同类型的广告
            if (adItem.getAdPatternType() == 3) {
                // Pattern 3 uses the three-image row; patterns 1 and 4 use the single image from
                // getImgUrl. Any other pattern changes no views, but the exposure is still
                // reported.
                GDTLogger.d("show three img ad.");
                mIvPicOne.setVisibility(View.GONE);
                mLlPic.setVisibility(View.VISIBLE);
                mTvTitle.setText(adItem.getTitle());
                // Only this branch skips loading when the activity is finishing.
                if (!mContext.isFinishing()) {
                    Glide.with(mContext).load(adItem.getImgList().get(0)).into(mIvPic1);
                    Glide.with(mContext).load(adItem.getImgList().get(1)).into(mIvPic2);
                    Glide.with(mContext).load(adItem.getImgList().get(2)).into(mIvPic3);
                }
            } else if (adItem.getAdPatternType() == 1) {
                GDTLogger.d("show two img ad.");
                mIvPicOne.setVisibility(View.VISIBLE);
                mLlPic.setVisibility(View.GONE);
                Glide.with(mContext).load(adItem.getImgUrl()).into(mIvPicOne);
                mTvTitle.setText(adItem.getTitle());
            } else if (adItem.getAdPatternType() == 4) {
                GDTLogger.d("show one img ad.");
                mIvPicOne.setVisibility(View.VISIBLE);
                mLlPic.setVisibility(View.GONE);
                Glide.with(mContext).load(adItem.getImgUrl()).into(mIvPicOne);
                mTvTitle.setText(adItem.getTitle());
            }
            // 上报广告曝光
            adItem.onExposured(mLlAdvertising);
            // The statistic is recorded after the SDK exposure call, so an exception in that call
            // skips it.
            FunctionManage.foundBuriedPoint(mContext, "statistic_data", "曝光", "GDT_AD");
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
        }
    }

    /**
     * 广点通 广告回调方法
     */
    @Override
    public void onADLoaded(List<NativeADDataRef> adList) {
        // Logs when the returned list is empty; the list is not used further here.
        if (adList.size() <= 0)
            Log.i(TAG, "NOADReturn");
    }

    @Override
    public void onADStatusChanged(NativeADDataRef adItem) {

    }

    @Override
    public void onADError(NativeADDataRef adItem, AdError error) {
        // An error for a single ad is only logged, and visibility is left unchanged.
        Log.i(TAG, String.format("onADError, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg()));
    }

    @Override
    public void onNoAD(AdError error) {
        Log.i(TAG, String.format("onNoAD, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg()));
        // mLlAdvertising is shared with the aggregated ad, so it stays visible once that ad has
        // arrived.
        if (dkBigAd == null || dkBigAd.isEmpty()) {
            mLlAdvertising.setVisibility(View.GONE);
        }
    }


}
