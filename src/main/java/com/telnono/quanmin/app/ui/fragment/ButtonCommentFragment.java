/*
 * Shows the bottom action bar under an article, with a comment entry, a comment-count badge, a
 * collect toggle, a share button, a daily share-tips bubble and a coin banner. All settings come
 * from the argument bundle built by the getInstance factories and are read in onActivityCreated.
 * That method then binds the views through intView, loads the collect state from the local Collect
 * table by article id, requests the comment count from the server and subscribes to String events
 * on RxBus. Those events change the badge, bubble, share dialog and coin banner, and onDestroyView
 * releases the subscription. Taps go through onClick, which opens the comment dialog, comment
 * list, share or ad dialog, or toggles collection.
 */
package com.telnono.quanmin.app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.db.Collect;
import com.telnono.quanmin.app.db.CollectDao;
import com.telnono.quanmin.app.db.DBManager;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.CommentBean;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.activity.CommentListActivity;
import com.telnono.quanmin.app.ui.base.BaseFragment;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.ui.widget.alert.RemindAlert;
import com.telnono.quanmin.app.ui.widget.dialog.AddCommentFragmentDialog;
import com.telnono.quanmin.app.utils.AnimationUtil;
import com.telnono.quanmin.app.utils.DateUtil;
import com.telnono.quanmin.app.utils.SetData;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 底部评论、收藏、分享按钮fragment
 */
public class ButtonCommentFragment extends BaseFragment implements View.OnClickListener {
    private TextView mTvCommentGo;
    private RelativeLayout mFlCollectIcon;
    private RelativeLayout mFlShareIcon;
    /**
     * Article bean from the "WXPayBean" argument; its article id keys the local collect row, the
     * comment-count request, the comment dialog and the comment list.
     */
    private TitleBean mBean;
    /**
     * In-memory collect flag, set from the database at start and flipped in onClick; it decides
     * whether the next tap removes or adds the collection.
     */
    private boolean isCollect;//是否收藏

    /**
     * Category code derived from strType: article gives 1, video 2, img 3; any other type leaves
     * the previous value in place.
     */
    private String sort;
    private LinearLayout mLlShareStrategy;
    private LinearLayout mRlGetCoin;
    /**
     * Content type from the "str" argument; "img" switches the bar to a black theme with white, or
     * yellow when collected, icons.
     */
    private String strType;
    private String property;
    private String jumpUrl;
    /**
     * Share quota passed to the share dialogs; it defaults to "30" when the argument is absent or
     * empty.
     */
    private String quoTa;
    private String articleType;
    private String jumpSrc;
    private String jumpTitle;
    private ImageView mIvImgCollect;//是否收藏
    private ImageView mIvComment;
    private View mViewLine;
    private LinearLayout mLlComment;
    private ImageView mCommentWrite;
    private ImageView mIvImgShare;
    private TextView mTvCommentCount;
    /**
     * Collect row last loaded for this article; its time stamp is needed to delete a server-side
     * collection.
     */
    private Collect collectDB;
    private CollectDao collectDao;
    /**
     * RxBus subscription created in onActivityCreated and released in onDestroyView.
     */
    private Subscription subscription;

    /**
     * Passed through unchanged to the share dialog and to the collect calls.
     */
    private String request_id;


    /**
     * Short factory: property, the jump fields and articleType stay unset and read back as null,
     * so showShareDialog always takes its non-jump branch for fragments built here.
     */
    public static ButtonCommentFragment getInstance(TitleBean bean, String str, String quoTa, String request_id) {
        ButtonCommentFragment btn = new ButtonCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("WXPayBean", bean);
        bundle.putString("str", str);
        bundle.putString("quoTa", quoTa);
        bundle.putString("request_id", request_id);
        btn.setArguments(bundle);
        return btn;
    }

