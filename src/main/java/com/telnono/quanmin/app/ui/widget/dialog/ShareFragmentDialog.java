/*
 * Shows a bottom share sheet and provides static helpers that send articles, invitations, images
 * and links to social platforms through the Umeng ShareAction API. In the dialog, newInstance
 * stores the arguments in a Bundle and onCreateView copies them into fields, several of them
 * static. A click on a platform row starts the slide-out animation and calls setShareData, which
 * either shares an image, asks the server for a short link before sharing ("web"), or shares a
 * link directly ("hs"). The dialog, the static helpers and the single listener all share static
 * state (tid, shareSort, quoTa, mShareNewsId, mShareContext, pd), so each share overwrites what
 * the previous one set. The listener reads that state when the platform reports back: it shows a
 * progress dialog that the handler closes after three seconds, and on success it reports
 * statistics and requests the share coin.
 */
package com.telnono.quanmin.app.ui.widget.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.ShareBean;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.base.BaseApplication;
import com.telnono.quanmin.app.ui.base.BaseFragmentDialog;
import com.telnono.quanmin.app.ui.widget.LoadDialog;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.utils.BitmapUtils;
import com.telnono.quanmin.app.utils.DateUtil;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.SystemShareUtils;
import com.telnono.quanmin.app.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * 分享对话框
 */
public class ShareFragmentDialog extends BaseFragmentDialog {
    /**
     * Platform rows and the cancel text are bound in onCreateView and stay null until then, so
     * onClick and the animations depend on the view having been created first.
     */
    private TextView cancel_share;
    private LinearLayout sina_share;
    private LinearLayout wx_share;
    private LinearLayout wxpy_share;
    private LinearLayout mQQShare;
    private LinearLayout mQzongShare;
    /**
     * Payload for this instance, copied from the argument Bundle in onCreateView; mShareType
     * chooses the branch in setShareData ("img", "web" or "hs").
     */
    private String mShareTitle;
    private String mShareContent;
    private String mShareImageUrl;
    private String mShareType;
    /**
     * Task id from the arguments; onClick copies it into the static tid so that the shared
     * listener reports this dialog's share.
     */
    private String shareTid;
    private String mShareJumpUrl;
    /**
     * Static so that statistics() can map it to the reported content type; onCreateView sets it to
     * "1" when the argument is missing or empty, and shareOne overwrites it.
     */
    private static String shareSort;
    /**
     * Root panel that dismissDialogAnimation slides down by its own height.
     */
    private RelativeLayout mRlShareDialog;
    /**
     * Read only by the "hs" branch. "9" shares the title and image arguments; any other value
     * shares the jump title and jump source. For "hs" it must be non-null because equals is called
     * on it.
     */
    private String articleType;
    private String mShareJumpSrc;
    private String mShareJumpTitle;
    /**
     * translationY keyframes for the entrance bounce, built once per instance in onCreateView:
     * start at the bottom offset, overshoot to 60, rise to -30, hold there, settle at 0.
     */
    float[] animatorProperty = null;

    @SuppressLint("StaticFieldLeak")
    private static Activity mShareContext;
    /**
     * Sent to searchShort as request_id; shareShortWeb turns null into an empty string.
     */
    private String requestId;
    /**
     * Task id read by the listener and by statistics(). The helpers set "4" for article, "14" for
     * friend and "3" for image, each writing it before the platform call.
     */
    private static String tid = "4";
    /**
     * Passed to ArticleShareSucceedFragmentDialog after an article share; onCreateView sets it to
     * "30" when the argument is missing or empty.
     */
    private static String quoTa = "30";
    /**
     * Builds a dialog for the short-link path. The Bundle carries the news id, sort, the h5 flag
     * under mShareShort and the request id. It leaves the jump fields and articleType unset, and
     * only the "hs" branch of setShareData reads those.
     */
    public static ShareFragmentDialog newInstance(String mShareNewsId, String mShareTitle, String mShareContent,
                                                  String mShareImageUrl, String type, String shareTid, String shareSort, String getShort, String quoTa, String requestId) {
        ShareFragmentDialog f = new ShareFragmentDialog();
        Bundle args = new Bundle();
        args.putString("mShareNewsId", mShareNewsId);
        args.putString("mShareTitle", mShareTitle);
        args.putString("mShareContent", mShareContent);
        args.putString("mShareImageUrl", mShareImageUrl);
        args.putString("mShareType", type);
        args.putString("mShareTid", shareTid);
        args.putString("mShareSort", shareSort);
        args.putString("mShareShort", getShort);
        args.putString("quoTa", quoTa);
        args.putString("requestId", requestId);
        f.setArguments(args);
        return f;
    }

    /**
     * Static so that the static helpers and the listener can pass it to getShareStatistics and
     * getShareCoin; each onCreateView, and each shareWeb call that takes a newsId, replaces it.
     */
    private static String mShareNewsId;
    /**
     * When it equals "h5", onCreateView inflates the alternate layout and shareShortWeb sends only
     * tid, plat and request_id.
     */
    private static String mShareShort;
    /**
     * Builds a dialog for the "hs" path. The int task id is stored as a string, along with jump
     * url, source, title and articleType. Sort, short flag and request id are not stored, so
     * onCreateView sets sort to "1" and mShareShort becomes null.
     */
    public static ShareFragmentDialog newInstance(String mShareNewsId, String mShareTitle, String mShareContent,
                                                  String mShareImageUrl, String type, int shareTid, String jumpUrl,String jumpSrc,String jumpTitle, String quoTa, String articleType) {
        String tid = String.valueOf(shareTid);
        ShareFragmentDialog f = new ShareFragmentDialog();
        Bundle args = new Bundle();
        args.putString("mShareNewsId", mShareNewsId);
        args.putString("mShareTitle", mShareTitle);
        args.putString("mShareContent", mShareContent);
        args.putString("mShareImageUrl", mShareImageUrl);
        args.putString("mShareType", type);
        args.putString("mShareTid", tid);
        args.putString("mShareJumpUrl", jumpUrl);
        args.putString("mShareJumpSrc", jumpSrc);
        args.putString("mShareJumpTitle", jumpTitle);
        args.putString("quoTa", quoTa);
        args.putString("articleType", articleType);
        f.setArguments(args);
        return f;
    }

