/*
 * Shows a daily sign-in screen. It loads the sign-in state from the server, then renders the sign
 * button, the day grid and the accumulated coins, and lets the user sign in or open the lottery.
 * Around that it fills three ad areas: a rotating banner of native ads that loads after each
 * successful state load, a single bottom ad, and a share list whose server entries are mixed with
 * list ads. The list ad request runs first, and its callback starts the share list request on
 * success or failure, so putNewsAd can mix in whatever ads arrived. A "refreshSign" string on
 * RxBus and a successful sign-in both reload the state through initData, and onDestroy releases
 * the bus subscription.
 */
package com.telnono.quanmin.app.ui.activity.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alldk.juhe_sdk.interfaces.AdViewNativeListener;
import com.alldk.juhe_sdk.manager.AdViewNativeManager;
import com.alldk.juhe_sdk.model.natives.NativeAdModel;
import com.bumptech.glide.Glide;
import com.donkingliang.banner.CustomBanner;
import com.google.gson.Gson;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.SignInBean;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.activity.HomeActivity;
import com.telnono.quanmin.app.ui.adapter.MyGvSignAdapter;
import com.telnono.quanmin.app.ui.adapter.NewsListAdapter;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.fragment.ListLoadFragment;
import com.telnono.quanmin.app.ui.widget.LoadDialog;
import com.telnono.quanmin.app.ui.widget.MyGridView;
import com.telnono.quanmin.app.ui.widget.MyListView;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.ui.widget.dialog.SignSucceedDialog;
import com.telnono.quanmin.app.utils.AdConstant;
import com.telnono.quanmin.app.utils.SetData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscription;

/**
 * The activity is its own click listener, its own banner ad listener and the delete callback for
 * the share list adapter.
 */
