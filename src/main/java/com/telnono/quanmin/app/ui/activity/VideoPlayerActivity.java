/*
 * Shows one video's detail screen. onCreate reads videoId, quoTa and request_id from the intent
 * and calls getVideoInfo, which fetches the article and author JSON. On success it fills the
 * header in initVideoInfo, resolves a play URL in initBjGid, hands that URL to the player in
 * initData (which auto-starts it) and places the comment, author and bottom-bar fragments. mBean
 * and mediaBean stay null until that first response succeeds, so several handlers check them
 * first. RxBus string events drive pausing, refreshing the follow state, sharing and a delayed
 * reward dialog, and the follow state itself is kept as rows in the local AttentionDao.
 */
package com.telnono.quanmin.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.db.Attention;
import com.telnono.quanmin.app.db.AttentionDao;
import com.telnono.quanmin.app.db.DBManager;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerControlNew;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.VideoDetailStandard;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.fragment.ButtonCommentFragment;
import com.telnono.quanmin.app.ui.fragment.CommentariesFragment;
import com.telnono.quanmin.app.ui.fragment.IssuerInfoFragment;
import com.telnono.quanmin.app.ui.fragment.ListLoadFragment;
import com.telnono.quanmin.app.ui.widget.ArticleScrollview;
import com.telnono.quanmin.app.ui.widget.LoadDialog;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.utils.BeijTimeModel;
import com.telnono.quanmin.app.utils.DateUtil;
import com.telnono.quanmin.app.utils.MdUtils;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.img.CircleImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

public class VideoPlayerActivity extends BaseActivity {
    private Intent intent;
    private String videoId;
    /**
     * Defaults to "100" when the extra is missing or empty, and is passed on to the bottom
     * fragment and the share dialog.
     */
    private String quoTa;
    /**
     * Article fields parsed from data.newsinfo; null until the info request succeeds.
     */
    private TitleBean mBean;
    /**
     * Author fields parsed from data.userinfo into the same bean type; its media id is the key for
     * follow rows in AttentionDao.
     */
    private TitleBean mediaBean;
    private LinearLayout mLlVideo;
    private LinearLayout mLlBack;
    private ListLoadFragment mLoadLayout;
    private View mViewLine;
    private ScrollView mSrNoEmptyView;
    private ImageView mIvBackLeft;
    private VideoDetailStandard videoDetailStandard;
    private ArticleScrollview mScVideo;
    private View lineVideo;
    private LinearLayout mLlHomePage;
    private TextView article_detail_title;
    private TextView article_detail_attention;
    private CircleImageView article_detail_img;
    private TextView article_detail_author;
    private RelativeLayout mRlTitle;
    private LinearLayout mOnTriangle;
    private LinearLayout mUnderTriangle;
    private ViewTreeObserver vto2;
    private ServerControl scCount;
    /**
     * Mirrors whether AttentionDao holds a row for the author; decides if a button tap follows or
     * unfollows.
     */
    private boolean isAttention;
    /**
     * Refreshed on each follow-button tap and stored as the time field of the row follow()
     * inserts.
     */
    private String nowTime;
    private AttentionDao attentionDao;
    private Attention attentionDB;
    private String videoKey;
    /**
     * Set once the 15 second countdown finishes, so later "startVideoMessage" events start no new
     * countdown.
     */
    private boolean isShowDialog;
    private String request_id;
    private LinearLayout mLlVideoShare;
    private LinearLayout mLlVideoInfo;

    private static final int SHOW_DIALOG = 100;

    /**
     * The extra keys here must match the ones read back in onCreate and in the retry branch of
     * onClick.
     */
    public static void startVideoActivity(Context context, String quoTa, String videoId,
                                          String request_id) {
        Intent in = new Intent(context, VideoPlayerActivity.class);
        in.putExtra("videoId", videoId);
        in.putExtra("quoTa", quoTa);
        in.putExtra("request_id", request_id);
        context.startActivity(in);
    }