    @SuppressLint("StaticFieldLeak")
    private static ShareFragmentDialog instance;

    /**
     * Returns one shared dialog, creating it on the first call inside a class-level lock so that
     * two threads cannot both create it.
     */
    public static ShareFragmentDialog getInstance() {
        if (instance == null) {
            synchronized (ShareFragmentDialog.class) {
                if (instance == null) {
                    instance = new ShareFragmentDialog();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen theme with no title; onCreateView then makes the window background
        // transparent.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reads every key on each view creation; keys the chosen newInstance overload did not
        // store come back null and overwrite the fields, statics included.
        if (getArguments() != null) {
            mShareNewsId = getArguments().getString("mShareNewsId");
            mShareTitle = getArguments().getString("mShareTitle");
            mShareContent = getArguments().getString("mShareContent");
            mShareImageUrl = getArguments().getString("mShareImageUrl");
            mShareType = getArguments().getString("mShareType");
            shareTid = getArguments().getString("mShareTid");
            shareSort = getArguments().getString("mShareSort");
            mShareShort = getArguments().getString("mShareShort");
            mShareJumpUrl = getArguments().getString("mShareJumpUrl");
            quoTa = getArguments().getString("quoTa");
            articleType = getArguments().getString("articleType");
            mShareJumpSrc = getArguments().getString("mShareJumpSrc");
            mShareJumpTitle = getArguments().getString("mShareJumpTitle");
            requestId = getArguments().getString("requestId");
            // Missing or empty values fall back to "30" for quota and "1" for sort. For example,
            // the "hs" overload never stores mShareSort, so shareSort becomes "1".
            if (quoTa == null || quoTa.equals("")) {
                quoTa = "30";
            }
            if (shareSort == null || shareSort.equals("")) {
                shareSort = "1";
            }
        }
        View v;
        // "h5" selects the alternate layout. Both layouts must provide every id looked up below,
        // because the rows are used without null checks.
        if (mShareShort != null && mShareShort.equals("h5")) {
            v = View.inflate(getActivity(), R.layout.comm_share_dialog_fragment1, null);
        } else {
            v = View.inflate(getActivity(), R.layout.comm_share_dialog_fragment, null);
        }
        // requireNonNull throws if the dialog has no window. The background is made transparent
        // and the title feature is removed before the view is returned.
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(0));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        sina_share = (LinearLayout) v.findViewById(R.id.ll_sina_share);
        wx_share = (LinearLayout) v.findViewById(R.id.ll_wx_share);
        wxpy_share = (LinearLayout) v.findViewById(R.id.ll_wxpy_share);
        cancel_share = (TextView) v.findViewById(R.id.cancel_share);
        LinearLayout share_code_save = (LinearLayout) v.findViewById(R.id.ll_share_code_save);
        mQQShare = (LinearLayout) v.findViewById(R.id.ll_qq_share);
        mQzongShare = (LinearLayout) v.findViewById(R.id.ll_qzong_share);
        mRlShareDialog = (RelativeLayout) v.findViewById(R.id.rl_share_dialog);

        TextView mTvShareFont1 = (TextView) v.findViewById(R.id.tv_share_font1);
        TextView mTvShareFont2 = (TextView) v.findViewById(R.id.tv_share_font2);
        // The two promotional lines come from SetData as HTML and are rendered through
        // Html.fromHtml.
        mTvShareFont1.setText(Html.fromHtml(SetData.getShareFirst()));
        mTvShareFont2.setText(Html.fromHtml(SetData.getShareSecond()));
        // share_view, the platform rows, cancel and the save-code row all route to onClick. Only
        // the five platform ids start a share; the others just run the closing animation.
        v.findViewById(R.id.share_view).setOnClickListener(this);
        mQzongShare.setOnClickListener(this);
        mQQShare.setOnClickListener(this);
        sina_share.setOnClickListener(this);
        wxpy_share.setOnClickListener(this);
        wx_share.setOnClickListener(this);
        cancel_share.setOnClickListener(this);
        share_code_save.setOnClickListener(this);
        // Offsets are computed once per instance. If dip2Px returned 360 for 120 dp, the keyframes
        // would be {360, 60, -30, -30, 0}.
        if (animatorProperty == null) {
            top = UIUtils.dip2Px(mContext, 230);
            bottom = UIUtils.dip2Px(mContext, 120);
            animatorProperty = new float[]{bottom, 60, -30, -30, 0};
        }

        // Starts the bounce on every row as soon as the views exist, before the dialog is drawn.
        openDialogAnimation();
        return v;
    }

    /**
     * Pixel offsets filled in onCreateView; bottom becomes the first keyframe of animatorProperty.
     */
    int top = 0;
    int bottom = 0;

    /**
     * Copies this instance's task id into the static tid first, so that the listener and
     * statistics() see it. Then it starts the slide-down dismissal and, for platform rows, the
     * share. Each plat string passed here ("1" WEIXIN, "2" WEIXIN_CIRCLE, "3" QQ, "4" QZONE, "5"
     * SINA) matches the code the listener later sends to getShareCoin.
     */
    @Override
    public void onClick(View v) {
        tid = shareTid;
        dismissDialogAnimation();
        switch (v.getId()) {
            case R.id.ll_wxpy_share:
                setShareData(SHARE_MEDIA.WEIXIN_CIRCLE, "2");
                break;
            case R.id.ll_wx_share:
                setShareData(SHARE_MEDIA.WEIXIN, "1");
                break;
            case R.id.ll_qq_share:
                setShareData(SHARE_MEDIA.QQ, "3");
                break;
            case R.id.ll_qzong_share:
                setShareData(SHARE_MEDIA.QZONE, "4");
                break;
            case R.id.ll_sina_share:
                setShareData(SHARE_MEDIA.SINA, "5");
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches on mShareType. "img" decodes the Base64 image argument into a Bitmap and shares
     * it, skipping an empty value. "web" first asks the server for a short link. "hs" shares the
     * jump url directly. Other types share nothing, though the dialog still closes.
     */
    private void setShareData(SHARE_MEDIA share_media, String sharePlat) {
        switch (mShareType) {
            case "img":
                if (!TextUtils.isEmpty(mShareImageUrl)) {
                    shareImg(share_media, mContext, BitmapUtils.base64ToBitmap(mShareImageUrl), listener);
                }
                break;
            case "web":
                shareShortWeb(share_media, mContext, mShareTitle, mShareContent, mShareImageUrl, sharePlat,requestId,listener);
                break;
            case "hs":
                // Type "9" shares the regular title and image; every other type uses the jump
                // title and the jump source as the thumbnail.
                if(articleType.equals("9")){
                    shareWeb(share_media, mContext, mShareTitle, mShareContent, mShareImageUrl,mShareJumpUrl,articleType, listener);
                }else {
                    shareWeb(share_media, mContext, mShareJumpTitle, mShareContent, mShareJumpSrc,mShareJumpUrl,articleType, listener);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Asks the Share/searchShort endpoint for the link to share and continues asynchronously in
     * serverFinish. With "h5" it sends tid, plat and request_id; otherwise it also sends wzId and
     * sort. It uses the static tid, so onClick must have set it first.
     */
    private void shareShortWeb(SHARE_MEDIA share_media, Activity mContext, String mShareTitle, String mShareContent, String mShareImageUrl, String mSharePlat, String requestId,UMShareListener listener) {
        // Null is sent as an empty string so that the request always carries request_id with a
        // string value.
        if (requestId == null){
            requestId = "";
        }
        ServerControl sc;
        if (mShareShort.equals("h5")) {
            sc = new ServerControl(1,
                    TopAction.getTaskUrl() + "Share/searchShort"
                    , new Object[]{"tid", tid, "plat", mSharePlat,"request_id",requestId});
        } else {
                sc = new ServerControl(1,
                        TopAction.getTaskUrl() + "Share/searchShort"
                        , new Object[]{"wzId", mShareNewsId, "tid", tid, "sort", shareSort, "plat", mSharePlat,"request_id",requestId});

        }
        // On success, the data object's domaiName is the link to share, and the weSmallPro fields
        // decide whether WEIXIN shares a mini program. A missing data object, a failed result or
        // an exception all show the same retry toast; exceptions are also reported to
        // MobclickAgent.
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        JSONObject jsonObject = sr.bodyData.optJSONObject("data");
                        if (jsonObject != null) {
                            String shortShareUrl = jsonObject.optString("domaiName");
                            String weSmallProUrl = jsonObject.optString("weSmallProUrl");
                            String weSmallProStatus = jsonObject.optString("weSmallProStatus");
                            shareWeb(share_media,weSmallProUrl,weSmallProStatus, mContext, mShareTitle, mShareContent, mShareImageUrl, shortShareUrl, listener);
                        } else {
                            NToast.shortToast(mContext, "未获取分享链接,请稍后再试");
                        }
                    } else {
                        NToast.shortToast(mContext, "未获取分享链接,请稍后再试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                    NToast.shortToast(mContext, "未获取分享链接,请稍后再试");
                }
            }
        };
        // By now the dialog is already closing, and the callback uses only the Activity passed in,
        // not the fragment.
        sc.startVolley();
    }

    /**
     * Short-link variant of shareWeb. It logs the platform through sharePlat, records the news
     * share, then picks one of three routes: viewToImg for either WEIXIN target when SetData's
     * share type is "2", the system text share when the show form is "2", and Umeng otherwise. On
     * the Umeng route, WEIXIN with weSmallProStatus "1" becomes a mini program; everything else
     * becomes a UMWeb card.
     */
    private void shareWeb(SHARE_MEDIA shareMedia,String weSmallProUrl,String weSmallProStatus, Activity mContext, String title, String content, String mShareImageUrl, String url, UMShareListener listener) {
        try {
            switch (shareMedia) {
                case WEIXIN:
                    FunctionManage.sharePlat(mContext, "微信分享");
                    break;
                case WEIXIN_CIRCLE:
                    FunctionManage.sharePlat(mContext, "微信朋友圈分享");
                    break;
                case QQ:
                    FunctionManage.sharePlat(mContext, "QQ分享");
                    break;
                case QZONE:
                    FunctionManage.sharePlat(mContext, "QQ空间分享");
                    break;
                case SINA:
                    FunctionManage.sharePlat(mContext, "新浪微博分享");
                    break;
                default:
                    break;
            }
            FunctionManage.getShareStatistics(mShareNewsId);////头条分享统计
            // The share-type check runs first, so when share type and show form are both "2",
            // WEIXIN still takes the image route.
            if ((shareMedia.equals(SHARE_MEDIA.WEIXIN_CIRCLE) && SetData.getShareType().equals("2")) ||
                    (shareMedia.equals(SHARE_MEDIA.WEIXIN) && SetData.getShareType().equals("2"))) {
                SystemShareUtils.viewToImg(mContext, url, mShareImageUrl, title);
            } else if (((SetData.getShareShowForm().equals("2")) && (shareMedia.equals(SHARE_MEDIA.WEIXIN_CIRCLE))) ||
                    (SetData.getShareShowForm().equals("2") && shareMedia.equals(SHARE_MEDIA.WEIXIN))) {
                // Title "News" with url "u" produces the text "【News】\nu".
                SystemShareUtils.shareText(mContext, "【" + title + "】\n" + url);
            } else {
                // Only the Umeng route sets mShareContext and hands the listener to a share; the
                // system-share routes receive no listener, so no coin or statistics follow from
                // them here.
                mShareContext = mContext;
                if (weSmallProStatus != null && weSmallProStatus.equals("1") && shareMedia.equals(SHARE_MEDIA.WEIXIN)) {
                    shareMiniProgram(shareMedia, mContext, weSmallProUrl,title, content, mShareImageUrl, url, listener);
                } else {
                    UMWeb web = new UMWeb(url);
                    web.setTitle(title);//标题
                    // An empty description falls back to the title, and a missing image to the app
                    // logo drawable, so the card always has text and a thumbnail.
                    if (content != null && !TextUtils.isEmpty(content)) {
                        web.setDescription(content);//描述
                    } else {
                        web.setDescription(title);//描述
                    }
                    if (mShareImageUrl != null && !TextUtils.isEmpty(mShareImageUrl)) {
                        web.setThumb(new UMImage(mContext, mShareImageUrl));  //缩略图
                    } else {
                        web.setThumb(new UMImage(mContext, R.drawable.iv_logo));  //缩略图
                    }
                    // A failure to start the share is printed and swallowed; the dialog has
                    // already closed, and no toast is shown.
                    try {
                        new ShareAction(mContext).setPlatform(shareMedia)
                                .setCallback(listener)
                                .withMedia(web)
                                .share();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Static entry point that runs without the dialog. It sets shareSort, and sets tid from type
     * ("friend" gives "14", "article" gives "4"), then requests the short link. The callback
     * shares either the server-supplied title, content and logo (friend) or the bean's title,
     * description and first image (article). Type must be "friend" or "article"; otherwise sc
     * stays null and requireNonNull throws NullPointerException.
     */
    public static void shareOne(SHARE_MEDIA shareMedia, Activity mContext, TitleBean mBean, String type, String sharePlat, String sort, String requestId) {
        shareSort = sort;
        if (requestId == null){
            requestId = "";
        }
        if (type.equals("friend")) {
            tid = "14";
        } else if (type.equals("article")) {
            tid = "4";
        }
        ServerControl sc = null;
        if (type.equals("friend")) {
            sc = new ServerControl(1,
                    TopAction.getTaskUrl() + "Share/searchShort"
                    , new Object[]{"tid", tid, "plat", sharePlat,"request_id",requestId});
        } else if (type.equals("article")) {
            sc = new ServerControl(1,
                    TopAction.getTaskUrl() + "Share/searchShort"
                    , new Object[]{"wzId", mBean.getArticleId(), "tid", tid, "sort", sort, "plat", sharePlat,"request_id",requestId});
        }
        // All five platform branches pass the same arguments and differ only in the constant. Any
        // other medium shares nothing but still dismisses the LoadDialog.
        if (sc != null)
            sc.serverListener = new ServerControl.ServerListener() {
                @Override
                public void serverFinish(ServerResult sr) {
                    try {
                        if (sr.isContinue) {
                            JSONObject jsonObject = sr.bodyData.optJSONObject("data");
                            if (jsonObject != null) {
                                String shortShareUrl = jsonObject.optString("domaiName");
                                if (type.equals("friend")) {
                                    String title = jsonObject.optString("title");
                                    String content = jsonObject.optString("content");
                                    String logo = jsonObject.optString("logo");
                                    if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                        shareWeb(SHARE_MEDIA.WEIXIN_CIRCLE, mContext, title, content, logo, shortShareUrl, listener);
                                    } else if (shareMedia == SHARE_MEDIA.WEIXIN) {
                                        shareWeb(SHARE_MEDIA.WEIXIN, mContext, title, content, logo, shortShareUrl, listener);
                                    } else if (shareMedia == SHARE_MEDIA.QQ) {
                                        shareWeb(SHARE_MEDIA.QQ, mContext, title, content, logo, shortShareUrl, listener);
                                    } else if (shareMedia == SHARE_MEDIA.QZONE) {
                                        shareWeb(SHARE_MEDIA.QZONE, mContext, title, content, logo, shortShareUrl, listener);
                                    } else if (shareMedia == SHARE_MEDIA.SINA) {
                                        shareWeb(SHARE_MEDIA.SINA, mContext, title, content, logo, shortShareUrl, listener);
                                    }
                                } else if (type.equals("article")) {
                                    if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                        // Article shares read getImgsrc().get(0). If the list is
                                        // empty this throws, and the catch then only dismisses the
                                        // LoadDialog.
                                        shareWeb(SHARE_MEDIA.WEIXIN_CIRCLE, mContext, mBean.getTitle(), mBean.getNews_des(), mBean.getImgsrc().get(0), shortShareUrl, listener);
                                    } else if (shareMedia == SHARE_MEDIA.WEIXIN) {
                                        shareWeb(SHARE_MEDIA.WEIXIN, mContext, mBean.getTitle(), mBean.getNews_des(), mBean.getImgsrc().get(0), shortShareUrl, listener);
                                    } else if (shareMedia == SHARE_MEDIA.QQ) {
                                        shareWeb(SHARE_MEDIA.QQ, mContext, mBean.getTitle(), mBean.getNews_des(), mBean.getImgsrc().get(0), shortShareUrl, listener);
                                    } else if (shareMedia == SHARE_MEDIA.QZONE) {
                                        shareWeb(SHARE_MEDIA.QZONE, mContext, mBean.getTitle(), mBean.getNews_des(), mBean.getImgsrc().get(0), shortShareUrl, listener);
                                    } else if (shareMedia == SHARE_MEDIA.SINA) {
                                        shareWeb(SHARE_MEDIA.SINA, mContext, mBean.getTitle(), mBean.getNews_des(), mBean.getImgsrc().get(0), shortShareUrl, listener);
                                    }
                                }
                            } else {
                                NToast.shortToast(mContext, "未获取分享链接,请稍后再试");
                            }
                        } else {
                            NToast.shortToast(mContext, "未获取分享链接,请稍后再试");
                        }
                        // The LoadDialog is dismissed on every outcome of the callback, including
                        // the exception path.
                        LoadDialog.dismiss(mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LoadDialog.dismiss(mContext);
                    }
                }
            };
        Objects.requireNonNull(sc).startVolley();
    }

    /**
     * Maps type to tid ("friend" 14, "article" 4, "img" 3) and shares the bean directly, with no
     * server call. With tid "3" the image URL goes out as a UMImage; otherwise the bean's www url
     * goes out as a web card. An unknown type leaves the previous static tid, so the branch
     * follows whichever share ran last.
     */
    public static void shareFriend(SHARE_MEDIA shareMedia, Activity mContext, ShareBean shareBean, String type) {
        switch (type) {
            case "friend":
                tid = "14";
                break;
            case "article":
                tid = "4";
                break;
            case "img":
                tid = "3";
                break;
        }
        if (tid.equals("3")) {
            if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                shareImg(SHARE_MEDIA.WEIXIN_CIRCLE, mContext, shareBean.getImgUrl(), listener);
            } else if (shareMedia == SHARE_MEDIA.WEIXIN) {
                shareImg(SHARE_MEDIA.WEIXIN, mContext, shareBean.getImgUrl(), listener);
            } else if (shareMedia == SHARE_MEDIA.QQ) {
                shareImg(SHARE_MEDIA.QQ, mContext, shareBean.getImgUrl(), listener);
            } else if (shareMedia == SHARE_MEDIA.QZONE) {
                shareImg(SHARE_MEDIA.QZONE, mContext, shareBean.getImgUrl(), listener);
            } else if (shareMedia == SHARE_MEDIA.SINA) {
                shareImg(SHARE_MEDIA.SINA, mContext, shareBean.getImgUrl(), listener);
            }
        } else {
            if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                shareWeb(SHARE_MEDIA.WEIXIN_CIRCLE, mContext, shareBean.getTitle(), shareBean.getDescription(), shareBean.getImgUrl(), shareBean.getWwwUrl(), listener);
            } else if (shareMedia == SHARE_MEDIA.WEIXIN) {
                shareWeb(SHARE_MEDIA.WEIXIN, mContext, shareBean.getTitle(), shareBean.getDescription(), shareBean.getImgUrl(), shareBean.getWwwUrl(), listener);
            } else if (shareMedia == SHARE_MEDIA.QQ) {
                shareWeb(SHARE_MEDIA.QQ, mContext, shareBean.getTitle(), shareBean.getDescription(), shareBean.getImgUrl(), shareBean.getWwwUrl(), listener);
            } else if (shareMedia == SHARE_MEDIA.QZONE) {
                shareWeb(SHARE_MEDIA.QZONE, mContext, shareBean.getTitle(), shareBean.getDescription(), shareBean.getImgUrl(), shareBean.getWwwUrl(), listener);
            } else if (shareMedia == SHARE_MEDIA.SINA) {
                shareWeb(SHARE_MEDIA.SINA, mContext, shareBean.getTitle(), shareBean.getDescription(), shareBean.getImgUrl(), shareBean.getWwwUrl(), listener);
            }
        }
    }

    /**
     * Always marks the share as image task "3"; the type argument is not read.
     */
    public static void shareFriend(SHARE_MEDIA shareMedia, Activity mContext, Bitmap bitmap, String type) {
        tid = "3";
        if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
            shareImg(SHARE_MEDIA.WEIXIN_CIRCLE, mContext, bitmap, listener);
        } else if (shareMedia == SHARE_MEDIA.WEIXIN) {
            shareImg(SHARE_MEDIA.WEIXIN, mContext, bitmap, listener);
        } else if (shareMedia == SHARE_MEDIA.QQ) {
            shareImg(SHARE_MEDIA.QQ, mContext, bitmap, listener);
        } else if (shareMedia == SHARE_MEDIA.QZONE) {
            shareImg(SHARE_MEDIA.QZONE, mContext, bitmap, listener);
        } else if (shareMedia == SHARE_MEDIA.SINA) {
            shareImg(SHARE_MEDIA.SINA, mContext, bitmap, listener);
        }
    }

    /**
     * Shares an image given as a string straight through Umeng, with no system-share route and no
     * sharePlat logging.
     */
    public static void shareImg(SHARE_MEDIA shareMedia, Activity mContext, String img, UMShareListener listener) {
        mShareContext = mContext;
        UMImage image = new UMImage(mContext, img);
        new ShareAction(mContext)
                .setPlatform(shareMedia)
                .setCallback(listener)
                .withMedia(image)
                .share();
    }

    /**
     * WEIXIN targets with share type "2" go to the system share sheet. Otherwise Umeng sends the
     * bitmap with size compression and the image itself as its thumbnail.
     */
    public static void shareImg(SHARE_MEDIA shareMedia, Activity mContext, Bitmap bitmap, UMShareListener listener) {
        try {
            if ((shareMedia.equals(SHARE_MEDIA.WEIXIN) || shareMedia.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) && SetData.getShareType().equals("2")) {
                SystemShareUtils.sharePic(mContext, bitmap);
            } else {
                mShareContext = mContext;
                UMImage image = new UMImage(mContext, bitmap);
                image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
                image.setThumb(image);
                new ShareAction(mContext)
                        .setPlatform(shareMedia)
                        .setCallback(listener)
                        .withMedia(image)
                        .share();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a time-stamped tag: type "img" at 1000 ms gives "img1000", and a null type gives
     * only the millisecond count.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Static "hs" entry point. It stores tide and newsId in the shared statics for the listener,
     * then picks the payload the same way as setShareData's "hs" branch: "9" uses title and
     * shareImgUrl, anything else uses jumpTitle and jumpSrc.
     */
    public static void shareWeb(SHARE_MEDIA shareMedia, Activity mContext, String newsId, String title, String content, String shareImgUrl, String tide, String jumpUrl,String jumpSrc, String jumpTitle, String articleType) {
        tid = tide;
        mShareNewsId = newsId;
        if(articleType.equals("9")){
            shareWeb(shareMedia, mContext, title, content, shareImgUrl ,jumpUrl,articleType, listener);
        }else {
            shareWeb(shareMedia, mContext, jumpTitle, content, jumpSrc, jumpUrl,articleType, listener);
        }

    }

    /**
     * Same routing as the short-link variant, plus highSharePlat logging and one more rule:
     * WEIXIN_CIRCLE with articleType "8" is shared as an image through viewToImg. There is no
     * mini-program branch.
     */
    public static void shareWeb(SHARE_MEDIA shareMedia, Activity mContext, String title, String content, String shareImgUrl, String url,String articleType, UMShareListener listener) {
        try {
            switch (shareMedia) {
                case WEIXIN:
                    FunctionManage.highSharePlat(mContext, "微信分享");
                    FunctionManage.sharePlat(mContext, "微信分享");
                    break;
                case WEIXIN_CIRCLE:
                    FunctionManage.highSharePlat(mContext, "微信朋友圈分享");
                    FunctionManage.sharePlat(mContext, "微信朋友圈分享");
                    break;
                case QQ:
                    FunctionManage.highSharePlat(mContext, "QQ分享");
                    FunctionManage.sharePlat(mContext, "QQ分享");
                    break;
                case QZONE:
                    FunctionManage.highSharePlat(mContext, "QQ空间分享");
                    FunctionManage.sharePlat(mContext, "QQ空间分享");
                    break;
                case SINA:
                    FunctionManage.highSharePlat(mContext, "新浪微博分享");
                    FunctionManage.sharePlat(mContext, "新浪微博分享");
                    break;
                default:
                    break;
            }
            FunctionManage.getShareStatistics(mShareNewsId);////头条分享统计
            // Checks run in order and the first match wins: share type "2" on either WEIXIN
            // target, then articleType "8" on WEIXIN_CIRCLE, then show form "2", and Umeng
            // otherwise.
            if ((shareMedia.equals(SHARE_MEDIA.WEIXIN_CIRCLE) && SetData.getShareType().equals("2")) ||
                    (shareMedia.equals(SHARE_MEDIA.WEIXIN) && SetData.getShareType().equals("2"))) {
                SystemShareUtils.viewToImg(mContext, url, shareImgUrl, title);
            }else if((shareMedia.equals(SHARE_MEDIA.WEIXIN_CIRCLE)  && articleType.equals("8"))){
                SystemShareUtils.viewToImg(mContext, url, shareImgUrl, title);
            } else if (((SetData.getShareShowForm().equals("2")) && (shareMedia.equals(SHARE_MEDIA.WEIXIN_CIRCLE))) ||
                    (SetData.getShareShowForm().equals("2") && shareMedia.equals(SHARE_MEDIA.WEIXIN))) {
                SystemShareUtils.shareText(mContext, "【" + title + "】\n" + url);
            } else {
                mShareContext = mContext;
                UMWeb web = new UMWeb(url);
                web.setTitle(title);//标题
                if (content != null && !TextUtils.isEmpty(content)) {
                    web.setDescription(content);//描述
                } else {
                    web.setDescription(title);//描述
                }
                if (shareImgUrl != null && !TextUtils.isEmpty(shareImgUrl)) {
                    web.setThumb(new UMImage(mContext, shareImgUrl));  //缩略图
                } else {
                    web.setThumb(new UMImage(mContext, R.drawable.iv_logo));  //缩略图
                }
                try {
                    new ShareAction(mContext).setPlatform(shareMedia)
                            .setCallback(listener)
                            .withMedia(web)
                            .share();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain web share used by shareOne and by shareFriend. It routes like the articleType variant
     * but without the type "8" rule and without highSharePlat logging.
     */
    public static void shareWeb(SHARE_MEDIA shareMedia, Activity mContext, String title, String content, String shareImgUrl, String url, UMShareListener listener) {
        try {
            switch (shareMedia) {
                case WEIXIN:
                    FunctionManage.sharePlat(mContext, "微信分享");
                    break;
                case WEIXIN_CIRCLE:
                    FunctionManage.sharePlat(mContext, "微信朋友圈分享");
                    break;
                case QQ:
                    FunctionManage.sharePlat(mContext, "QQ分享");
                    break;
                case QZONE:
                    FunctionManage.sharePlat(mContext, "QQ空间分享");
                    break;
                case SINA:
                    FunctionManage.sharePlat(mContext, "新浪微博分享");
                    break;
                default:
                    break;
            }
            // These static helpers take no news id, so mShareNewsId is whatever the last dialog or
            // shareWeb call stored.
            FunctionManage.getShareStatistics(mShareNewsId);////头条分享统计
            if ((shareMedia.equals(SHARE_MEDIA.WEIXIN_CIRCLE) && SetData.getShareType().equals("2")) ||
                    (shareMedia.equals(SHARE_MEDIA.WEIXIN) && SetData.getShareType().equals("2"))) {
                SystemShareUtils.viewToImg(mContext, url, shareImgUrl, title);
            } else if (((SetData.getShareShowForm().equals("2")) && (shareMedia.equals(SHARE_MEDIA.WEIXIN_CIRCLE))) ||
                    (SetData.getShareShowForm().equals("2") && shareMedia.equals(SHARE_MEDIA.WEIXIN))) {
                SystemShareUtils.shareText(mContext, "【" + title + "】\n" + url);
            } else {
                mShareContext = mContext;
                UMWeb web = new UMWeb(url);
                web.setTitle(title);//标题
                if (content != null && !TextUtils.isEmpty(content)) {
                    web.setDescription(content);//描述
                } else {
                    web.setDescription(title);//描述
                }
                if (shareImgUrl != null && !TextUtils.isEmpty(shareImgUrl)) {
                    web.setThumb(new UMImage(mContext, shareImgUrl));  //缩略图
                } else {
                    web.setThumb(new UMImage(mContext, R.drawable.iv_logo));  //缩略图
                }
                try {
                    new ShareAction(mContext).setPlatform(shareMedia)
                            .setCallback(listener)
                            .withMedia(web)
                            .share();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a UMMin whose url is the webpage fallback and whose page path comes from the server,
     * with the given program id. Description and thumbnail fall back to title and logo, as in
     * shareWeb.
     */
    private static void shareMiniProgram(SHARE_MEDIA shareMedia, Activity mContext,String weSmallProUrl,String title, String content, String shareImgUrl, String url, UMShareListener listener){
        UMMin umMin = new UMMin(url); //兼容低版本的网页链接
        umMin.setTitle(title);//标题
        if (content != null && !TextUtils.isEmpty(content)) {
            umMin.setDescription(content);//描述
        } else {
            umMin.setDescription(title);//描述
        }
        if (shareImgUrl != null && !TextUtils.isEmpty(shareImgUrl)) {
             umMin.setThumb(new UMImage(mContext, shareImgUrl));  //缩略图
        } else {
             umMin.setThumb(new UMImage(mContext, R.drawable.iv_logo));  //缩略图
        }
        umMin.setPath(weSmallProUrl);  //小程序页面路径
        umMin.setUserName("MINI_PROGRAM_ORIGINAL_ID");   //小程序原始id
        new ShareAction(mContext).withMedia(umMin).setPlatform(shareMedia)
                .setCallback(listener).share();
    }

    /**
     * Hides the keyboard for mShareContext's focused view and returns early when nothing has
     * focus. Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS. Needs mShareContext, which every Umeng
     * route sets before share().
     */
    private static void hideSoftInputFromWindow() {
        InputMethodManager im =
                (InputMethodManager) mShareContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        View curentView = mShareContext.getCurrentFocus();
        if (im == null || curentView == null) return;
        IBinder iBinder = mShareContext.getCurrentFocus().getApplicationWindowToken();
        im.hideSoftInputFromWindow(iBinder, 2); //强制隐藏键盘
    }

    /**
     * One static callback for every Umeng share in this class. It holds no per-share data and
     * reads tid, mShareNewsId and mShareContext, so these must describe the share in flight.
     */
    private static UMShareListener listener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            hideSoftInputFromWindow();
            // Each start creates a new ProgressDialog and replaces pd. Message 100 after 3000 ms
            // closes it if it is still showing.
            pd = new ProgressDialog(mShareContext);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setCancelable(true);
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage("准备分享");
            pd.show();
            handler.sendEmptyMessageDelayed(100, 3000);
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            hideSoftInputFromWindow();
            pd.dismiss();
            // isSharePaper runs for invite task "14" on any platform, and for task "17" only on
            // WEIXIN_CIRCLE.
            if (tid.equals("14") || (tid.equals("17") && share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE))) {
                FunctionManage.isSharePaper(tid);
            }
            // With app channel "0" no statistics or coin request is sent. Otherwise each platform
            // reports its name and its plat code from "1" to "5" together with tid and
            // mShareNewsId.
            if (!SetData.getAppChannel().equals("0")){
                switch (share_media) {
                    case WEIXIN:
                        statistics("微信");
                        FunctionManage.getShareCoin(mShareContext, tid,"1",mShareNewsId);
                        break;
                    case WEIXIN_CIRCLE:
                        statistics("微信朋友圈");
                        FunctionManage.getShareCoin(mShareContext, tid,"2",mShareNewsId);
                        break;
                    case QQ:
                        statistics("QQ");
                        FunctionManage.getShareCoin(mShareContext, tid,"3",mShareNewsId);
                        break;
                    case QZONE:
                        statistics("QQ空间");
                        FunctionManage.getShareCoin(mShareContext, tid,"4",mShareNewsId);
                        break;
                    case SINA:
                        statistics("新浪微博");
                        FunctionManage.getShareCoin(mShareContext, tid,"5",mShareNewsId);
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            hideSoftInputFromWindow();
            // Dismisses the progress dialog if one exists. Error toasts use the application
            // context and appear only for the WEIXIN and QQ families; SINA errors stay silent.
            if (pd != null) {
                pd.dismiss();
            }
            if ((share_media.equals(SHARE_MEDIA.WEIXIN) || share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE))) {
                NToast.shortToast(BaseApplication.mApplication, "打开微信失败，请检查网络并确定已安装微信最新版");
            } else if (share_media.equals(SHARE_MEDIA.QQ) || share_media.equals(SHARE_MEDIA.QZONE)) {
                NToast.shortToast(BaseApplication.mApplication, "打开QQ失败，请检查网络并确定已安装QQ最新版");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            hideSoftInputFromWindow(); //强制隐藏键盘
            pd.dismiss();
            NToast.shortToast(mShareContext, "取消分享");
        }
    };

    /**
     * Static so that the listener callbacks and the delayed handler message all reach the same
     * dialog.
     */
    private static ProgressDialog pd;

    /**
     * 上报分享完成的统计事件
     */
    public static void statistics(String channelType) {
        // Reports a Umeng event for a finished share. Article task "4", or "17" with a sort, tags
        // the sort as type and may show the success dialog. Invite task "14" sends
        // invite_friends_complete. Other tids report nothing.
        Map<String, String> map = new HashMap<>();
        if (tid.equals("4") || (tid.equals("17") && shareSort != null)) {
            // Sorts "1", "2" and "3" become the article, video and picture labels; any other sort
            // leaves type out of the event.
            switch (shareSort != null ? shareSort : "") {
                case "1":
                    map.put("type", "文章");
                    break;
                case "2":
                    map.put("type", "视频");
                    break;
                case "3":
                    map.put("type", "图片");
                    break;
            }
            map.put("plat", channelType + "分享返回");
            MobclickAgent.onEvent(mShareContext, "share_news_complete", map);

            // Shows ArticleShareSucceedFragmentDialog at most once every three days. If the stored
            // date is three days before today, subTime is 3, so today's date is saved and the
            // dialog opens; at two days nothing happens.
            SharedPreferences shareSuccessEd = mShareContext.getSharedPreferences("shareSuccessEd", Context.MODE_PRIVATE);
            String startDate = shareSuccessEd.getString("shareSuccess", "");
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date curDate = new Date(System.currentTimeMillis());
            String endDate = formatter.format(curDate);
            int subTime = DateUtil.getIntervalDays(startDate, endDate);
            if (subTime >= 3) {
                shareSuccessEd.edit().putString("shareSuccess", endDate).apply();
                ArticleShareSucceedFragmentDialog.newInstance(quoTa).show(mShareContext.getFragmentManager(), "ArticleShareSucceedFragmentDialog");
            }
        } else if (tid.equals("14")) {
            map.put("plat", channelType + "邀请返回");
            MobclickAgent.onEvent(mShareContext, "invite_friends_complete", map);
        }
    }

    @SuppressLint("HandlerLeak")
    private final static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    try {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };


    /**
     * 获取屏幕并保存到SDCard的/qianbei/ScreenImage/下
     */
    private void GetandSaveCurrentImage() {
        // Captures the activity's decor view through its drawing cache and writes it as PNG to
        // Screen_1.png under /qianbei/ScreenImage on external storage, creating the folder and
        // file when absent. Each call overwrites the same file, and the quality value 90 has no
        // effect for PNG.
        WindowManager windowManager = mContext.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int w = display.getWidth();
        int h = display.getHeight();
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        View decorview = mContext.getWindow().getDecorView();
        decorview.setDrawingCacheEnabled(true);
        Bitmap Bmp = decorview.getDrawingCache();
        String SavePath = getSDCardPath() + "/qianbei/ScreenImage";
        FileOutputStream fos = null;
        try {
            File path = new File(SavePath);
            String filepath = SavePath + "/" + "Screen_1" + ".png";
            File file = new File(filepath);
            if (!path.exists()) {
                path.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            if (null != fos) {
                Bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
                Toast.makeText(mContext, "截屏文件已保存至SDCard" + "/qianbei/ScreenImage/" + "下", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取SDCard的目录路径功能
     */
    private String getSDCardPath() {
        // Returns the external storage directory, which is looked up only when the storage state
        // is MEDIA_MOUNTED.
        File sdcardDir = null;
        // 判断SDCard是否存在
        boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdcardExist) {
            sdcardDir = Environment.getExternalStorageDirectory();
        }
        return sdcardDir.toString();
    }


    /**
     * All rows use the same keyframes with 500 or 430 ms, so the WEIXIN_CIRCLE and SINA rows
     * settle first, which staggers the entrance.
     */
    private void openDialogAnimation() {
        startAnimation(wx_share, 500, animatorProperty);
        startAnimation(wxpy_share, 430, animatorProperty);
        startAnimation(mQQShare, 500, animatorProperty);
        startAnimation(mQzongShare, 500, animatorProperty);
        startAnimation(sina_share, 430, animatorProperty);
    }

    /**
     * Slides the root panel down by its current height over 300 ms and dismisses only when the
     * animation ends, checking that the dialog is still showing. dismissAllowingStateLoss lets
     * this run even after the activity has saved its state.
     */
    public void dismissDialogAnimation() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(mRlShareDialog, "translationY", 0, mRlShareDialog.getHeight());
        anim.setDuration(300);
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (getDialog() != null && getDialog().isShowing()) {
                    dismissAllowingStateLoss();
                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * True only while the dialog object exists and is visible.
     */
    public boolean isShow(){
        return getDialog() != null &&getDialog().isShowing();
    }

    /**
     * Slides a view from 0 to next pixels over the given duration.
     */
    private void closeAnimation(View view, int duration, int next) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", 0, next);
        anim.setDuration(duration);
        anim.start();
    }

    /**
     * Animates translationY through every value in distance as evenly spaced keyframes. With five
     * values that gives four segments, each a quarter of the interpolated progress over the
     * duration.
     */
    private void startAnimation(View view, int duration, float[] distance) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", distance);
        anim.setDuration(duration);
        anim.start();
    }

}
