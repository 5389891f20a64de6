/*
 * Shows one shop item. onCreate reads the "shopId" extra and posts it to the Shoplist/info
 * endpoint, and the reply fills the banner, title, prices, exchanged count, a detail-image
 * fragment and a WebView with the exchange notes. A loading view shows until that reply arrives,
 * and on failure an empty view offers a retry that runs initData again. The exchange button, for a
 * logged-in user, posts to Shoplist/share and then opens either the pay screen or a share dialog.
 * That last step also needs codDetailBeanData, which only a successful info reply sets.
 */
package com.telnono.quanmin.app.ui.activity.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.CodDetailBean;
import com.telnono.quanmin.app.server.bean.ShareCodBean;
import com.telnono.quanmin.app.server.net.control.ServerControlNew;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.activity.LoginWxActivity;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.fragment.CommodityDetailFragment;
import com.telnono.quanmin.app.ui.widget.CheckDoubleClickListener;
import com.telnono.quanmin.app.ui.widget.LoadIngTextView;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.ui.widget.OnCheckDoubleClick;
import com.telnono.quanmin.app.ui.widget.dialog.ShareCommodityNewFragmentDialog;
import com.telnono.quanmin.app.utils.CodImageLoaderBanner;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.ToolsUtils;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情
 */
public class CommodityDetailNewActivity extends BaseActivity implements OnCheckDoubleClick {

    /**
     * Views bound once in initFindView, which must run before initData because the network
     * callback writes to all of them.
     */
    private TextView mTvCodTitle, mTvCodCoin, mTvCodMoneyNew, mTvCodCoinm, mTvCodMoneyOld, mTvCodPart, mTvCodCoinb, mTvCodMoneyNewb;
    private NestedScrollView mSvCodDetail;
    private ScrollView mSrNoEmptyView;
    private LinearLayout mLlCodBottom;
    private Banner mBannerCod;
    private WebView mWvCodIns;
    private LoadIngTextView mTvLoad;

    /**
     * Read from the intent in onCreate. When it is null or empty, no info request is made, and
     * both the exchange button and the retry tap do nothing.
     */
    private String shopId;
    /**
     * Stays null until a successful info reply is parsed. shareData checks it, so an exchange tap
     * before the details load opens nothing.
     */
    private CodDetailBean.DataBean codDetailBeanData;