public class SignInActivity extends BaseActivity implements View.OnClickListener
        , NativeAD.NativeAdListener, NewsListAdapter.OnDeleteCallBack {

    private TextView mTvSignCumulative;//签到累计
    private TextView mTvHowMakeMoney, mTvSignIn;
    private ScrollView mScSign, mSrNoEmptyView;
    private LinearLayout mLlShareSign, mLlSignRulers, mLlBanner, mLlDkAd;
    private NewsListAdapter signsListAdapter;
    private MyGridView mGvSign;
    private ListLoadFragment mLoadLayout;
    private TextView mTvSignTitle;
    /**
     * Banner pages built from loaded native ads. This is null until the first load result and
     * becomes an empty list when no ad arrives, which keeps onStart and page clicks from acting on
     * it.
     */
    private List<SignInBean.DataBean.AdvertisementBean> adBanner;
    private CustomBanner signBanner;
    private List<NativeADDataRef> adList;
    private Subscription subscription;
    /**
     * Latest sign-in state from initData. signIn reads its signState, so taps made before the
     * first successful load do nothing.
     */
    private SignInBean.DataBean signInBeanData;
    /**
     * List ads received for the share list. putNewsAd reads them, and the field stays null when
     * the request fails.
     */
    private List<NativeAdModel> signList;
    private TextView mTvHomeListTitle;
    private ImageView mIvHomeListImg;
    /**
     * The single bottom ad. Its click and the dismiss button act only once this is set.
     */
    private NativeAdModel nativeAdModel;
    private List<TitleBean> signBean;
    private List<SignInBean.DataBean.AdvertisementBean> advertisementList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        setTitle("签到");

        // Views are bound before initData and the ad requests start, because those callbacks write
        // into these fields.
        initViewId();
        initData();
        getSignNativeData();
        FunctionManage.statisticalPvUv(mContext, "SignIn");
        // Content stays hidden behind the loading fragment until initData's callback shows either
        // the content or the empty view.
        mScSign.setVisibility(View.GONE);
        mLoadLayout.setVisibility(View.VISIBLE);
        // Any "refreshSign" post on the bus reloads the sign-in state. Other strings are ignored.
        subscription = RxBus.getDefault().toObservable(String.class)
                .subscribe(o -> {
                    if (o.equals("refreshSign")) {
                        initData();
                    }
                });
        signBanner.setOnPageClickListener(new CustomBanner.OnPageClickListener<SignInBean.DataBean.AdvertisementBean>() {
            @Override
            public void onPageClick(int position, SignInBean.DataBean.AdvertisementBean advertisementBean) {
                MobclickAgent.onEvent(mContext, "banner", SetData.getUserID());
                // The click is forwarded to the ad only when banner ads were loaded.
                if (adBanner != null && adBanner.size() > 0) {
                    advertisementBean.getAd().onClicked(signBanner);
                }
            }
        });
    }

    /**
     * Fetches the share list from the task server and appends it to signsListAdapter with list ads
     * mixed in. It runs from the list ad callback, so signList has already been set or left null
     * by then.
     */
    private void initHighShare() {
        ServerControl sc = new ServerControl(1, TopAction.getTaskUrl() + "Highshare/listSign");

        sc.serverListener = new ServerControl.ServerListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        // A missing "data" array gives null here. The toString call then throws,
                        // and the catch hides the section.
                        JSONArray optJSONArray = sr.bodyData.optJSONArray("data");
                        signBean = JSON.parseArray(optJSONArray.toString(), TitleBean.class);
                        if (signBean != null && signBean.size() > 0) {
                            mLlShareSign.setVisibility(View.VISIBLE);
                            // putNewsAd inserts the ads into signBean itself, and then the whole
                            // merged list is added to the adapter.
                            signsListAdapter.add(putNewsAd(signsListAdapter, signBean));
                        }

                    } else {
                        mLlShareSign.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                    mLlShareSign.setVisibility(View.GONE);
                }
            }
        };
        sc.startVolley();
    }

    /**
     * 获取硬核分享模版
     */
    private void getSignNativeData() {
        // Asks for 5 list ads. The success and the failure callback both go on to initHighShare,
        // so the share list loads whether or not ads arrive.
        AdViewNativeManager.getInstance(this).requestAd(SignInActivity.this, "YOUR_SIGN_LIST_AD_ID", 5, new AdViewNativeListener() {

            @Override
            public void onAdStatusChanged(String s, int i) {
                Log.i("NativeTempL", "onAdStatusChanged=====" + s);
            }

            @Override
            public void onAdRecieved(String s, ArrayList arrayList) {
                try {
                    // The raw list is stored as NativeAdModel items without checking. putNewsAd
                    // later wraps each one in a TitleBean.
                    signList = arrayList;
                    initHighShare();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailed(String s) {
                Log.i("NativeTempL", "onAdFailed=====" + s);
                initHighShare();
            }
        });
        // Asks for one ad for the bottom slot. On failure the slot keeps the visibility set in the
        // layout.
        AdViewNativeManager.getInstance(this).requestAd(SignInActivity.this, "YOUR_SIGN_BOTTOM_AD_ID", 1, new AdViewNativeListener() {
            @Override
            public void onAdRecieved(String s, ArrayList arrayList) {

                try {
                    // Only the first ad is used. An empty list throws here and the exception is
                    // caught.
                    nativeAdModel = (NativeAdModel) arrayList.get(0);
                    mLlDkAd.setVisibility(View.VISIBLE);
                    // Glide is not asked to load into a finishing activity. The title and the
                    // display report still run.
                    if (!((BaseActivity) mContext).isFinishing()) {
                        Glide.with(mContext).load(nativeAdModel.getImageUrl()).asBitmap().placeholder(R.drawable.kh_img_default).into(mIvHomeListImg);
                    }

                    mTvHomeListTitle.setText(nativeAdModel.getTitle());
                    // Reports the ad as displayed in mLlDkAd, then records an exposure event.
                    nativeAdModel.onDisplay(mLlDkAd);
                    FunctionManage.foundBuriedPoint(mContext, "statistic_data", "曝光", "SignInAdBottom");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdStatusChanged(String s, int i) {
                Log.i("NativeTempL", "onAdStatusChanged=====" + s);
            }

            @Override
            public void onAdFailed(String s) {
                Log.i("NativeTempL", "onAdFailed=====" + s);
            }
        });
    }

    /**
     * 数据第一次插入泡泡广告
     * 公式为2+x*3(x=0，1，2，3，......)
     */
    public List<TitleBean> putNewsAd(BaseAdapter mAdapter, List<TitleBean> readList) {
        // With no ads or an empty readList, the list comes back unchanged. A null adapter also
        // skips insertion.
        if (signList != null && signList.size() > 0) {
            if (readList != null && readList.size() > 0) {
                if (mAdapter == null)
                    return readList;
                for (int i = 0; i < signList.size(); i++) {
                    // Target index for the i-th ad. Each insert shifts the later items, and the
                    // size check uses the growing list. With 5 items and 3 ads, ads go to index 2
                    // (size becomes 6) and index 5 (size becomes 7), and index 8 is skipped
                    // because 8 > 7. Ads therefore land every third slot, and extra ads are
                    // dropped.
                    int n = i * 3 + 2;
                    if (n >= 0 && n <= readList.size())
                        readList.add(n, new TitleBean("11", "DK_small_tpl", signList.get(i)));
                }
            }
        }
        return readList;
    }


    /**
     * Loads the sign-in state for tid 10 and switches between the content, loading and empty
     * views. It runs on create, on the "refreshSign" event, after a sign-in and when the empty
     * view is tapped.
     */
    private void initData() {
        ServerControl sc = new ServerControl(1, TopAction.getTaskUrl() + "TaskSign/searchsec", "tid", "10");

        sc.serverListener = new ServerControl.ServerListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        Gson gson = new Gson();
                        SignInBean signInBean = gson.fromJson(sr.bodyData.toString(), SignInBean.class);
                        signInBeanData = signInBean.getData();
                        if (signInBeanData != null) {
                            mTvSignCumulative.setText("签到累计:" + signInBeanData.getAccumulative() + "金币");
                            mTvSignTitle.setText(signInBeanData.getTitle());
                            // Button state by signState: 1 enables signing; 2 makes the button
                            // unclickable, greys it and shows tomorrow's coin amount in red; 3
                            // turns it into a lottery entry. Any other value leaves the button as
                            // it was.
                            switch (signInBean.getData().getSignState()) {
                                case 1:
                                    mTvSignIn.setClickable(true);
                                    mTvSignIn.setText("签到");
                                    mTvSignIn.setTextColor(Color.WHITE);
                                    mTvSignIn.setBackgroundResource(R.drawable.iv_sign_bg);
                                    break;
                                case 2:
                                    mTvSignIn.setClickable(false);
                                    mTvSignIn.setTextColor(Color.parseColor("#acacac"));
                                    mTvSignIn.setText(Html.fromHtml("明日签到可领<font color='#e31c19'>" + signInBeanData.getSignCoinNext() + "</font>金币"));
                                    mTvSignIn.setBackgroundResource(R.drawable.iv_signed_bg);
                                    break;
                                case 3:
                                    mTvSignIn.setClickable(true);
                                    mTvSignIn.setText("立刻抽奖");
                                    mTvSignIn.setTextColor(Color.WHITE);
                                    mTvSignIn.setBackgroundResource(R.drawable.iv_sign_bg);
                                    break;
                            }
                            // This local variable shadows the field signList, so the list ads held
                            // in the field are untouched.
                            List<SignInBean.DataBean.ListBean> signList = signInBeanData.getList();
                            if (signList != null && signList.size() > 0) {
                                // The grid adapter is replaced only when days come back. An empty
                                // or null list keeps the previous grid.
                                mGvSign.setAdapter(new MyGvSignAdapter(mContext, signList, signInBeanData.getSmallIcons()));
                            }
                            advertisementList = signInBeanData.getAdvertisement();
                            // Each successful state load starts a new banner ad load, so every
                            // refresh can rebuild the banner.
                            getBannerAd();
                            mScSign.setVisibility(View.VISIBLE);
                            mLoadLayout.setVisibility(View.GONE);
                            mSrNoEmptyView.setVisibility(View.GONE);
                        } else {
                            mScSign.setVisibility(View.GONE);
                            mLoadLayout.setVisibility(View.GONE);
                            mSrNoEmptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mScSign.setVisibility(View.GONE);
                        mLoadLayout.setVisibility(View.GONE);
                        mSrNoEmptyView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                    mScSign.setVisibility(View.GONE);
                    mLoadLayout.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                }
            }
        };
        sc.startVolley();
    }

    private void initViewId() {
        mLlDkAd = findViewById(R.id.ll_dk_ad);
        mIvHomeListImg = findViewById(R.id.iv_home_list_img);
        mTvHomeListTitle = findViewById(R.id.tv_home_list_title);
        // The dismiss button only hides the bottom ad area. It does not clear nativeAdModel.
        findViewById(R.id.rl_lost_interest).setOnClickListener(this);//不感兴趣去掉广告

        mTvSignCumulative = findViewById(R.id.tv_sign_cumulative);
        mTvHowMakeMoney = findViewById(R.id.tv_how_make_money);
        mTvSignIn = findViewById(R.id.tv_sign_in);
        mScSign = findViewById(R.id.sv_sign);
        mSrNoEmptyView = findViewById(R.id.sr_no_emptyview);
        mLlShareSign = findViewById(R.id.ll_share_sign);
        MyListView mLvSign = findViewById(R.id.listView_sign);
        mLoadLayout = (ListLoadFragment) getSupportFragmentManager().findFragmentById(R.id.fra_list_load);
        mTvSignTitle = findViewById(R.id.tv_sign_title);
        mLlSignRulers = findViewById(R.id.ll_sign_rulers);
        TextView mTvSignRuler1 = findViewById(R.id.tv_sign_ruler1);
        TextView mTvSignRuler2 = findViewById(R.id.tv_sign_ruler2);
        TextView mTvSignRuler3 = findViewById(R.id.tv_sign_ruler3);
        mLlBanner = findViewById(R.id.ll_banner);
        // The rule lines are fixed HTML text, with the key numbers shown in red.
        mTvSignRuler1.setText(Html.fromHtml("<font color='#e31c19'>7天</font>为1个周期"));
        mTvSignRuler2.setText(Html.fromHtml("1个周期内连续每天签到，每天金币持续增长"));
        mTvSignRuler3.setText(Html.fromHtml("1个周期内若某天断签，从<font color='#e31c19'>第1天</font>重新计算"));

        mGvSign = findViewById(R.id.gv_sign);
        signBanner = findViewById(R.id.sign_banner);
        // Sets a 300 ms page transition. The rotation interval is set separately in setBanner and
        // onStart.
        signBanner.setScrollDuration(300);
        // The adapter starts empty. initHighShare adds the share items later.
        signsListAdapter = new NewsListAdapter(mContext, new ArrayList<>(), "gone");
        signsListAdapter.setOnDeleteCallBack(this);
        mLvSign.setAdapter(signsListAdapter);

        mTvSignIn.setOnClickListener(this);
        mTvHowMakeMoney.setOnClickListener(this);
        findViewById(R.id.ll_signin).setOnClickListener(this);
        findViewById(R.id.ll_no_emptyview).setOnClickListener(this);
        findViewById(R.id.iv_hs_money).setOnClickListener(this);
        mLlDkAd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_how_make_money:
                // The how-to link toggles the rules panel. Tapping ll_signin or pressing back only
                // closes it.
                if (mLlSignRulers.getVisibility() == View.VISIBLE) {
                    mLlSignRulers.setVisibility(View.GONE);
                } else {
                    mLlSignRulers.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_signin:
                if (mLlSignRulers.getVisibility() == View.VISIBLE) {
                    mLlSignRulers.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_sign_in:
                signIn();
                break;
            case R.id.iv_hs_money:
                // Opens HomeActivity with a "task" extra and posts two bus events. The strings
                // must match the ones the bus listeners check.
                Intent intent = new Intent(mContext, HomeActivity.class);
                intent.putExtra("task", "task");
                startActivity(intent);
                RxBus.getDefault().post("changeFra");
                RxBus.getDefault().post("changeHs");
                break;
            // Retrying from the empty view shows the loading layout again before reloading.
            case R.id.ll_no_emptyview:
                mScSign.setVisibility(View.GONE);
                mSrNoEmptyView.setVisibility(View.GONE);
                mLoadLayout.setVisibility(View.VISIBLE);
                initData();
                break;
            case R.id.ll_dk_ad:
                if (nativeAdModel != null) {
                    nativeAdModel.onClick(v);
                    FunctionManage.foundBuriedPoint(mContext, "statistic_data", "点击", "SignInAdBottom");
                }
                break;
            case R.id.rl_lost_interest:
                // The ad area is hidden only after a bottom ad has loaded.
                if (nativeAdModel != null) {
                    mLlDkAd.setVisibility(View.GONE);
                }
                break;
        }

    }

    /**
     * State 1 shows the loading dialog and posts the sign-in. State 3 opens the lottery. State 2,
     * other values and a missing state do nothing.
     */
    private void signIn() {
        if (signInBeanData != null) {
            switch (signInBeanData.getSignState()) {
                case 1:
                    LoadDialog.show(mContext);
                    toSign();
                    break;
                case 3:
                    Intent intent = new Intent(mContext, EveryDayLotteryActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Posts the sign-in for tid 10. The result is handled in the callback below.
     */
    private void toSign() {
        ServerControl sc = new ServerControl(1, TopAction.getTaskUrl() + "TaskSign/editsec", "tid", "10");

        sc.serverListener = new ServerControl.ServerListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void serverFinish(ServerResult sr) {
                try {

                    // The dialog is dismissed before any parsing, so it closes on the success path
                    // and on the error path.
                    LoadDialog.dismiss(mContext);
                    if (sr.isContinue) {
                        JSONObject jsonObject = sr.bodyData.optJSONObject("data");
                        String coins = jsonObject.optString("coins");
                        // Reloads the state so the button leaves state 1. The success dialog
                        // appears only when the server returns a non-empty coin amount, and a
                        // missing "data" object throws into the catch.
                        initData();
                        if (coins != null && !TextUtils.isEmpty(coins)) {
                            SignSucceedDialog.newInstance(coins).show(getFragmentManager(), "ShowSignSucceed");
                        }
                    } else {
                        // The error text is the "msg" string inside a "msg" object. If that object
                        // is missing, the call throws into the catch and no toast is shown.
                        JSONObject msg = sr.bodyData.optJSONObject("msg");
                        String msgdata = msg.optString("msg");
                        if (!TextUtils.isEmpty(msgdata)) {
                            NToast.shortToast(mContext, msgdata);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                    LoadDialog.dismiss(mContext);
                }
            }
        };
        sc.startVolley();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The subscription is created in onCreate and released here if it is still active, so the
        // bus stops calling initData on this activity.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void getBannerAd() {
        // Requests 4 banner ads. The results arrive in onADLoaded or onNoAD.
        NativeAD nativeAD = new NativeAD(mContext, AdConstant.getAPPADID(), AdConstant.getSignInBannerID(), this);
        nativeAD.loadAD(4);//广告获取数量
        nativeAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        nativeAD.setBrowserType(BrowserType.Inner);
    }

    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        // A null or empty result leaves the current banner as it is.
        if (list != null && list.size() > 0) {
            adList = list;
            adBanner = new ArrayList<>();
            for (int n = 0; n < adList.size(); n++) {
                adBanner.add(new SignInBean.DataBean.AdvertisementBean(adList.get(n)));
                // Each ad is reported as exposed against the banner and counted once when it
                // loads, not when its page scrolls into view.
                adList.get(n).onExposured(signBanner);
                FunctionManage.foundBuriedPoint(mContext, "statistic_data", "曝光", "GDT_AD");
            }
            setBanner(adBanner);
        }
    }

    /**
     * Each page inflates sign_banner_ad, and updateUI fills in the image and title from the
     * wrapped ad. Rotation then starts at 2500 ms per page.
     */
    private void setBanner(List<SignInBean.DataBean.AdvertisementBean> adBanner) {

        signBanner.setPages(new CustomBanner.ViewCreator<SignInBean.DataBean.AdvertisementBean>() {
            @Override
            public View createView(Context context, int position) {
                return LayoutInflater.from(context).inflate(R.layout.sign_banner_ad, null);
            }

            @Override
            public void updateUI(Context context, View view, int position, SignInBean.DataBean.AdvertisementBean advertisementBean) {
                try {
                    TextView mTvSignBannerTitle = view.findViewById(R.id.tv_sing_banner_title);
                    ImageView mIvSingBanner = view.findViewById(R.id.iv_sing_banner);
                    ImageView mIvBannerFirst = view.findViewById(R.id.iv_banner_first);
                    LinearLayout linearLayout = view.findViewById(R.id.ll_banner);
                    // The layout's ad strip is shown and its first-page image hidden, so every
                    // page renders as an ad.
                    linearLayout.setVisibility(View.VISIBLE);
                    mIvBannerFirst.setVisibility(View.GONE);
                    Glide.with(context).load(advertisementBean.getAd().getImgUrl()).into(mIvSingBanner);
                    mTvSignBannerTitle.setText(advertisementBean.getAd().getTitle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, adBanner);
        signBanner.startTurning(2500);
    }

    @Override
    public void onNoAD(AdError adError) {
        // The empty list turns off the restart in onStart and the click forwarding on banner
        // pages, and the banner area is hidden.
        adBanner = new ArrayList<>();
        mLlBanner.setVisibility(View.GONE);
    }

    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

    }

    @Override
    public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rotation resumes only when ads are loaded. onStop always stops it.
        if (adBanner != null && adBanner.size() > 0)
            signBanner.startTurning(2500);
    }

    @Override
    protected void onStop() {
        super.onStop();
        signBanner.stopTurning();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open rules panel and consumes the key. Only the next back press
        // reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mLlSignRulers.getVisibility() == View.VISIBLE) {
            mLlSignRulers.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 列表条目删除回调
     *
     * @param isDelete  是否删除
     * @param titleBean 要删除的条目
     * @param delStr    删除原因
     * @return 始终为 false
     */
    @Override
    public boolean OnDeleteCallBack(boolean isDelete, TitleBean titleBean, List<String> delStr) {
        // The item is removed only when isDelete is true. The reasons list is not read, and false
        // is always returned.
        if (isDelete) {
            signsListAdapter.remove(titleBean);
            signsListAdapter.notifyDataSetChanged();
        }
        return false;
    }
}