    /**
     * Full factory; with property "11" and a non-null jumpUrl the share dialog uses the jump
     * target, title and source instead of the category code.
     */
    public static ButtonCommentFragment getInstance(TitleBean bean, String str, String quoTa, String property, String jumpUrl, String jumpSrc, String jumpTitle, String articleType, String request_id) {
        ButtonCommentFragment btn = new ButtonCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("WXPayBean", bean);
        bundle.putString("str", str);
        bundle.putString("quoTa", quoTa);
        bundle.putString("property", property);
        bundle.putString("jumpUrl", jumpUrl);
        bundle.putString("jumpSrc", jumpSrc);
        bundle.putString("jumpTitle", jumpTitle);
        bundle.putString("articleType", articleType);
        bundle.putString("request_id", request_id);
        btn.setArguments(bundle);
        return btn;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout; binding and styling wait until onActivityCreated, when getView
        // returns this view.
        return inflater.inflate(R.layout.comment_buuton_layout, container, false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View mView = getView();
        // requireNonNull throws if the fragment was built without arguments, so it must come from
        // a getInstance factory.
        mBean = (TitleBean) Objects.requireNonNull(getArguments()).getSerializable("WXPayBean");
        strType = getArguments().getString("str");
        property = getArguments().getString("property");
        jumpUrl = getArguments().getString("jumpUrl");
        quoTa = getArguments().getString("quoTa");
        articleType = getArguments().getString("articleType");
        jumpSrc = getArguments().getString("jumpSrc");
        jumpTitle = getArguments().getString("jumpTitle");
        request_id = getArguments().getString("request_id");
        // A missing or empty quota becomes "30"; for example, the short factory called with ""
        // yields "30".
        if (quoTa == null || quoTa.equals("")) {
            quoTa = "30";
        }
        // intView assigns every view field used below, so the theming, collect icon and bubble
        // code depend on it having run.
        if (mView != null) {
            intView(mView);
        }
        // In image mode every bar element is repainted black with white text and light icons,
        // which are drawn over the layout defaults.
        if (strType != null && strType.equals("img")) {
            mViewLine.setBackgroundColor(Color.BLACK);
            mLlComment.setBackgroundColor(Color.BLACK);
            mTvCommentGo.setBackgroundColor(Color.BLACK);
            mTvCommentCount.setBackgroundColor(Color.BLACK);
            mTvCommentGo.setTextColor(Color.WHITE);
            mCommentWrite.setBackgroundResource(R.drawable.kh_img_content_white);
            mIvComment.setBackgroundResource(R.drawable.iv_comment_count_white);
            mIvImgCollect.setBackgroundResource(R.drawable.iv_collect_white);
            mIvImgShare.setBackgroundResource(R.drawable.iv_share_ed);
        }
        //获得是否收藏
        collectDao = DBManager.getInstance(mContext).getDaoSession().getCollectDao();
        // The article id is the row key, so a non-null row means the article is already collected
        // and the filled icon is shown.
        collectDB = collectDao.load(mBean.getArticleId());
        if (collectDB != null) {
            isCollect = true;
            if (strType != null && strType.equals("img")) {
                mIvImgCollect.setBackgroundResource(R.drawable.iv_collect_yellow);
            } else {
                mIvImgCollect.setBackgroundResource(R.drawable.iv_collect_red);
            }
        }

        //显示对话气泡
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        // The date is formatted to day precision; comparing it with the stored string shows the
        // bubble at most once per calendar day.
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        SharedPreferences sp = getActivity().getSharedPreferences("share_strategy", Context.MODE_PRIVATE);
        String aliDates = sp.getString("isShowStrategy", "");
        // Channel "0" hides the bubble and never writes the preference, so the daily check does
        // not run there at all.
        if (SetData.getAppChannel().equals("0")) {//AppChannel为0时不显示
            mLlShareStrategy.setVisibility(View.GONE);
        } else {
            // No stored date, or a date different from today, shows the bubble and records today;
            // the same date keeps it hidden.
            if (TextUtils.isEmpty(aliDates)) {
                setShowStrategy(str, sp);
            } else {
                if (!aliDates.equals(str)) {
                    setShowStrategy(str, sp);
                } else {
                    mLlShareStrategy.setVisibility(View.GONE);
                }
            }
        }
        //初始化评论数量
        getCommentNum();
        //更新对话气泡
        subscription = RxBus.getDefault().toObservable(String.class).subscribe(new Action1<String>() {
            // Scratch count held by this subscriber, overwritten by every add or delete event
            // before use.
            private int commentNumber;

            @Override
            @SuppressLint("SetTextI18n")
            public void call(String str) {
                // Dispatches on RxBus event strings; any other String posted on the bus is
                // ignored.
                switch (str) {
                    case "showBottomBubble":
                        // Acting only while hidden keeps repeated events during a visible bubble
                        // from starting extra timers and fades.
                        if (mLlShareStrategy.getVisibility() == View.GONE) {
                            mLlShareStrategy.setVisibility(View.VISIBLE);
                            // The bubble stays for 3200 ms; onTick does nothing, and at the end an
                            // alpha fade runs and its end listener hides the view.
                            new CountDownTimer(3200, 100) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {
                                    //开启Alpha动画
                                    Animation alphaAnimation = AnimationUtil.alphaAnimation();
                                    mLlShareStrategy.startAnimation(alphaAnimation);
                                    alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            mLlShareStrategy.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                }
                            }.start();
                        }
                        break;
                    //添加评论数量
                    case "add_commentNum":
                        // Badge text is the only record of the count: empty text means 0 and the
                        // "999+" cap is read as 1000.
                        String commentNumStr = mTvCommentCount.getText().toString();
                        if (TextUtils.isEmpty(commentNumStr)) {
                            commentNumber = 0;
                        } else if ("999+".equals(commentNumStr)) {
                            commentNumber = 1000;
                        } else {
                            commentNumber = Integer.parseInt(commentNumStr);
                        }
                        // Example: "5" becomes "6"; "999+" is read as 1000, exceeds 999 and stays
                        // "999+".
                        if (commentNumber > 999) {
                            mTvCommentCount.setText("999+");
                        } else {
                            mTvCommentCount.setText("" + (commentNumber + 1));
                        }
                        mTvCommentCount.setVisibility(View.VISIBLE);
                        break;
                    //删除评论数量
                    case "del_commentNum":
                        // Parsed the same way as for the add event, so both events work on the
                        // same badge text.
                        String commentNumStrs = mTvCommentCount.getText().toString();
                        if (TextUtils.isEmpty(commentNumStrs)) {
                            commentNumber = 0;
                        } else if ("999+".equals(commentNumStrs)) {
                            commentNumber = 1000;
                        } else {
                            commentNumber = Integer.parseInt(commentNumStrs);
                        }
                        // Example: "7" becomes "6" and "1" becomes blank; "999+" stays, since the
                        // real count behind the cap is unknown.
                        if (commentNumber > 999) {
                            mTvCommentCount.setText("999+");
                        } else {
                            if (commentNumber == 1) {
                                mTvCommentCount.setText("");
                            } else {
                                mTvCommentCount.setText("" + (commentNumber - 1));//有删除的评论才-1
                            }
                        }
                        mTvCommentCount.setVisibility(View.VISIBLE);
                        break;
                    // Share and coin events reuse the same paths as tapping the bubble or the coin
                    // banner.
                    case "showShareStrategy":
                        showShareDialog(strType);
                        break;
                    case "showGetCoin":
                        mRlGetCoin.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    /**
     * 每天首次进入时展示分享攻略气泡
     */
    private void setShowStrategy(String str, SharedPreferences sp) {
        // Today is recorded before the animation starts, so the bubble counts as shown even if the
        // view is closed first.
        sp.edit().putString("isShowStrategy", str).apply();
        mLlShareStrategy.setVisibility(View.VISIBLE);
        // The shake plays once and its end listener hides the bubble again.
        Animation shakeAnimation = AnimationUtil.shakeAnimation(2);
        mLlShareStrategy.startAnimation(shakeAnimation);
        shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLlShareStrategy.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 获得评论数量
     */

    private void getCommentNum() {
        // POSTs for page 1 with pageSize 10, but only the total commentNum from the response is
        // used.
        ServerControl serverControl = new ServerControl(Request.Method.POST, TopAction.getCommentUrl() + "Comment/getLists/", new Object[]{
                "articleId", mBean.getArticleId(),
                "page", 1,
                "pageSize", "10",
        });
        serverControl.serverListener = new ServerControl.ServerListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void serverFinish(ServerResult serverResult) {
                // A result with isContinue false is ignored and the badge keeps its layout state.
                if (serverResult.isContinue) {
                    try {
                        // Parse failures or a response without data throw and are caught below,
                        // leaving the badge unchanged.
                        CommentBean commentBean = JSON.parseObject(serverResult.bodyData.toString(), CommentBean.class);
                        if (commentBean != null) {
                            int commentNum = commentBean.getData().getCommentNum();
                            // Zero hides the badge; otherwise the count is shown, capped: 1234
                            // becomes "999+" and 42 shows "42".
                            if (commentNum == 0) {
                                mTvCommentCount.setVisibility(View.GONE);
                            } else {
                                mTvCommentCount.setVisibility(View.VISIBLE);
                                if (commentNum > 999) {
                                    mTvCommentCount.setText("999+");
                                } else {
                                    mTvCommentCount.setText("" + commentNum);
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        serverControl.startVolley();
    }

    /**
     * Binds views to fields and registers this fragment as the click listener; it must run before
     * any field use in onActivityCreated.
     */
    private void intView(View mView) {
        FrameLayout mFlCommentIcon = mView.findViewById(R.id.fl_comment_icon);
        mFlCollectIcon = mView.findViewById(R.id.fl_collect_icon);
        mFlShareIcon = mView.findViewById(R.id.fl_share_icon);
        mViewLine = mView.findViewById(R.id.view_line);
        mTvCommentCount = mView.findViewById(R.id.comment_count);
        mIvImgCollect = mView.findViewById(R.id.iv_img_collect);
        mIvImgShare = mView.findViewById(R.id.iv_img_share);
        mTvCommentGo = mView.findViewById(R.id.comment_go);
        mLlComment = mView.findViewById(R.id.ll_comment);
        mCommentWrite = mView.findViewById(R.id.comment_write);
        mIvComment = mView.findViewById(R.id.iv_comment);
        TextView mTvShareFont = mView.findViewById(R.id.tv_share_font);
        TextView mTvShareFont1 = mView.findViewById(R.id.tv_share_font1);
        RelativeLayout mRlShareStrategy = mView.findViewById(R.id.rl_share_strategy);
        ImageView mIvCloseStrategy = mView.findViewById(R.id.iv_close_strategy);
        mLlShareStrategy = mView.findViewById(R.id.ll_share_strategy);
        mRlGetCoin = mView.findViewById(R.id.rl_get_coin);

        //点击事件
        mView.findViewById(R.id.iv_close).setOnClickListener(this);
        // Every listener set here is this fragment, so all taps are handled by the switch in
        // onClick.
        mView.findViewById(R.id.iv_get_coin).setOnClickListener(this);
        mFlCommentIcon.setOnClickListener(this);
        mFlCollectIcon.setOnClickListener(this);
        mFlShareIcon.setOnClickListener(this);
        mIvCloseStrategy.setOnClickListener(this);
        mRlShareStrategy.setOnClickListener(this);
        mTvCommentGo.setOnClickListener(this);

        //获取配置信息
        mTvShareFont.setText(Html.fromHtml(SetData.getBubbleFirst()));
        // The bubble texts come from stored configuration and are rendered as HTML.
        mTvShareFont1.setText(Html.fromHtml(SetData.getBubbleSecond()));
    }

    /**
     * 弹出分享对话框
     */
    private void showShareDialog(String str) {
        // Any share request hides the bubble first.
        mLlShareStrategy.setVisibility(View.GONE);
        if (mBean != null) {
            // Maps the content type to the category code used in the share request.
            switch (str) {
                case "article":
                    sort = "1";
                    break;
                case "video":
                    sort = "2";
                    break;
                case "img":
                    sort = "3";
                    break;
                default:
                    break;
            }
            // Property "11" with a jump URL shares the jump target under type 17 together with
            // articleType; every other case shares type "4" with the category code and request_id.
            if (property != null && property.equals("11") && jumpUrl != null) {
                FunctionManage.getShareDialog(mContext, Objects.requireNonNull(getActivity()).getFragmentManager(), mBean, Integer.parseInt("17"), jumpUrl, jumpSrc, jumpTitle, quoTa, articleType);
            } else {
                FunctionManage.getShareDialog(mContext, Objects.requireNonNull(getActivity()).getFragmentManager(), mBean, "4", sort, quoTa, request_id);
            }

        } else {
            // Without a bean there is nothing to share, so only a toast is shown.
            NToast.shortToast(mContext, "未获取分享链接,请稍后再试");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing stops RxBus events from touching views after they are destroyed.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first; the switch below adds this bar's actions.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.comment_go:
                // Opens the add-comment dialog for this article, tagged "commentList".
                AddCommentFragmentDialog addCommentFragmentDialog = AddCommentFragmentDialog.newInstance(mBean.getArticleId(), "", "commentList");
                addCommentFragmentDialog.show(Objects.requireNonNull(getActivity()).getFragmentManager(), "addComment");
                //关闭评论时收起软键盘
                addCommentFragmentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    // toggleSoftInput flips the keyboard state, so isSoftShowing is checked first
                    // to avoid opening it; failures are printed and reported to analytics.
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        try {
                            if (isSoftShowing()) {
                                InputMethodManager inputMgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                                assert inputMgr != null;
                                inputMgr.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(mContext, e);
                        }
                    }
                });
                break;
            case R.id.iv_close_strategy:
                mLlShareStrategy.setVisibility(View.GONE);
                break;
            // Tapping the bubble body hides it and opens the share dialog; the close icon only
            // hides it.
            case R.id.rl_share_strategy:
                mLlShareStrategy.setVisibility(View.GONE);
                showShareDialog(strType);
                break;
            case R.id.iv_close:
                mRlGetCoin.setVisibility(View.GONE);
                break;
            // Hides the coin banner, derives the category code the same way as sharing, and opens
            // the ad dialog for the article.
            case R.id.iv_get_coin:
                mRlGetCoin.setVisibility(View.GONE);
                if (mBean != null) {
                    switch (strType) {
                        case "article":
                            sort = "1";
                            break;
                        case "video":
                            sort = "2";
                            break;
                        case "img":
                            sort = "3";
                            break;
                        default:
                            break;
                    }
                    FunctionManage.addAdDialog(Objects.requireNonNull(getActivity()).getFragmentManager(), mContext, mBean.getArticleId(), sort);
                }
                break;
            case R.id.fl_comment_icon:
                CommentListActivity.starCommentListActivity(mContext, mBean.getArticleId());
                break;
            case R.id.fl_collect_icon:
                // A 200 ms fade to transparent combined with a shrink to half size about the icon
                // centre gives tap feedback.
                AnimationSet setAnimation = new AnimationSet(true);
                // 渐变透明度动画效果
                Animation alpha = new AlphaAnimation(1.0f, 0.0f); // 创建一个AlphaAnimation对象
                alpha.setDuration(200); // 设置动画持续时间
                Animation scale = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                scale.setDuration(200);
                setAnimation.addAnimation(alpha);
                setAnimation.addAnimation(scale);
                mFlCollectIcon.startAnimation(setAnimation); // 给视图设置渐变显示动画
                // Content is cleared on the shared bean before it may be stored in a local row.
                mBean.setContent("");//存到本地前清空content
                // With a user id, collecting goes through FunctionManage; the row is re-read
                // because deletion needs its stored time stamp.
                if (!TextUtils.isEmpty(SetData.getUserID())) {
                    collectDB = collectDao.load(mBean.getArticleId());
                    if (isCollect) {
                        // With no row or no time stamp nothing is deleted and isCollect stays
                        // true, so the next tap tries removal again.
                        if (collectDB != null && collectDB.getTime() != null) {
                            FunctionManage.deleteCollect(mContext, mBean, mIvImgCollect, collectDao, collectDB.getTime(), strType);
                            isCollect = false;
                        }
                    } else {
                        FunctionManage.isCollect(mContext, mBean, mIvImgCollect, collectDao, strType, request_id);
                        isCollect = true;
                    }
                } else {
                    // Without a user id the toggle is handled locally: the icon, the row keyed by
                    // article id and a confirmation message change together.
                    if (isCollect) {
                        if (strType != null && strType.equals("img")) {
                            mIvImgCollect.setBackgroundResource(R.drawable.iv_collect_white);
                        } else {
                            mIvImgCollect.setBackgroundResource(R.drawable.iv_collect);
                        }
                        collectDao.deleteByKey(mBean.getArticleId());
                        RemindAlert.show(mContext, "取消收藏");
                        isCollect = false;
                    } else {
                        if (strType != null && strType.equals("img")) {
                            mIvImgCollect.setBackgroundResource(R.drawable.iv_collect_yellow);
                        } else {
                            mIvImgCollect.setBackgroundResource(R.drawable.iv_collect_red);
                        }
                        // insertOrReplace keeps a single row per article id even on repeated taps;
                        // it stores the user id, current time and bean.
                        collectDao.insertOrReplace(new Collect(mBean.getArticleId(), SetData.getUserID(), DateUtil.getNowTime(), mBean));
                        RemindAlert.show(mContext, "收藏成功");
                        isCollect = true;
                        FunctionManage.isCollected(mContext, mBean, mIvImgCollect, collectDao, strType, request_id);
                    }
                }

                break;
            case R.id.fl_share_icon:
                showShareDialog(strType);
                break;
        }
    }

    /**
     * 判断软键盘是否显示
     *
     * @return true 键盘显示
     */
    private boolean isSoftShowing() {
        //获取当前屏幕的大小
        int screenHeight = getActivity().getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        // The visible frame excludes the area covered by the soft keyboard, so its bottom rises
        // when the keyboard is up.
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // A gap between the decor view height and the bottom of the visible frame that is taller
        // than the navigation bar counts as the keyboard being up. Example: height 1920 and visible
        // bottom 1200 leave 720 px covered, so this returns true.
        int navId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // When the system has no navigation-bar dimension the id is 0, the height becomes 0 and
        // any gap at all counts as a keyboard.
        int navHeight = navId > 0 ? getResources().getDimensionPixelSize(navId) : 0;
        return screenHeight - rect.bottom > navHeight;
    }
}