    /**
     * 商品详情页面
     *
     * @param context
     * @param shopId  商品Id
     */
    public static void startCodActivity(Context context, String shopId) {
        // The extra key "shopId" must match the key onCreate reads, or the screen gets no id.
        Intent in = new Intent(context, CommodityDetailNewActivity.class);
        in.putExtra("shopId", shopId);
        context.startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_detail_new);
        setTitle("商品详情");
        // 初始化UI
        initFindView();
        if (getIntent() != null) {
            // 获取传递参数
            shopId = getIntent().getStringExtra("shopId");
            // TextUtils.isEmpty treats null as empty. A missing or empty id skips the request, so
            // the loading view set up in initFindView stays on screen.
            if (shopId != null && !TextUtils.isEmpty(shopId)) {
                // 请求顶部和底部数据
                initData(shopId);
            }
        }
    }

    public void initFindView() {
        mTvLoad = (LoadIngTextView) findViewById(R.id.tv_load);
        mTvCodTitle = (TextView) findViewById(R.id.tv_cod_title);
        mTvCodCoin = (TextView) findViewById(R.id.tv_cod_coin);
        mTvCodCoinm = (TextView) findViewById(R.id.tv_cod_coinm);
        mTvCodMoneyNew = (TextView) findViewById(R.id.tv_cod_money_new);
        mTvCodMoneyOld = (TextView) findViewById(R.id.tv_cod_money_old);
        mTvCodPart = (TextView) findViewById(R.id.tv_cod_part);
        mWvCodIns = (WebView) findViewById(R.id.wv_cod_ins);
        mSvCodDetail = (NestedScrollView) findViewById(R.id.sv_cod_detail);
        mTvCodCoinb = (TextView) findViewById(R.id.tv_cod_coinb);
        mTvCodMoneyNewb = (TextView) findViewById(R.id.tv_cod_money_newb);
        mLlCodBottom = (LinearLayout) findViewById(R.id.ll_cod_bottom);
        mSrNoEmptyView = (ScrollView) findViewById(R.id.sr_no_emptyview);
        mBannerCod = (Banner) findViewById(R.id.banner_cod);

        // One listener serves all three views. Their clicks reach onCheckDoubleClick, which
        // switches on the view id.
        CheckDoubleClickListener listener = new CheckDoubleClickListener(this);
        findViewById(R.id.tv_cod_exchange).setOnClickListener(listener);
        findViewById(R.id.ll_no_emptyview).setOnClickListener(listener);
        findViewById(R.id.tv_no_net_work).setOnClickListener(listener);

        // The screen starts in the loading state with the content and bottom bar hidden, and only
        // the info callback makes them visible.
        mTvLoad.setBitmap(R.drawable.iv_load);
        mTvLoad.start();
        mTvLoad.setVisibility(View.VISIBLE);
        mSvCodDetail.setVisibility(View.GONE);
        mLlCodBottom.setVisibility(View.GONE);
    }

    // 请求顶部和底部数据
    public void initData(String shopId) {
        // The id is sent under the body key "goods_id".
        Map<String, Object> map = new HashMap<>();
        map.put("goods_id", shopId);
        // The endpoint is the task base URL from TopAction plus "Shoplist/info", sent as a POST.
        ServerControlNew sc = new ServerControlNew(Request.Method.POST, TopAction.getTaskUrl() + "Shoplist/info", map);
        sc.serverListener = new ServerControlNew.ServerListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    // On success the content is made visible before parsing, so a parse or binding
                    // exception leaves the shown views partly filled and is only reported through
                    // the catch below.
                    if (sr.isContinue) {
                        mSvCodDetail.setVisibility(View.VISIBLE);
                        mLlCodBottom.setVisibility(View.VISIBLE);
                        mTvLoad.setVisibility(View.GONE);
                        // The body is parsed with fastjson into CodDetailBean, and its data part
                        // is kept for the later share request.
                        CodDetailBean codDetailBean = JSON.parseObject(sr.bodyData.toString(), CodDetailBean.class);
                        // Every field below comes from this object. For example, coin_price 500
                        // and mini_price 5 give "500金币", "(≈￥5元)" and a bottom line where
                        // Html.fromHtml colours only "500" red.
                        codDetailBeanData = codDetailBean.getData();

                        //加载轮播图
                        mBannerCod.setImages(codDetailBeanData.getBanner_image()).setBannerStyle(2)
                                .setImageLoader(new CodImageLoaderBanner()).setIndicatorGravity(6)
                                .isAutoPlay(false).start();

                        // 标题
                        mTvCodTitle.setText(codDetailBeanData.getGoods_name());
                        //  xxx金币
                        mTvCodCoin.setText(codDetailBeanData.getCoin_price() + "金币");
                        // 微信/支付宝购买：￥xxx元
                        mTvCodMoneyNew.setText("微信/支付宝购买：￥" + codDetailBeanData.getShop_price() + "元");
                        // 划掉价格 xxxx
                        mTvCodMoneyOld.setText("￥" + codDetailBeanData.getMarket_price());
                        // setFlags replaces all paint flags, leaving only strike-through and
                        // anti-alias on the old market price.
                        mTvCodMoneyOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        // 已兑换：xxxx
                        mTvCodPart.setText("已兑换：" + codDetailBeanData.getSell_number() + "份");

                        // (≈￥xxx元)
                        mTvCodCoinm.setText("(≈￥" + codDetailBeanData.getMini_price() + "元)");
                        // 底部 -> 金币：xxx（红色） (≈￥xxx元)
                        mTvCodCoinb.setText(Html.fromHtml("金币：<font color='#e31c19'>" + codDetailBeanData.getCoin_price() + "</font> (≈￥" + codDetailBeanData.getMini_price() + "元)"));
                        // 微信/支付宝：
                        mTvCodMoneyNewb.setText(Html.fromHtml("微信/支付宝：<font color='#e31c19'>￥" + codDetailBeanData.getShop_price() + "元</font>"));

                        // 加载详情图片Fragment
                        showFragment(CommodityDetailFragment.newInstance(codDetailBeanData.getDesc_url()), R.id.fra_cod_detail);

                        // 加载兑换说明
                        loadNativeData(codDetailBeanData.getExchange_explain());
                    } else {
                        // On failure only the loader is swapped for the empty view. The content
                        // stays hidden, and tapping ll_no_emptyview retries.
                        mSrNoEmptyView.setVisibility(View.VISIBLE);
                        mTvLoad.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Any exception from parsing or binding is printed and sent to the Umeng error
                    // report, and the screen keeps whatever state it had reached.
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        // This sends the request, and serverFinish runs later with the result.
        sc.startVolley();
    }

    @Override
    public void onCheckDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cod_exchange://兑换
                // Exchanging needs both a shop id and a non-empty user id from SetData. Without a
                // user id the login activity opens instead.
                if (shopId != null && !TextUtils.isEmpty(shopId)) {
                    if (!TextUtils.isEmpty(SetData.getUserID())) {
                        // 查询分享状态
                        shareData(shopId);
                    } else {
                        startActivity(LoginWxActivity.class);
                    }
                }
                break;
            case R.id.ll_no_emptyview://请求失败--重新请求
                // The retry path brings back the loader and hides the empty view before requesting
                // the details again.
                mTvLoad.setVisibility(View.VISIBLE);
                mSrNoEmptyView.setVisibility(View.GONE);
                // 请求顶部和底部数据
                if (shopId != null && !TextUtils.isEmpty(shopId)) {
                    initData(shopId);
                }
                break;
            case R.id.tv_no_net_work://无网络状态
                // The no-network link hands off to ToolsUtils.goSystemIntent.
                ToolsUtils.goSystemIntent(mContext);
                break;
        }
    }

    // 查询分享状态
    private void shareData(final String shopId) {
        Map<String, Object> map = new HashMap<>();
        map.put("goods_id", shopId);
        // The share query always sends shareState "0" with the item id.
        map.put("shareState", "0");
        ServerControlNew sc = new ServerControlNew(Request.Method.POST, TopAction.getTaskUrl() + "Shoplist/share", map);
        sc.serverListener = new ServerControlNew.ServerListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        ShareCodBean shareCodBean = JSON.parseObject(sr.bodyData.toString(), ShareCodBean.class);
                        final ShareCodBean.DataBean codBeanData = shareCodBean.getData();
                        // The share data and the item details are both required, because the
                        // dialog takes both objects. If either is null the tap ends silently.
                        if (codBeanData != null && codDetailBeanData != null) {
                            // A shareState of 2 goes straight to ShopPayActivity with the same id.
                            // Any other value shows the share dialog.
                            if (codBeanData.getShareState() == 2) {
                                if (shopId != null && !TextUtils.isEmpty(shopId)) {
                                    //  支付界面
                                    Intent intent = new Intent(mContext, ShopPayActivity.class);
                                    intent.putExtra("shopId", shopId);
                                    startActivity(intent);
                                }
                            } else {
                                //分享界面
                                ShareCommodityNewFragmentDialog.newInstance(codDetailBeanData, codBeanData).show(getFragmentManager(), "shareCommodityNewFragmentDialog");
                            }
                        }
                    } else {
                        // A failed share query only shows a toast, and no screen opens.
                        NToast.shortToast(mContext, "未获取到分享链接，请稍后再试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        sc.startVolley();
    }

    //WebView加载兑换说明
    @SuppressLint("SetJavaScriptEnabled")
    public void loadNativeData(String data) {
        // The settings are applied on each call, so every successful info reply, including one
        // after a retry, configures the WebView again before loading.
        WebSettings mWebSettings = mWvCodIns.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        mWebSettings.setJavaScriptEnabled(true);
        // 设置缓存模式
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 允许访问文件
        mWebSettings.setAllowFileAccess(true);
        // 开启 Application Caches 功能
        mWebSettings.setAppCacheEnabled(true);

        mWebSettings.setDomStorageEnabled(true);//DOM Storage

        //设置编码格式
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        //允许加载网络图片
        mWebSettings.setBlockNetworkImage(false);
        //滚动条样式
        mWvCodIns.setScrollBarStyle(0);

        // A default WebChromeClient is attached so the page runs under a chrome client rather than
        // none.
        mWvCodIns.setWebChromeClient(new WebChromeClient());

        // The mixed-content setting is applied only on Lollipop and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 不允许混合内容
            mWvCodIns.getSettings().setMixedContentMode(1);
        }

        // exchange_explain is used as a URL, so the notes are fetched as a page instead of
        // rendered from an HTML string.
        mWvCodIns.loadUrl(data);
    }

}