    /**
     * Receives the SHOW_DIALOG message that "startVideoMessage" posts with a 10 second delay. That
     * message is removed on "hideReadAward" and in onPause, and onDestroy clears every message
     * left on this handler.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_DIALOG:
                    // Runs 10 seconds after the post, when mBean has normally been parsed already.
                    if (mBean.getArticleId() != null) {
                        FunctionManage.getBoolean(mContext, getFragmentManager(), mBean.getArticleId(), "2");
                    }
                    break;
            }
        }
    };
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        // Swipe-back is turned off only on API levels 26 and 19.
        if (Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 19) {
            setSwipeBackEnable(false);
        }

        setSensitivity(0.3f);

        setTitle("视频详情");
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.black)
                .init();

        // Looked up before the intent is read, because the loading layer is shown as soon as the
        // request starts.
        mLoadLayout = (ListLoadFragment) getSupportFragmentManager().findFragmentById(R.id.fra_list_load);
        intent = getIntent();
        if (intent != null) {
            videoId = intent.getStringExtra("videoId");
            quoTa = intent.getStringExtra("quoTa");
            request_id = intent.getStringExtra("request_id");
            if (quoTa == null || quoTa.equals("")) {
                quoTa = "100";
            }
            mLoadLayout.setVisibility(View.VISIBLE);
            // Starts the request before initViewa runs; the response callback then uses mLlVideo
            // and other views that initViewa binds.
            getVideoInfo(videoId);
        }
        initViewa();
        initEvent();
        initSubsc();
        getWriter();
    }

    /**
     * Asks the task server for four text values tied to this article and stores them through
     * SetData; nothing on this screen is updated directly. Any error, including a response without
     * "data", is caught and only printed, which leaves the stored values unchanged.
     */
    private void getWriter() {
        Map<String, Object> map = new HashMap<>();
        map.put("articleId", videoId);
        map.put("ishighShare", 2);
        ServerControlNew sc3 = new ServerControlNew(1, TopAction.getTaskUrl() + "Rulsec/ForwardCoinExplain", map);
        sc3.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        // A missing "data" object makes the next line throw; the catch below stops
                        // that from reaching the UI.
                        JSONObject jsonObject = sr.bodyData.optJSONObject("data");
                        String bubbleFirst = jsonObject.optString("BubbleFirst");
                        String bubbleSecond = jsonObject.optString("BubbleSecond");
                        String shareFirst = jsonObject.optString("ShareFirst");
                        String shareSecond = jsonObject.optString("ShareSecond");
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

    private void initEvent() {
        // Shows the divider only once the scroll view has moved below its top (t > 0), and hides
        // it again when scrolled back to 0.
        mScVideo.setOnScrollChangeListener(new ArticleScrollview.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(ArticleScrollview scrollView, int l, int t, int oldl, int oldt) {
                lineVideo.setVisibility(t > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void initSubsc() {
        // Kept so onDestroy can unsubscribe; each case below reacts to one broadcast string.
        subscription = RxBus.getDefault().toObservable(String.class).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                switch (s) {
                    case "video_pause":
                        if (mBean != null) {
                            // Taps the player's start button for the sender; skipped until mBean
                            // exists, because the player is set up only after the info response.
                            videoDetailStandard.startButton.performClick();
                        }
                        break;
                    case "checkAttention":
                        isAttention();
                        break;
                    case "video_share":
                        videoShareDialog();
                        break;
                    case "startVideoMessage":
                        // Each event posts one more message, so several events in a row queue
                        // several dialog triggers.
                        handler.sendEmptyMessageDelayed(SHOW_DIALOG, 10000);
                        if (!isShowDialog) {
                            // 1500 * 10 gives 15000 ms; onTick does nothing, so only onFinish
                            // matters. isShowDialog is set only in onFinish, so two events inside
                            // those 15 seconds each start a timer.
                            new CountDownTimer(1500 * 10L, 100) {
                                public void onTick(long millisUntilFinished) {
                                }

                                public void onFinish() {
                                    RxBus.getDefault().post("showBottomBubble");
                                    isShowDialog = true;
                                }
                            }.start();
                        }
                        break;
                    case "hideReadAward":
                        // Cancels every dialog trigger still pending, so the reward dialog does
                        // not appear.
                        handler.removeMessages(SHOW_DIALOG);
                        break;
                }
            }
        });
    }

    /**
     * Binds the views and registers this activity as the click listener for each id that onClick
     * handles.
     */
    public void initViewa() {
        mLlVideoShare = findViewById(R.id.ll_video_share);
        mLlVideoInfo = findViewById(R.id.ll_video_info);
        lineVideo = findViewById(R.id.line_video);
        mScVideo = findViewById(R.id.sc_video);
        mLlHomePage = findViewById(R.id.ll_homepage);
        article_detail_title = findViewById(R.id.article_detail_title);
        article_detail_attention = findViewById(R.id.article_detail_attention);
        article_detail_img = findViewById(R.id.article_detail_img);
        article_detail_author = findViewById(R.id.article_detail_author);
        mRlTitle = findViewById(R.id.rl_title);
        mOnTriangle = findViewById(R.id.on_triangle);
        mUnderTriangle = findViewById(R.id.under_triangle);
        findViewById(R.id.video_share).setOnClickListener(this);
        findViewById(R.id.video_back).setOnClickListener(this);
        mLlVideo = findViewById(R.id.ll_video);
        mLlBack = findViewById(R.id.ll_back);
        mViewLine = findViewById(R.id.view_line);
        mSrNoEmptyView = findViewById(R.id.sr_no_emptyview);
        findViewById(R.id.ll_no_emptyview).setOnClickListener(this);
        findViewById(R.id.tv_no_net_work).setOnClickListener(this);
        mIvBackLeft = findViewById(R.id.iv_back_left);
        videoDetailStandard = findViewById(R.id.detail_video);
        mSrNoEmptyView.setOnClickListener(this);
        mIvBackLeft.setOnClickListener(this);
        mLlHomePage.setOnClickListener(this);
        article_detail_attention.setOnClickListener(this);
        mRlTitle.setOnClickListener(this);
        findViewById(R.id.video_wx_share).setOnClickListener(this);
        findViewById(R.id.video_wxf_share).setOnClickListener(this);
        findViewById(R.id.video_wb_share).setOnClickListener(this);
        // The DAO must exist before initVideoInfo or a follow tap, because both look up follow
        // rows through it.
        attentionDao = DBManager.getInstance(mContext).getDaoSession().getAttentionDao();
    }

    /**
     * Called only from the success path of getVideoInfo, after mBean and mediaBean are parsed.
     */
    private void initVideoInfo() {
        //初始化加载title
        if (mBean != null) {
            // Skips the Glide load once the activity is finishing.
            if (!((BaseActivity) mContext).isFinishing()) {
                Glide.with(mContext).load(mediaBean.getHeadimg().get(0)).placeholder(R.drawable.ic_launcher).into(article_detail_img);
            }
            article_detail_title.setText(mBean.getTitle());
            article_detail_author.setText(mediaBean.getAlias());
            mLlHomePage.setVisibility(View.VISIBLE);
            mLlVideoInfo.setVisibility(View.VISIBLE);
            mLlVideoShare.setVisibility(View.VISIBLE);
            // A row keyed by the author's media id means the author is followed; with no row, the
            // layout's default unfollowed style is left as is.
            attentionDB = attentionDao.load(mediaBean.getMediaId());
            if (attentionDB != null) {
                isAttention = true;
                article_detail_attention.setText("已关注");
                article_detail_attention.setTextColor(Color.parseColor("#676767"));
                article_detail_attention.setBackgroundResource(R.drawable.stroke_gray);
            }
        }

        // Measures the title after layout, when getWidth is known. If the text is wider than the
        // view, the title row becomes tappable to expand; otherwise both triangles are hidden and
        // taps are ignored.
        vto2 = article_detail_title.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                TextPaint mTextPaint = article_detail_title.getPaint(); // 得到使用该paint写上去的text的宽度
                mTextPaint.setTextSize(article_detail_title.getTextSize());
                // For example, a title measuring 520 px in a 400 px wide view makes the row
                // clickable, and a 300 px title hides the triangles.
                int mTextViewWidth = (int) mTextPaint.measureText(article_detail_title.getText().toString().trim());
                if (mTextViewWidth > article_detail_title.getWidth()) {
                    mRlTitle.setClickable(true);
                } else {
                    mOnTriangle.setVisibility(View.GONE);
                    mUnderTriangle.setVisibility(View.GONE);
                    mRlTitle.setClickable(false);
                }
                // Removing the listener makes the measurement run only on the first layout pass.
                article_detail_title.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    private void getVideoInfo(String id) {
        // When the content URL equals either flag value, the CDN base URL is used instead; the
        // path "view/info/id/<id>/" is the same in both branches.
        if (TopAction.getContentUrl().equals(TopAction.FLAG_CONTENT) ||
                TopAction.getContentUrl().equals(TopAction.FLAG_CONTENT_TEST)) {
            scCount = new ServerControl(0, TopAction.getCdnUrl() + "view/info/id/" + id + "/", new Object[]{});
        } else {
            scCount = new ServerControl(0, TopAction.getContentUrl() + "view/info/id/" + id + "/", new Object[]{});

        }
        scCount.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                // On success the content is shown and the error layout hidden; on failure the
                // reverse. The loading layer is hidden in both cases.
                if (sr.isContinue) {
                    mLlVideo.setVisibility(View.VISIBLE);
                    mSrNoEmptyView.setVisibility(View.GONE);
                    mLlBack.setVisibility(View.GONE);
                    mViewLine.setVisibility(View.GONE);
                    try {
                        // A response without newsinfo or userinfo throws here; the error is
                        // reported and the content layout stays visible with empty fields.
                        mBean = JSON.parseObject(sr.bodyData.optJSONObject("data").optJSONObject("newsinfo").toString(), TitleBean.class);
                        mediaBean = JSON.parseObject(sr.bodyData.optJSONObject("data").optJSONObject("userinfo").toString(), TitleBean.class);
                        initVideoInfo();//初始化标题等布局

                        // Resolves and starts playback before the fragments are added below.
                        initBjGid();

                        if (!TextUtils.isEmpty(mBean.getFromid())) {
                            BeijTimeModel.getInstant().loginByPost(mBean.getFromid(), "detail-view");
                        }
                        // 显示评论界面
                        showFragmentreplace(CommentariesFragment.getInstance(mBean.getArticleId()), R.id.commentaries);
                        // 显示作者类表
                        IssuerInfoFragment issuerInfoFragment = IssuerInfoFragment.getInstance(mBean);
                        // Set before the fragment is added, so the fragment treats itself as
                        // visible from the start.
                        issuerInfoFragment.setUserVisibleHint(true);
                        showFragmentreplace(issuerInfoFragment, R.id.fra_comment);
                        //评论分享
                        showFragmentreplace(ButtonCommentFragment.getInstance(mBean, "video", quoTa, request_id), R.id.video_bottom);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext, e);
                    }
                } else {
                    mLlVideo.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                    mLlBack.setVisibility(View.VISIBLE);
                    mViewLine.setVisibility(View.VISIBLE);
                }
                mLoadLayout.setVisibility(View.GONE);
            }
        };
        scCount.startVolley();
    }

