/*
 * Shows one article's images in a swipeable pager, with a caption, an author header, a comment
 * fragment at the bottom and an optional native ad page. onCreate binds the views and inflates a
 * detached ad layout, then reads the extras and starts two requests. The detail request's success
 * handler parses the images and the author, builds the pager adapter around the ad view and asks
 * for an ad. The bubble-text request only saves its strings through SetData. Once an ad arrives,
 * isnoAdvertising is set and the page listener treats the position just past the last image as the
 * ad page, hiding the article chrome there. The page listener also updates the counter and
 * caption, and fires a read dialog and a bottom-bubble event once each.
 */
package com.telnono.quanmin.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alldk.juhe_sdk.interfaces.AdViewNativeListener;
import com.alldk.juhe_sdk.manager.AdViewNativeManager;
import com.alldk.juhe_sdk.model.natives.NativeAdModel;
import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GDTLogger;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerControlNew;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.adapter.ImagePageAdapter;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.fragment.ButtonCommentFragment;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.ui.widget.SwipeViewPager;
import com.telnono.quanmin.app.utils.AdConstant;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.img.CircleImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import org.json.JSONObject;

/**
 * 类描述：图片详情页面
 */
public class ImagePagerActivity extends BaseActivity implements View.OnClickListener, NativeAD.
        NativeAdListener {
    /**
     * Log tag used by the GDT ad callbacks below.
     */
    private static final String TAG = "GFFragment";
    private TextView mTvImgPagePos;
    private TextView mTvImgContent;
    private ImageView mTitleLeft;
    private TextView mTvHpAuthor;
    private ScrollView mSrNoEmptyView;
    private CircleImageView mIvHpHead;
    private SwipeViewPager mImgVp;
    private ImagePageAdapter imagePageAdapter;
    private LinearLayout mLlTitle;
    private LinearLayout mLlUserInfo;
    private ImageView mTitleRight;
    /**
     * Article parsed from data.newsinfo, null until the detail request succeeds; the share button,
     * the read dialog and the comment fragment depend on it.
     */
    private TitleBean imgBean;
    /**
     * Author parsed from data.userinfo; it supplies the avatar, the alias (restored after leaving
     * the ad page) and the media id for the author page.
     */
    private TitleBean mediaBean;
    /**
     * Image URLs, one pager page each; the list size is the total in the page counter and marks
     * the index of the ad page.
     */
    private List<String> imgsrc;
    /**
     * Captions indexed like imgsrc; the list may be shorter, and pages past its end show no
     * caption.
     */
    private List<String> imgtext;
    private String imgId;
    /**
     * Set once the read dialog has been requested, so page changes trigger it at most once per
     * activity.
     */
    private boolean isFirst;
    /**
     * True while a photo tap has hidden the title, caption and bottom bar; once an ad has loaded,
     * onPageSelected keeps the title hidden on image pages while this holds.
     */
    private boolean isVisibility;
    private FrameLayout mArticleBottom;
    private LinearLayout mLlImgExplain;
    /**
     * Detail request; a new instance is created on each retry from the empty view.
     */
    private ServerControl scCount;
    //广告中的控件
    private LinearLayout mLlAdvertising;
    /**
     * Ad layout inflated without a parent and handed to ImagePageAdapter, so the adapter and the
     * ad callbacks fill and display the same view.
     */
    private View inflate;
    private LinearLayout mLlPic;
    private ImageView mIvPicOne;
    private ImageView mIvPic1;
    private ImageView mIvPic2;
    private ImageView mIvPic3;
    private TextView mTvTitle;
    /**
     * Set true by whichever ad callback succeeds; only then does onPageSelected treat position
     * imgsrc.size() as the ad page.
     */
    private boolean isnoAdvertising;//现在是否有广告  第一次加载详情页没有广告
    private Button mTvUser;
    /**
     * Passed on to the comment fragment and the share dialog; it defaults to "100" when the extra
     * is missing or empty.
     */
    private String quoTa;
    private String request_id;
    /**
     * Guards the showBottomBubble event so it is posted only the first time the last image is
     * selected.
     */
    private boolean isShowDialog;

    /**
     * Starts the pager with the article id, plus the quoTa and request_id values that go on to the
     * comment fragment and the share dialog; a null or empty quoTa is replaced later.
     */
    public static void startImagePagerActivity(Context mContext, String quoTa, String imgId,
                                               String request_id) {
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("imgId", imgId);
        intent.putExtra("quoTa", quoTa);
        intent.putExtra("request_id", request_id);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        getSwipeBackLayout().setEdgeSize(300);//设置可滑动区域
        getSwipeBackLayout().setSwipeMode(49);
        getSwipeBackLayout().setEdgeTrackingEnabled(9);
        //初始化状态栏
        ImmersionBar.with(this).statusBarDarkFont(false).statusBarColor(R.color.black)
                .init();
        // Views must be bound before getImageData, because its callbacks write to them, and the ad
        // view must be inflated before the adapter is built around it.
        initFindView();
        getImageData();
        initEvent();
        // Records a page view under the PictureDetailsPvUv key.
        FunctionManage.statisticalPvUv(mContext, "PictureDetailsPvUv");
    }

    /**
     * Reads the launch extras and starts both requests; nothing is loaded if the intent is null.
     */
    private void getImageData() {
        Intent intent = getIntent();
        if (intent != null) {
            imgId = intent.getStringExtra("imgId");
            quoTa = intent.getStringExtra("quoTa");
            request_id = intent.getStringExtra("request_id");
            // Example: a launch with quoTa "" or with no quoTa extra ends up with "100".
            if (quoTa == null || quoTa.equals("")) {
                quoTa = "100";
            }
            //1. 获取图片详细内容页
            getImgInfo();
            //2. 获取泡泡链接数据
            getWriter();
        }
    }

    //获取泡泡链接数据
    private void getWriter() {
        //文章id,固定阅读的值2
        Map<String, Object> map = new HashMap<>();
        map.put("articleId", imgId);
        map.put("ishighShare", 2);
        // Requests the bubble and share texts for this article id; the result does not change the
        // page and is only stored through SetData for later reads.
        ServerControlNew sc3 = new ServerControlNew(1, TopAction.getTaskUrl() + "Rulsec/ForwardCoinExplain", map);
        sc3.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(com.telnono.quanmin.app.server.net.control.ServerResult sr) {
                try {
                    // On failure nothing is stored, so texts saved earlier remain; parse errors,
                    // such as a missing data object making jsonObject null, are printed and
                    // dropped.
                    if (sr.isContinue) {
                        JSONObject jsonObject = sr.bodyData.optJSONObject("data");
                        String bubbleFirst = jsonObject.optString("BubbleFirst"); //一级 3泡
                        String bubbleSecond = jsonObject.optString("BubbleSecond");//二级地段的3泡
                        String shareFirst = jsonObject.optString("ShareFirst");  //泡泡图标下面的一级
                        String shareSecond = jsonObject.optString("ShareSecond");//泡泡图标下面的二级文档
                        //存本地
                        SetData.setBubbleFirst(bubbleFirst);
                        SetData.setBubbleSecond(bubbleSecond);
                        SetData.setShareFirst(shareFirst);
                        SetData.setShareSecond(shareSecond);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        sc3.startVolley();
    }

    private void getImgInfo() {
        // Picks the base URL: when the content URL equals either flag value the CDN base is used,
        // otherwise the content URL itself; the path is view/info/id/<imgId>/ in every case.
        if (TopAction.getContentUrl().equals(TopAction.FLAG_CONTENT)) {
            // 正式
            scCount = new ServerControl(0, TopAction.getCdnUrl()
                    + "view/info/id/" + imgId + "/");
        } else if (TopAction.getContentUrl().equals(TopAction.FLAG_CONTENT_TEST)) {
            // 测试
            scCount = new ServerControl(0, TopAction.getCdnUrl()
                    + "view/info/id/" + imgId + "/");
        } else {
            scCount = new ServerControl(0, TopAction.getContentUrl()
                    + "view/info/id/" + imgId + "/");
        }

        scCount.serverListener = new ServerControl.ServerListener() {

            @Override
            public void serverFinish(com.telnono.quanmin.app.server.net.control.ServerResult sr) {
                try {
                    // sr.isContinue marks success; without it the retry view is shown.
                    if (sr.isContinue) {
                        // The ad request starts before the adapter exists, so its callbacks check
                        // imagePageAdapter for null; if the ad arrives first, the adapter created
                        // below receives the already filled ad view.
                        getAdvertising();
                        imgBean = JSON.parseObject(sr.bodyData.optJSONObject("data")
                                .optJSONObject("newsinfo").toString(), TitleBean.class);
                        //媒体信息
                        mediaBean = JSON.parseObject(sr.bodyData.optJSONObject("data")
                                .optJSONObject("userinfo").toString(), TitleBean.class);
                        //图片信息
                        imgsrc = imgBean.getImgsrc();
                        imgtext = imgBean.getImgtext();
                        // The adapter and counter are set only when both images and captions are
                        // non-empty; e.g. 4 images give "1/4", and the first caption is shown
                        // unless it is blank after trimming.
                        if (imgsrc.size() > 0 && imgtext.size() > 0) {
                            mTvImgPagePos.setText("1/" + imgsrc.size());
                            imagePageAdapter = new ImagePageAdapter(mContext, imgsrc, inflate);
                            mImgVp.setAdapter(imagePageAdapter);
                            if (!TextUtils.isEmpty(imgtext.get(0).trim())) {
                                mTvImgContent.setVisibility(View.VISIBLE);
                                mTvImgContent.setText(imgtext.get(0));
                            } else {
                                mTvImgContent.setVisibility(View.GONE);
                            }
                        }
                        // Skips the Glide load once the activity is finishing.
                        if (ImagePagerActivity.this.mContext != null &&
                                !((Activity) ImagePagerActivity.this.mContext).isFinishing()) {
                            Glide.with(mContext).load(mediaBean.getHeadimg().get(0))
                                    .placeholder(R.drawable.ic_launcher).into(mIvHpHead);
                        }
                        mTvHpAuthor.setText(mediaBean.getAlias());
                        // Adds the comment fragment to article_bottom only while the activity is
                        // alive; getInstance receives the article, the type "img", quoTa and
                        // request_id.
                        if (!((BaseActivity) Objects.requireNonNull(ImagePagerActivity.this.mContext)).isFinishing()) {
                            showFragmentreplace(ButtonCommentFragment.getInstance(imgBean,
                                    "img", quoTa, request_id), R.id.article_bottom);
                        }
                        mLlUserInfo.setVisibility(View.VISIBLE);
                        // The adapter reports photo taps: true hides the title, caption and bottom
                        // bar (INVISIBLE keeps their space); false shows them again, along with
                        // the avatar and the share button.
                        imagePageAdapter.getPhotoOnClick(new ImagePageAdapter.PhotoOnClick() {
                            @Override
                            public void setPhotoOnClick(boolean isVisibilit) {
                                isVisibility = isVisibilit;
                                if (isVisibilit) {
                                    mLlTitle.setVisibility(View.INVISIBLE);
                                    mLlImgExplain.setVisibility(View.INVISIBLE);
                                    mArticleBottom.setVisibility(View.INVISIBLE);
                                } else {
                                    mLlTitle.setVisibility(View.VISIBLE);
                                    mIvHpHead.setVisibility(View.VISIBLE);
                                    mTitleRight.setVisibility(View.VISIBLE);
                                    mLlImgExplain.setVisibility(View.VISIBLE);
                                    mArticleBottom.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    } else {
                        // Shows the black retry view; tapping it hides the view and calls
                        // getImgInfo again.
                        mSrNoEmptyView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Parse or view errors are printed and reported through MobclickAgent instead
                    // of being rethrown.
                    e.printStackTrace();
                    MobclickAgent.reportError(ImagePagerActivity.this.mContext, e);
                }
            }
        };
        scCount.startVolley();
    }

    private void initEvent() {
        mImgVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onPageSelected(int position) {
                try {
                    // The ad page handling applies only once an ad has loaded; before that, every
                    // page is treated as an image page.
                    if (isnoAdvertising) {
                        // Position imgsrc.size() is one past the last image, the ad page; e.g.
                        // with 5 images, pages 0 to 4 are images and page 5 is the ad.
                        if (position != imgsrc.size()) {
                            if (isVisibility) {
                                mLlTitle.setVisibility(View.INVISIBLE);
                            } else {
                                mLlTitle.setVisibility(View.VISIBLE);
                                mLlImgExplain.setVisibility(View.VISIBLE);
                                mIvHpHead.setVisibility(View.VISIBLE);
                                mTitleRight.setVisibility(View.VISIBLE);
                                mArticleBottom.setVisibility(View.VISIBLE);
                            }
                            // Restores the author name that the ad page replaced with "广告".
                            if (mTvHpAuthor.getText().toString().equals("广告")) {
                                mTvHpAuthor.setText(mediaBean.getAlias());
                            }
                        } else {
                            mLlTitle.setVisibility(View.VISIBLE);
                            mLlImgExplain.setVisibility(View.INVISIBLE);
                            mIvHpHead.setVisibility(View.INVISIBLE);
                            mTitleRight.setVisibility(View.INVISIBLE);
                            mTvHpAuthor.setText("广告");
                            mArticleBottom.setVisibility(View.INVISIBLE);
                        }
                    }
                    // The counter shows position+1 over the image count, so on the ad page of a
                    // 5-image gallery it reads "6/5".
                    mTvImgPagePos.setText((position) + 1 + "/" + imgsrc.size());
                    // Covers captions shorter than the image list and the ad page, where position
                    // can exceed the caption list; those pages clear and hide the caption.
                    if (position < imgtext.size()) {
                        if (!TextUtils.isEmpty(imgtext.get(position).trim())) {
                            mTvImgContent.setText(imgtext.get(position));
                            mTvImgContent.setVisibility(View.VISIBLE);
                        } else {
                            mTvImgContent.setVisibility(View.GONE);
                        }
                    } else {
                        mTvImgContent.setText("");
                        mTvImgContent.setVisibility(View.GONE);
                    }
                    // Read dialog trigger: galleries of more than 5 images fire on index 5 (the
                    // sixth image), smaller ones on the last image; e.g. 8 images fire at 5, and 3
                    // images fire at 2.
                    if (imgsrc.size() > 5) {
                        if (position == 5 && !isFirst) {
                            getReadDialog();
                        }
                    } else {
                        if (position == imgsrc.size() - 1 && !isFirst) {
                            getReadDialog();
                        }
                    }
                    //底部泡泡逻辑
                    if (!isShowDialog) {
                        // Fires on the last image, e.g. index 7 of 8; with 3 images it fires at
                        // index 2, together with the read dialog.
                        if ((imgsrc.size() - 1) == position) {
                            RxBus.getDefault().post("showBottomBubble");
                            isShowDialog = true;
                        }
                    }
                } catch (Exception e) {
                    // Any exception here, for example when a page is selected before imgsrc is
                    // set, is printed and reported rather than propagated.
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Marks the dialog as shown and passes this article with type "3" to FunctionManage; if the
     * article has not loaded, isFirst stays false so a later page change can try again.
     */
    private void getReadDialog() {
        if (imgBean != null) {
            isFirst = true;
            FunctionManage.getBoolean(mContext, getFragmentManager(), imgBean.getArticleId(), "3");
        }
    }

    /**
     * Ads from the Baidu native SDK; only the first entry is shown.
     */
    private List<NativeResponse> bdList;

    /**
     * First GDT ad from onADLoaded, rendered by showAD.
     */
    private NativeADDataRef adItem;
    /**
     * Created once by loadAD; while it is non-null, loadAD does not request again.
     */
    private NativeAD nativeAD;
    private int adInt;
    /**
     * Ads from AdViewNativeManager; clicks on the ad view are forwarded to the first entry.
     */
    private List<NativeAdModel> dkBigAd;

    /**
     * Requests one ad from AdViewNativeManager; success fills the shared ad view with a single
     * image and a title and turns on the ad page.
     */
    private void getAdvertising() {
        AdViewNativeManager.getInstance(mContext).requestAd(mContext, "YOUR_ADVIEW_APP_ID", 1, new AdViewNativeListener() {
            @Override
            public void onAdRecieved(String s, ArrayList arrayList) {
                try {
                    // Stored so the clickListen handlers can forward to it; an empty list throws
                    // at get(0) and is only printed, leaving isnoAdvertising false.
                    dkBigAd = arrayList;
                    Glide.with(mContext).load(dkBigAd.get(0).getImageUrl())
                            .into(mIvPicOne);
                    // Set before notifyAdapter; from here on, onPageSelected handles the extra
                    // trailing page.
                    isnoAdvertising = true;
                    if (imagePageAdapter != null) {
                        imagePageAdapter.notifyAdapter();
                    }
                    mTvTitle.setText(dkBigAd.get(0).getTitle());
                    // Hands the ad container to the SDK's onDisplay for the impression; an
                    // exposure event under PictureDetails follows.
                    dkBigAd.get(0).onDisplay(mLlAdvertising);
                    mIvPicOne.setVisibility(View.VISIBLE);
                    mLlPic.setVisibility(View.GONE);
                    FunctionManage.foundBuriedPoint(mContext, "plat",
                            "曝光", "PictureDetails");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailed(String s) {
                Log.i("NativeTempL", "onAdFailed=====" + s);
            }

            @Override
            public void onAdStatusChanged(String s, int i) {
                Log.i("NativeTempL", "onAdStatusChanged=====" + s);
            }
        });
    }

    /**
     * 初始化控件和广告view
     */
    public void initFindView() {
        mSrNoEmptyView = (ScrollView) findViewById(R.id.sr_no_emptyview);
        //重连点击事件
        findViewById(R.id.ll_no_emptyview).setOnClickListener(this);
        findViewById(R.id.tv_no_net_work).setOnClickListener(this);
        mSrNoEmptyView.setBackgroundColor(Color.parseColor("#000000"));
        //用户信息
        mLlUserInfo = (LinearLayout) findViewById(R.id.ll_user_info);
        mTitleLeft = (ImageView) findViewById(R.id.title_left);
        mIvHpHead = (CircleImageView) findViewById(R.id.iv_hp_head);
        mTvHpAuthor = (TextView) findViewById(R.id.tv_hp_author);
        mTitleRight = (ImageView) findViewById(R.id.title_right);
        mLlTitle = (LinearLayout) findViewById(R.id.ll_title);
        //图片
        mImgVp = (SwipeViewPager) findViewById(R.id.img_vp);
        //图片内容
        mTvImgContent = (TextView) findViewById(R.id.tv_img_content);
        mLlImgExplain = (LinearLayout) findViewById(R.id.ll_img_explain);
        mTvImgPagePos = (TextView) findViewById(R.id.tv_img_pagePos);
        mArticleBottom = (FrameLayout) findViewById(R.id.article_bottom);
        //点击事件
        mTitleLeft.setOnClickListener(this);
        mTitleRight.setOnClickListener(this);
        mLlUserInfo.setOnClickListener(this);
        mSrNoEmptyView.setOnClickListener(this);
        // Inflated with no parent so ImagePageAdapter can later attach it as a page; the ad
        // widgets below are looked up inside it, not in the activity layout.
        inflate = View.inflate(mContext, R.layout.image_advertising, null);
        //广告中控件
        mLlAdvertising = (LinearLayout) inflate.findViewById(R.id.ll_advertising);
        mIvPic1 = (ImageView) inflate.findViewById(R.id.iv_pic1);
        mIvPic2 = (ImageView) inflate.findViewById(R.id.iv_pic2);
        mIvPic3 = (ImageView) inflate.findViewById(R.id.iv_pic3);
        mTvTitle = (TextView) inflate.findViewById(R.id.tv_title);
        mIvPicOne = (ImageView) inflate.findViewById(R.id.iv_pic_one);
        mLlPic = (LinearLayout) inflate.findViewById(R.id.ll_pic);
        mTvUser = (Button) inflate.findViewById(R.id.tv_user);
        // Must follow the lookups above, since it sets listeners on mLlAdvertising and mTvUser.
        clickListen();
    }

    private void clickListen() {
        // The ad container and its button both forward the click to the first AdView ad when one
        // is loaded, and log a click event either way.
        mLlAdvertising.setOnClickListener(v -> {

            if (dkBigAd != null && dkBigAd.size() > 0) {
                dkBigAd.get(0).onClick(v);
            }
            FunctionManage.foundBuriedPoint(mContext, "plat",
                    "点击", "PictureDetails");
        });
        mTvUser.setOnClickListener(v -> {
            if (dkBigAd != null && dkBigAd.size() > 0) {
                dkBigAd.get(0).onClick(v);
            }
            FunctionManage.foundBuriedPoint(mContext, "plat",
                    "点击", "PictureDetails");
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.ll_user_info:
                // Opens the author page only when the author and its media id have loaded.
                if (mediaBean != null && mediaBean.getMediaId() != null) {
                    MediaHomePageActivity.startHomePageActivity(mContext, mediaBean.getMediaId());
                }
                break;
            case R.id.title_right:
                // Sharing needs the loaded article; before that, a toast asks the user to try
                // again later.
                if (imgBean != null) {
                    FunctionManage.getShareDialog(mContext, getFragmentManager(), imgBean, "4",
                            "3", quoTa, request_id);
                } else {
                    NToast.shortToast(mContext, "未获取分享链接,请稍后再试");
                }
                break;
            case R.id.ll_no_emptyview:
                mSrNoEmptyView.setVisibility(View.GONE);
                // Retries only the detail request; the bubble-text request is not repeated.
                getImgInfo();
                break;
            case R.id.tv_no_net_work:
                // Opens the system wireless settings screen through its action string.
                startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
                break;
        }
    }

    /**
     * 请求广点通或百度广告
     */
    public void loadAD() {
        adInt = new Random().nextInt(1);
        if (adInt == 0) {
            // Creates and loads the GDT ad only once; results come back through this activity's
            // NativeAdListener methods.
            if (nativeAD == null) {
                nativeAD = new NativeAD(mContext,
                        AdConstant.getAPPADID(),
                        AdConstant.getImageAdvertisingID(),
                        this);

                int loadAdCount = 1;
                // Requests one ad; the download policy and the in-app browser type are set right
                // after loadAD is called.
                nativeAD.loadAD(loadAdCount);
                nativeAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
                nativeAD.setBrowserType(BrowserType.Inner);
            }
        } else {
            BaiduNative baidu;
            RequestParameters requestParameters;
            baidu = new BaiduNative(mContext,
                    AdConstant.getBDImageAdvertisingID(),
                    new BaiduNative.BaiduNativeNetworkListener() {

                        @Override
                        public void onNativeLoad(List<NativeResponse> nativeResponses) {

                            // A non-empty Baidu result fills the single-image layout with the
                            // first ad, records its impression on the ad view, refreshes the
                            // adapter and turns on the ad page; a null or empty list changes
                            // nothing.
                            if (nativeResponses != null && nativeResponses.size() > 0) {
                                bdList = nativeResponses;
                                mIvPicOne.setVisibility(View.VISIBLE);
                                mLlPic.setVisibility(View.GONE);
                                Glide.with(mContext).load(bdList.get(0).getImageUrl())
                                        .asBitmap()
                                        .into(mIvPicOne);
                                mTvTitle.setText(bdList.get(0).getTitle());
                                bdList.get(0).recordImpression(inflate);
                                if (imagePageAdapter != null) {
                                    imagePageAdapter.notifyAdapter();
                                }
                                isnoAdvertising = true;
                            }
                        }

                        @Override
                        public void onNativeFail(NativeErrorCode errorCode)
                        {
                            // Baidu failures are only logged.
                            Log.i("AD_DEMO", "BD  "+errorCode.toString());
                        }
                    });
            requestParameters = new RequestParameters.Builder()
                    .downloadAppConfirmPolicy(2)
                    .build();
            baidu.makeRequest(requestParameters);
        }
    }

    /**
     * 展示广点通广告
     */
    public void showAD() {
        try {
            // Chooses the layout by pattern type: 3 uses the three-image row and needs at least
            // three image URLs (fewer throw and are reported), while 1 and 4 both use the single
            // large image.
            if (adItem.getAdPatternType() == 3) {
                GDTLogger.d("show three img ad.");
                mIvPicOne.setVisibility(View.GONE);
                mLlPic.setVisibility(View.VISIBLE);
                mTvTitle.setText(adItem.getTitle());
                Glide.with(mContext).load(adItem.getImgList().get(0)).into(mIvPic1);
                Glide.with(mContext).load(adItem.getImgList().get(1)).into(mIvPic2);
                Glide.with(mContext).load(adItem.getImgList().get(2)).into(mIvPic3);
            } else if (adItem.getAdPatternType() == 1) {
                GDTLogger.d("show two img ad.");
                mIvPicOne.setVisibility(View.VISIBLE);
                mLlPic.setVisibility(View.GONE);
                Glide.with(mContext).load(adItem.getImgUrl())
                        .asBitmap().into(mIvPicOne);
                mTvTitle.setText(adItem.getTitle());
            } else if (adItem.getAdPatternType() == 4) {
                GDTLogger.d("show one img ad.");
                mIvPicOne.setVisibility(View.VISIBLE);
                mLlPic.setVisibility(View.GONE);
                Glide.with(mContext).load(adItem.getImgUrl())
                        .asBitmap().into(mIvPicOne);
                mTvTitle.setText(adItem.getTitle());
            }
            // The exposure is recorded for every pattern type that reaches here, including types
            // not matched above, which leave the ad views unchanged.
            adItem.onExposured(inflate);
            FunctionManage.foundBuriedPoint(mContext, "statistic_data",
                    "曝光", "GDT_AD");
        } catch (Exception e) {
            // Errors, including a null adItem, are reported to analytics and not rethrown.
            MobclickAgent.reportError(mContext, e);
        }
    }

    @Override
    public void onADLoaded(List<NativeADDataRef> adList) {
        // Only the first ad of the batch is kept; showAD fills the ad view before the adapter
        // refresh and the ad page flag.
        if (adList.size() > 0) {
            adItem = adList.get(0);
            Log.i(TAG, "onADLoaded");
            showAD();
            if (imagePageAdapter != null) {
                imagePageAdapter.notifyAdapter();
            }
            isnoAdvertising = true;
        } else {
            Log.i(TAG, "NOADReturn");
        }


    }

    @Override
    public void onADStatusChanged(NativeADDataRef adData) {
    }

    @Override
    public void onADError(NativeADDataRef adData, AdError error) {
        Log.i(TAG, String.format("onADError, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg()));
    }

    @Override
    public void onNoAD(AdError error) {
        Log.i(TAG, String.format("onNoAD, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI instance tied to this activity.
        UMShareAPI.get(ImagePagerActivity.this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results so that UMShareAPI receives the results of activities it
        // started.
        UMShareAPI.get(ImagePagerActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end use the same name, pairing onResume with onPause for MobclickAgent
        // page timing.
        MobclickAgent.onPageStart("图片详情");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("图片详情");
    }
}
