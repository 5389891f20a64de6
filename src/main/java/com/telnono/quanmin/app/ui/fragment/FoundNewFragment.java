/*
 * Shows a discovery screen whose content depends on the app channel. Channel "0" shows only a
 * hot-news entry that opens an article page. Any other channel shows a loading animation, fetches
 * a grouped list from the server and fills a ListView, then requests one native ad for a banner
 * below it. A bus subscription made in onCreateView re-runs the channel check on two string
 * events, and onDestroy releases it.
 */
package com.telnono.quanmin.app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alldk.juhe_sdk.interfaces.AdViewNativeListener;
import com.alldk.juhe_sdk.manager.AdViewNativeManager;
import com.alldk.juhe_sdk.model.natives.NativeAdModel;
import com.bumptech.glide.Glide;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.FoundNewBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.activity.ArticleDetailActivity;
import com.telnono.quanmin.app.ui.adapter.MyFoundListViewAdapter;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.base.BaseFragment;
import com.telnono.quanmin.app.ui.widget.LoadIngTextView;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.ToolsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class FoundNewFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private ListView listView;
    private ScrollView mSrNoEmptyView;
    private RelativeLayout mRlHotNews;
    private LoadIngTextView mTvLoad;
    /**
     * Bus subscription tied to the current view; replaced each time onCreateView runs.
     */
    private Subscription subscription;
    private LinearLayout mLlDkAd;
    private ImageView mIvHomeListImg;
    private TextView mTvHomeListTitle;
    /**
     * Stays null until an ad arrives; the click handling checks it before forwarding ad clicks or
     * hiding the banner.
     */
    private NativeAdModel nativeAdModel;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.fragment_found_new_layout, null);
        initFindView();
        initIsShow();
        // If the view is re-created while the old subscription is live, dropping it first keeps
        // two listeners from each calling initIsShow and fetching twice.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = RxBus.getDefault().toObservable(String.class)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Both events lead to the same refresh; any other string on the bus is
                        // ignored.
                        switch (s) {
                            case "refreshFoundFragment":
                                initIsShow();
                                break;
                            case "edLogin":
                                initIsShow();
                                break;
                        }
                    }
                });
        return view;
    }

    private void initIsShow() {
        // Channel "0" gets only the static hot-news entry; any other value hides it and shows the
        // loader while data loads.
        if (SetData.getAppChannel().equals("0")) {
            mRlHotNews.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            mTvLoad.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            mRlHotNews.setVisibility(View.GONE);
            mTvLoad.setVisibility(View.VISIBLE);
        }
        // The channel is tested again so that only non-"0" channels hide the banner and start a
        // fetch; in channel "0" no request is made, so no ad is ever requested either.
        if (!SetData.getAppChannel().equals("0")) {
            mLlDkAd.setVisibility(View.GONE);
            initGetData();
        }
    }

    private void initFindView() {
        mLlDkAd = (LinearLayout) view.findViewById(R.id.ll_dk_ad);
        mIvHomeListImg = (ImageView) view.findViewById(R.id.iv_home_list_img);
        mTvHomeListTitle = (TextView) view.findViewById(R.id.tv_home_list_title);
        view.findViewById(R.id.rl_lost_interest).setOnClickListener(this);
        mLlDkAd.setOnClickListener(this);
        // The banner stays hidden until onAdRecieved fills it.
        mLlDkAd.setVisibility(View.GONE);
        listView = (ListView) view.findViewById(R.id.listview);
        mRlHotNews = (RelativeLayout) view.findViewById(R.id.hot_news);
        mSrNoEmptyView = (ScrollView) view.findViewById(R.id.sr_no_emptyview);
        mTvLoad = (LoadIngTextView) view.findViewById(R.id.tv_load);
        view.findViewById(R.id.ll_no_emptyview).setOnClickListener(this);
        view.findViewById(R.id.tv_no_net_work).setOnClickListener(this);
        mSrNoEmptyView.setOnClickListener(this);
        // This entry uses its own listener with the fixed arguments "30" and "rand" rather than
        // the fragment's onClick.
        mRlHotNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArticleDetailActivity.startWebActivity(mContext, "30", "rand", "");
            }
        });
        // The loader animation is started once here; later code only toggles its visibility.
        mTvLoad.setBitmap(R.drawable.iv_load);
        mTvLoad.start();
    }


    private void initGetData() {
        ServerControl sc = new ServerControl(1, TopAction.TASK_URL + "Findsec/list/");
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult result) {
                try {
                    // isContinue marks a usable response; any other result, or an exception below,
                    // ends in the empty view with the loader and list hidden.
                    if (result.isContinue) {
                        listView.setVisibility(View.VISIBLE);
                        mTvLoad.setVisibility(View.GONE);
                        mSrNoEmptyView.setVisibility(View.GONE);
                        // The body becomes a list of groups, each a list of items, handed whole to
                        // a new adapter that replaces the old one on every successful fetch.
                        FoundNewBean foundNewBean = JSON.parseObject(result.bodyData.toString(), FoundNewBean.class);
                        List<List<FoundNewBean.DataBean>> data = foundNewBean.getData();
                        MyFoundListViewAdapter adapter = new MyFoundListViewAdapter(mContext, data);
                        listView.setAdapter(adapter);
                        // The ad is requested only after the list is shown, so a failed fetch
                        // never shows an ad.
                        getSignNativeData();
                    } else {
                        mSrNoEmptyView.setVisibility(View.VISIBLE);
                        mTvLoad.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(getContext(), e);
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                    mTvLoad.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }
            }
        };
        sc.startVolley();
    }

    @Override
    public void onClick(View arg0) {
        // The base class handling runs first, then the ids below.
        super.onClick(arg0);
        switch (arg0.getId()) {
            // Retry from the empty view: show the loader, hide the empty view and banner, then
            // fetch again; a success there requests a fresh ad.
            case R.id.ll_no_emptyview:
                mTvLoad.setVisibility(View.VISIBLE);
                mSrNoEmptyView.setVisibility(View.GONE);
                mLlDkAd.setVisibility(View.GONE);
                initGetData();
                break;
            case R.id.tv_no_net_work:
                ToolsUtils.goSystemIntent(mContext);
                break;
            case R.id.ll_dk_ad:
                // Clicks reach the ad model only once an ad has arrived, but the click event is
                // logged either way.
                if (nativeAdModel != null) {
                    nativeAdModel.onClick(arg0);
                }
                FunctionManage.foundBuriedPoint(mContext, "plat", "点击", "FindTheBottom");
                break;
            case R.id.rl_lost_interest:
                // The "not interested" control hides the banner only if an ad was loaded.
                if (nativeAdModel != null) {
                    mLlDkAd.setVisibility(View.GONE);
                }
                break;
        }
    }


    private void getSignNativeData() {
        AdViewNativeManager.getInstance(mContext).requestAd(mContext, "YOUR_ADVIEW_APP_KEY", 1, new
                AdViewNativeListener() {
                    @Override
                    public void onAdRecieved(String s, ArrayList arrayList) {
                        try {
                            // Only the first ad is used, since one was requested; an empty list
                            // throws here and is caught, so the banner stays hidden.
                            nativeAdModel = (NativeAdModel) arrayList.get(0);
                            mLlDkAd.setVisibility(View.VISIBLE);
                            // Image loading is skipped when the hosting activity is finishing; the
                            // title and impression are still set.
                            if (!((BaseActivity) mContext).isFinishing()) {
                                Glide.with(mContext).load(nativeAdModel.getImageUrl())
                                        .asBitmap()
                                        .placeholder(R.drawable.kh_img_default)
                                        .into(mIvHomeListImg);
                            }
                            mTvHomeListTitle.setText(nativeAdModel.getTitle());
                            // The impression is reported to the ad model with the banner view,
                            // then an exposure event is logged.
                            nativeAdModel.onDisplay(mLlDkAd);
                            FunctionManage.foundBuriedPoint(mContext, "plat", "曝光", "FindTheBottom");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Status changes are only logged; the banner is not touched.
                    @Override
                    public void onAdStatusChanged(String s, int i) {
                        Log.i("NativeTempL", "onAdStatusChanged=====" + s);
                    }

                    @Override
                    public void onAdFailed(String s) {
                        // On failure the banner simply stays hidden.
                        Log.i("NativeTempL", "onAdFailed=====" + s);
                    }

                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing starts on resume and ends on pause under the same name, so each visible
        // period is counted once.
        MobclickAgent.onPageStart("发现");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("发现");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the subscription stops bus events from reaching initIsShow after the fragment
        // is destroyed.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