    /**
     * For articles whose source equals that exact string, the play URL comes from a separate
     * signed request that uses getContent() as the gid. Every other source plays getVideosrc()
     * directly, and an empty content field means nothing is played.
     */
    private void initBjGid() {
        if (mBean.getSource().equals("北京时间")) {
            if (!TextUtils.isEmpty(mBean.getContent())) {
                // A key stored in SetData takes priority; otherwise the fixed constant is used.
                if (!TextUtils.isEmpty(SetData.getBJVideoKey())) {
                    videoKey = SetData.getBJVideoKey();
                } else {
                    videoKey = "YOUR_BTIME_VIDEO_KEY";
                }
                String nowTime = DateUtil.getNowTime();
                // The signed text is "gid=" + content + "&timestamp=" + nowTime with the key
                // appended directly, with no separator. For gid 42 that is "gid=42&timestamp=" +
                // nowTime + key. The same nowTime must go into both the signature and the request
                // parameters.
                String sb = "gid=" + mBean.getContent() + "&timestamp=" + nowTime + videoKey;
                // Keeps seven characters, indexes 3 through 9, of the string MdUtils.md5 returns.
                String sign = MdUtils.md5(sb).substring(3, 10);
                // Parameters are passed as a flat array of alternating names and values.
                ServerControl sc = new ServerControl(1, "http://third.api.btime.com/Yuekan/videoPlay?", new Object[]{"gid", mBean.getContent(), "timestamp", nowTime, "sign", sign});
                sc.serverListener = new ServerControl.ServerListener() {
                    @Override
                    public void serverFinish(ServerResult sr) {
                        try {
                            // A body without a data object does nothing and shows no toast; only a
                            // null body shows the toast.
                            if (sr.bodyData != null) {
                                JSONObject videoData = sr.bodyData.optJSONObject("data");
                                if (videoData != null) {
                                    String playUrl = videoData.optString("playurl");
                                    // A missing playurl gives an empty string, which initData
                                    // rejects with a toast.
                                    initData(playUrl);
                                }
                            } else {
                                NToast.shortToast(mContext, "未获取到视频地址，请稍后重试");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(mContext, e);
                        }
                    }
                };
                sc.startVolley();
            }
            //其他源
        } else {
            initData(mBean.getVideosrc());
        }

    }

    /**
     * Plays only when mBean is loaded and the URL is non-empty; in any other case it shows the "no
     * video address" toast.
     */
    private void initData(String videoSrc) {
        if (mBean != null && videoSrc != null && !TextUtils.isEmpty(videoSrc)) {
            videoDetailStandard.setUp(videoSrc, 0, "", mBean, mContext, getFragmentManager(), request_id);

            if (!((BaseActivity) mContext).isFinishing()) {

                if (mBean.getImgsrc() != null) {
                    // Uses the first article image as the player thumbnail, and only while the
                    // activity is not finishing.
                    Glide.with(mContext).load(mBean.getImgsrc().get(0)).into(videoDetailStandard.thumbImageView);
                }
            }

            JZVideoPlayer.setVideoImageDisplayType(0);
            // Taps the start button in code, so playback begins as soon as the URL is set.
            videoDetailStandard.startButton.performClick();
        } else {
            NToast.shortToast(mContext, "未获取到视频地址，请稍后重试");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops pending dialog triggers so no dialog opens over a paused screen; releasing every
        // player stops playback when leaving.
        handler.removeMessages(SHOW_DIALOG);
        handler.removeMessages(200);
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Clears all pending messages before the handler is dropped.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        UMShareAPI.get(this).release();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the share SDK so it can finish share flows that went through
        // another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Whether the title currently shows every line; toggled by taps on the title row.
     */
    private boolean isExpandDescripe = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_homepage:
                //进入自媒体页面
                MediaHomePageActivity.startHomePageActivity(mContext, mediaBean.getMediaId());
                break;
            // Does nothing until the author is loaded. With a user ID, the FunctionManage calls
            // handle the change and isAttention is flipped right away. Without one, the follow row
            // is toggled locally and the loading dialog is closed here.
            case R.id.article_detail_attention:
                if (mediaBean != null) {
                    LoadDialog.show(mContext);
                    nowTime = DateUtil.getNowTime();
                    if (!TextUtils.isEmpty(SetData.getUserID())) {
                        if (isAttention) {
                            FunctionManage.cancelAttention(mContext, mediaBean, article_detail_attention, attentionDao);
                            isAttention = false;
                        } else {
                            FunctionManage.isAttention(mContext, mediaBean, nowTime, article_detail_attention, attentionDao);
                            isAttention = true;
                        }
                    } else {
                        if (isAttention) {
                            cancelFollow();
                        } else {
                            follow();
                        }
                        LoadDialog.dismiss(mContext);
                    }
                }
                break;
            case R.id.iv_back_left:
                finish();
                break;
            case R.id.rl_title:
                // Collapses to one line with the down triangle, or expands to unlimited lines with
                // the up triangle.
                if (isExpandDescripe) {
                    isExpandDescripe = false;
                    article_detail_title.setMaxLines(1);
                    mOnTriangle.setVisibility(View.GONE);
                    mUnderTriangle.setVisibility(View.VISIBLE);
                } else {
                    isExpandDescripe = true;
                    article_detail_title.setMaxLines(Integer.MAX_VALUE);
                    mOnTriangle.setVisibility(View.VISIBLE);
                    mUnderTriangle.setVisibility(View.GONE);
                }
                break;
            case R.id.video_back:
                finish();
                break;
            case R.id.video_wx_share:
                // The three share buttons differ only in the SHARE_MEDIA target and the second
                // code string passed along.
                FunctionManage.getShareOne(SHARE_MEDIA.WEIXIN, mContext, getFragmentManager(), mBean, "article", "1", "2", request_id);
                break;
            case R.id.video_wxf_share:
                FunctionManage.getShareOne(SHARE_MEDIA.WEIXIN_CIRCLE, mContext, getFragmentManager(), mBean, "article", "2", "2", request_id);
                break;
            case R.id.video_wb_share:
                FunctionManage.getShareOne(SHARE_MEDIA.SINA, mContext, getFragmentManager(), mBean, "article", "5", "2", request_id);
                break;
            case R.id.ll_no_emptyview:
                // Retry re-reads the id from the original intent and repeats the whole info
                // request.
                if (intent != null) {
                    videoId = intent.getStringExtra("videoId");
                    mLoadLayout.setVisibility(View.VISIBLE);
                    getVideoInfo(videoId);
                }
                break;
            case R.id.tv_no_net_work:
                // Opens the system wireless settings screen from the no-network view.
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                break;
            case R.id.video_share:
                videoShareDialog();
                break;
        }
    }

    /**
     * Re-reads the follow row and restyles the button both ways; runs on "checkAttention" and
     * needs mediaBean to be loaded.
     */
    private void isAttention() {
        attentionDB = attentionDao.load(mediaBean.getMediaId());
        if (attentionDB != null) {
            isAttention = true;
            article_detail_attention.setText("已关注");
            article_detail_attention.setTextColor(Color.parseColor("#676767"));
            article_detail_attention.setBackgroundResource(R.drawable.stroke_gray);
        } else {
            isAttention = false;
            article_detail_attention.setText("关注");
            article_detail_attention.setTextColor(Color.parseColor("#ffffff"));
            article_detail_attention.setBackgroundResource(R.drawable.roll_wd_red);
        }
    }

    private void follow() {
        // Stores the author's id, the current user ID, the first head image, the alias and the
        // time saved at the tap; insertOrReplace keeps a single row per media id.
        attentionDao.insertOrReplace(new Attention(mediaBean.getMediaId(), SetData.getUserID(), mediaBean.getHeadimg().get(0), mediaBean.getAlias(), nowTime));
        article_detail_attention.setText("已关注");
        article_detail_attention.setTextColor(Color.parseColor("#676767"));
        article_detail_attention.setBackgroundResource(R.drawable.stroke_gray);
        isAttention = true;
        NToast.shortToast(mContext, "关注成功");
    }

    private void cancelFollow() {
        // Deletes by the author's media id, the same key follow() writes.
        attentionDao.deleteByKey(mediaBean.getMediaId());
        article_detail_attention.setText("关注");
        article_detail_attention.setTextColor(Color.parseColor("#ffffff"));
        article_detail_attention.setBackgroundResource(R.drawable.roll_wd_red);
        isAttention = false;
        NToast.shortToast(mContext, "取消关注");
    }

    /**
     * Opens the share dialog only once the article is loaded; before that, a toast asks the user
     * to try again.
     */
    private void videoShareDialog() {
        if (mBean != null) {
            FunctionManage.getShareDialog(mContext, getFragmentManager(), mBean, "4", "2", quoTa, request_id);
        } else {
            NToast.shortToast(mContext, "未获取分享链接,请稍后再试");
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first and returns true when it handled it itself; only
        // then is the activity's own back behavior skipped.
        if (!JZVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }
}
