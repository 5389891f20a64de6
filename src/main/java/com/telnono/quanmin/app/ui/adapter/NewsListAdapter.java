/*
 * Binds a list of TitleBean items to a ListView. Each item's i_show value picks one of seven row
 * layouts, and a per-layout holder is cached in the row's tag. getItemViewType maps i_show to a
 * type id from 0 to 6, and getView inflates or reuses the row, fills it from the bean and rewires
 * its listeners. A row tap either flips the bean's isCheck while flage is true, reporting through
 * OnClickCallBack, or opens a detail screen, records history and marks the bean read. The
 * lost-interest button opens a reason popup, and a non-empty choice goes to OnDeleteCallBack.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.alldk.juhe_sdk.model.natives.NativeAdModel;
import com.bumptech.glide.Glide;
import com.donkingliang.banner.CustomBanner;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.db.BrowsingHistory;
import com.telnono.quanmin.app.db.BrowsingHistoryDao;
import com.telnono.quanmin.app.db.DBManager;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.bean.MainMsgBean;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.VideoListStandard;
import com.telnono.quanmin.app.ui.activity.ArticleDetailActivity;
import com.telnono.quanmin.app.ui.activity.FoundWebViewActivity;
import com.telnono.quanmin.app.ui.activity.HighShareWebViewActivity;
import com.telnono.quanmin.app.ui.activity.ImagePagerActivity;
import com.telnono.quanmin.app.ui.activity.LoginWxActivity;
import com.telnono.quanmin.app.ui.activity.VideoPlayerActivity;
import com.telnono.quanmin.app.ui.activity.task.InvitationFriendsThreeActivity;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.utils.BeijTimeModel;
import com.telnono.quanmin.app.utils.DateUtil;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.fitpop.FitPopupUtil;
import com.telnono.quanmin.app.utils.img.CircleImageView;
import com.telnono.quanmin.app.utils.img.CropCircleTransformation;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The context is cast both to Activity, for the popup, and to BaseActivity, for the finishing
 * checks, fragment manager and video setup, so it must be both. The list given to a constructor is
 * handed to ArrayAdapter and also kept in jsonList. This means getCount from the superclass and
 * the direct jsonList reads in getView and getItemViewType work on one list.
 */
public class NewsListAdapter extends ArrayAdapter<TitleBean> {
    private List<TitleBean> jsonList;
    private LayoutInflater mInflater;
    private Context mContext;
    private OnClickCallBack onClickCallBack;
    private OnDeleteCallBack onDeleteCallBack;
    /**
     * The text painted red inside titles by textFount on every bind. Only the four-argument
     * constructor changes it.
     */
    private String searchStr = "";
    private boolean flage = false;   // 是否点击了编辑选框
    /**
     * Compared with "gone" on each bind of type ids 0 to 4. After the tuijian rules run, a match
     * hides the lost-interest button. It must be non-null, because equals is called on it.
     */
    private String gone;

    /**
     * Called with true after an edit-mode tap flips a bean's isCheck, so the host can react to the
     * new selection. The returned boolean is never read. Every edit-mode tap calls it without a
     * null check, so it has to be set before edit mode is used.
     */
    public interface OnClickCallBack {
    boolean OnClickCallBack(boolean isTrue);
    }

    /**
     * Receives the bean and the non-empty reason list chosen in the lost-interest popup. The
     * adapter does not remove the bean or dismiss the popup in that case, so both are left to the
     * callback. The return value is ignored.
     */
    public interface OnDeleteCallBack {
        boolean OnDeleteCallBack(boolean isTrue, TitleBean bean, List<String> reason);
    }

    public void setOnClickCallBack(OnClickCallBack onClickCallBack){
        this.onClickCallBack = onClickCallBack;
    }

    public void setOnDeleteCallBack(OnDeleteCallBack onDeleteCallBack){
        this.onDeleteCallBack = onDeleteCallBack;
    }

    /**
     * The list is stored by reference, so later changes to it from outside show up on the next
     * notifyDataSetChanged. Resource id 0 goes to ArrayAdapter because getView inflates every row
     * itself and never uses the superclass's default view.
     */
    public NewsListAdapter(Context context, List<TitleBean> dataList, String gone) {
        super(context, 0, dataList);
        jsonList = dataList;
        mContext = context;
        this.gone = gone;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Same as the three-argument constructor, but it also keeps searchStr for title highlighting.
     * searchStr must be non-null, since textFount calls indexOf with it during every bind.
     */
    public NewsListAdapter(Context context, List<TitleBean> objects, String gone, String searchStr) {
        super(context, 0, objects);
        jsonList = objects;
        mContext = context;
        this.gone = gone;
        mInflater = LayoutInflater.from(mContext);
        this.searchStr = searchStr;
    }


    /**
     * Prepends the batch in its given order, unlike ArrayAdapter's own add methods, which append.
     * For example, a list [C, D] with a batch [A, B] becomes [A, B, C, D]. The list is changed
     * directly, so notifyDataSetChanged is what makes the ListView rebind and pick up the new rows
     * and positions.
     */
    public void add(List<TitleBean> listData) {
        jsonList.addAll(0, listData);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy. Callers that change it must call notifyDataSetChanged
     * themselves before the ListView sees the change.
     */
    public List<TitleBean> getData() {
        return jsonList;
    }

    @Override
    public TitleBean getItem(int position) {
        return super.getItem(position);
    }

    /**
     * Maps i_show to the id of the layout that getView builds. Any value not listed keeps the
     * default 0, so an item with an unknown template such as "foo_tpl" is drawn with the
     * kuaixun_tpl row. getI_show() must return non-null, because a switch on a null String throws
     * NullPointerException.
     */
    @Override
    public int getItemViewType(int position) {
        String typ = jsonList.get(position).getI_show();
        int id = 0;
        switch (typ) {
            case "kuaixun_tpl":
                id = 0;
                break;
            case "datu_tpl":
                id = 1;
                break;
            case "three_tpl":
                id = 2;
                break;
            case "video_tpl":
                id = 3;
                break;
            case "img_tpl":
                id = 4;
                break;
            case "msg_tpl":
                id = 5;
                break;
            case "DK_small_tpl":
                id = 6;
                break;
        }
        return id;
    }

    /**
     * Must be larger than every id getItemViewType can return, which is 0 to 6. ListView keeps a
     * separate recycle pool per id. That is why getView can cast convertView.getTag() straight to
     * the holder class of the current type.
     */
    @Override
    public int getViewTypeCount() {
        return 7;
    }

    /**
     * Rows are recycled, so each branch resets visibilities and creates new listeners on every
     * bind. The new listeners capture this call's bean and position. Any view a branch leaves
     * untouched keeps whatever the previously bound item set on it. Most field filling runs inside
     * try blocks, so one bad bean is logged and the rest of the list still draws.
     */
    @Override
    @SuppressLint("SetTextI18n")
    @NonNull
    public View getView(int position, View convertView, ViewGroup parent) {
        // Fetched on every bind but only used inside the click handlers, where opening an item
        // writes a browsing-history row.
        BrowsingHistoryDao browsingHistoryDao =
                DBManager.getInstance(mContext).getDaoSession().getBrowsingHistoryDao();
        ViewHolder2 holder2;
        ViewHolder1 holder1;
        ViewHolder holder;
        ViewHolder3 holder3;
        ViewHolder4 holder4;
        ViewHolder6 holder6;
        final TitleBean bean = jsonList.get(position);
        int type = getItemViewType(position);
        switch (type) {
            case 0: { // 快讯 item
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.kh_home_list_item_small, null);
                    holder2 = new ViewHolder2();
                    holder2.layout_album_list = convertView.findViewById(R.id.layout_album_list);
                    holder2.text_top_news = (TextView) convertView.findViewById(R.id.text_top_news);
                    holder2.tv_home_list_title = (TextView) convertView.findViewById(R.id.tv_home_list_title);
                    holder2.rl_lost_interest = (RelativeLayout) convertView.findViewById(R.id.rl_lost_interest);
                    holder2.tv_home_list_img = (ImageView) convertView.findViewById(R.id.tv_home_list_img);
                    holder2.text_comment = (TextView) convertView.findViewById(R.id.text_comment);
                    holder2.text_time = (TextView) convertView.findViewById(R.id.text_time);
                    holder2.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
                    holder2.text_pageview = (TextView) convertView.findViewById(R.id.text_pageview);
                    holder2.small_line = convertView.findViewById(R.id.small_line);
                    holder2.text_source = (TextView) convertView.findViewById(R.id.text_source);
                    holder2.text_add_money = (TextView) convertView.findViewById(R.id.text_add_money);
                    holder2.iv_high_share = (ImageView) convertView.findViewById(R.id.iv_high_share);
                    holder2.iv_hs_wxf = (ImageView) convertView.findViewById(R.id.iv_hs_wxf);
                    convertView.setTag(holder2);
                } else {
                    holder2 = (ViewHolder2) convertView.getTag();
                }
                // The fill is skipped entirely when the title is null, leaving the recycled row's
                // old text in place. Inside the try, an exception such as a NumberFormatException
                // from the comment count is printed and reported to MobclickAgent. Whatever the
                // failed step would have set keeps its old value.
                if (bean != null && bean.getTitle() != null) {
                    try {
                        //设置数据
                        holder2.cb_select.setChecked(bean.isCheck);
                        if (!TextUtils.isEmpty(bean.getTitle())) {
                            // The title is painted through textFount so searchStr shows in red.
                            // Its color then follows isRead: grey once the item has been opened,
                            // black otherwise.
                            holder2.tv_home_list_title.setText(textFount(bean.getTitle(), searchStr));
                            //判断是否已读过标题字体变化
                            if (bean.isRead()) {
                                holder2.tv_home_list_title.setTextColor(mContext.getResources().getColor(R.color.tvGray));
                            } else {
                                holder2.tv_home_list_title.setTextColor(mContext.getResources().getColor(R.color.tvBlack));
                            }
                        }

                        // The click-count view is shown only when the count string is non-empty.
                        // Otherwise it is hidden, so a recycled row never shows a stale number.
                        if (bean.getClick() != null && !TextUtils.isEmpty(bean.getClick())) {
                            holder2.text_pageview.setText(bean.getClick());
                            holder2.text_pageview.setVisibility(View.VISIBLE);
                        } else {
                            holder2.text_pageview.setVisibility(View.GONE);
                        }

                        // i_type "6" shows the source and hides the page views. Every other value
                        // shows both and resets the money text to grey, which undoes the red that
                        // a previous tuijian "11" item may have set. getI_type() must be non-null;
                        // a null value throws inside the try and the rest of the fill is skipped.
                        switch (bean.getI_type()) {
                            case "6":
                                holder2.text_source.setVisibility(View.VISIBLE);
                                holder2.text_source.setText(bean.getAlias());
                                holder2.text_pageview.setVisibility(View.GONE);
                                holder2.text_add_money.setVisibility(View.INVISIBLE);
                                holder2.iv_hs_wxf.setVisibility(View.GONE);
                                holder2.iv_high_share.setVisibility(View.GONE);
                                break;
                            default:
                                holder2.text_source.setVisibility(View.VISIBLE);
                                holder2.text_source.setText(bean.getAlias());
                                holder2.text_pageview.setVisibility(View.VISIBLE);
                                holder2.text_add_money.setVisibility(View.INVISIBLE);
                                holder2.iv_hs_wxf.setVisibility(View.GONE);
                                holder2.iv_high_share.setVisibility(View.GONE);
                                holder2.text_add_money.setTextColor(Color.parseColor("#9b9b9b"));
                                // An exposure event is sent for i_type "8" or "9" on every bind.
                                // Scrolling the same row off and back on screen therefore sends it
                                // again.
                                if (bean.getI_type().equals("8")) {
                                    FunctionManage.foundBuriedPoint(mContext, "statistic_data", "曝光", "High_Ad_Articles");
                                } else if (bean.getI_type().equals("9")) {
                                    FunctionManage.foundBuriedPoint(mContext, "statistic_data", "曝光", "High_Articles");
                                }
                                break;
                        }
                        // The time and comment views are hidden in this layout, though their text
                        // is still filled below.
                        holder2.text_time.setVisibility(View.GONE);
                        holder2.text_comment.setVisibility(View.GONE);
                        // A numeric comment count of zero gives empty text, and any other count
                        // gets "评论" appended, so "12" becomes "12评论". An empty string leaves the
                        // old text. A non-numeric value throws NumberFormatException, which the
                        // surrounding catch reports.
                        if (!TextUtils.isEmpty(bean.getComment())) {
                            if (Integer.parseInt(bean.getComment()) == 0) {
                                holder2.text_comment.setText("");
                            } else {
                                holder2.text_comment.setText(bean.getComment() + "评论");
                            }
                        }
                        if (!TextUtils.isEmpty(bean.getAddtime()))
                            holder2.text_time.setText(DateUtil.DatetimeDisplay(bean.getAddtime()));

                        // The text is replaced only when quota_des is non-empty; otherwise the
                        // recycled row keeps its previous value.
                        if (!TextUtils.isEmpty(bean.getQuota_des())){
                            holder2.text_add_money.setText(bean.getQuota_des());
                        }
                        // Runs after the i_type switch and overrides it. "1" hides the
                        // lost-interest button and the page views. "11" swaps the source and page
                        // views for the two share icons and a red money text. An empty tuijian
                        // hides the label and shows the lost-interest button.
                        if (!TextUtils.isEmpty(bean.getTuijian())) {
                            switch (bean.getTuijian()) {
                                case "1":
                                    holder2.text_top_news.setText("置顶");
                                    holder2.iv_high_share.setVisibility(View.GONE);
                                    holder2.iv_hs_wxf.setVisibility(View.GONE);
                                    holder2.text_pageview.setVisibility(View.GONE);
                                    holder2.text_top_news.setVisibility(View.VISIBLE);
                                    holder2.rl_lost_interest.setVisibility(View.GONE);
                                    holder2.small_line.setVisibility(View.INVISIBLE);
                                    break;
                                case "2":
                                    holder2.text_top_news.setText("热点");
                                    holder2.iv_high_share.setVisibility(View.GONE);
                                    holder2.iv_hs_wxf.setVisibility(View.GONE);
                                    holder2.text_top_news.setVisibility(View.VISIBLE);
                                    holder2.rl_lost_interest.setVisibility(View.VISIBLE);
                                    holder2.small_line.setVisibility(View.VISIBLE);
                                    break;
                                case "11":
                                    holder2.text_top_news.setVisibility(View.GONE);
                                    holder2.iv_high_share.setVisibility(View.VISIBLE);
                                    holder2.rl_lost_interest.setVisibility(View.GONE);
                                    holder2.text_source.setVisibility(View.GONE);
                                    holder2.text_pageview.setVisibility(View.GONE);
                                    holder2.iv_hs_wxf.setVisibility(View.VISIBLE);
                                    holder2.text_add_money.setVisibility(View.INVISIBLE);
                                    holder2.text_add_money.setText(bean.getQuota_des());
                                    holder2.text_add_money.setTextColor(Color.parseColor("#e31c19"));
                                    holder2.small_line.setVisibility(View.VISIBLE);
                                    break;
                                default:
                                    holder2.text_top_news.setVisibility(View.GONE);
                                    holder2.rl_lost_interest.setVisibility(View.VISIBLE);
                                    holder2.iv_hs_wxf.setVisibility(View.GONE);
                                    holder2.iv_high_share.setVisibility(View.GONE);
                                    holder2.small_line.setVisibility(View.VISIBLE);
                                    break;
                            }
                        } else {
                            holder2.text_top_news.setVisibility(View.GONE);
                            holder2.rl_lost_interest.setVisibility(View.VISIBLE);
                            holder2.small_line.setVisibility(View.VISIBLE);
                        }
                        // Checked after the tuijian switch so it wins over any tuijian case that
                        // showed the lost-interest button.
                        if (gone.equals("gone")) {
                            holder2.rl_lost_interest.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext, e);
                    }
                }
                          /*
                删除
                 */
                if (flage) {
                    // Set outside the try, so checkbox visibility follows edit mode even when
                    // filling failed or the title was null.
                    holder2.cb_select.setVisibility(View.VISIBLE);
                } else {
                    holder2.cb_select.setVisibility(View.GONE);
                }
                // An alias the click listener uses to recolor the title and checkbox of the row
                // view it was bound to.
                final ViewHolder2 holder5 = holder2;
                // In edit mode a tap flips bean.isCheck and the checkbox together, then calls
                // onClickCallBack. Outside edit mode, i_type picks the target: "6" opens a web
                // page through startWeb, "7" opens HighShareWebViewActivity, and any other value
                // opens ArticleDetailActivity with history and read-state updates. Failures are
                // caught and reported, not thrown into the view system.
                holder2.layout_album_list.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (flage) {
                                if (Objects.requireNonNull(bean).isCheck) {
                                    bean.isCheck = false;
                                    holder5.cb_select.setChecked(false);
                                } else {
                                    bean.isCheck = true;
                                    holder5.cb_select.setChecked(true);
                                }
                                onClickCallBack.OnClickCallBack(true);
                            } else {
                                switch (Objects.requireNonNull(bean).getI_type()) {
                                    case "6":
                                        // An isLogin of "0" requires a user id, and without one
                                        // LoginWxActivity opens instead. With a user id and
                                        // isSpell "0", the id and token are appended to the
                                        // content URL; for example, content "page?a=1", user "42"
                                        // and token "t" give "page?a=1&uid=42&token=t". Any other
                                        // isLogin or isSpell value, including null, passes the
                                        // content unchanged.
                                        if (bean.getIsLogin() != null && bean.getIsLogin().equals("0")) {
                                            if (!TextUtils.isEmpty(SetData.getUserID())) {
                                                if (bean.getIsSpell() != null && bean.getIsSpell().equals("0")) {
                                                    String webUrl = bean.getContent() + "&uid=" + SetData.getUserID()
                                                            + "&token=" + SetData.getToken();
                                                    startWeb(bean.getArticleId(), webUrl);
                                                } else {
                                                    startWeb(bean.getArticleId(), bean.getContent());
                                                }
                                            } else {
                                                mContext.startActivity(new Intent(mContext, LoginWxActivity.class));
                                            }
                                        } else {
                                            startWeb(bean.getArticleId(), bean.getContent());
                                        }
                                        break;
                                    case "7":
                                        // Everything the next screen needs is passed as extras
                                        // taken straight from the bean's jump fields, article id
                                        // and quota. None of them is null-checked here.
                                        Intent adIntent = new Intent(mContext, HighShareWebViewActivity.class);
                                        adIntent.putExtra("newsId",bean.getArticleId());
                                        adIntent.putExtra("clickUrl",bean.getJump_url());
                                        adIntent.putExtra("title",bean.getJump_title());
                                        adIntent.putExtra("img",bean.getJump_src());
                                        adIntent.putExtra("money",bean.getQuota());
                                        mContext.startActivity(adIntent);
                                        break;
                                    default:
                                        if (bean.getI_type().equals("8")) {
                                            FunctionManage.foundBuriedPoint(mContext, "statistic_data", "点击", "High_Ad_Articles");
                                        } else if (bean.getI_type().equals("9")) {
                                            FunctionManage.foundBuriedPoint(mContext, "statistic_data", "点击", "High_Articles");
                                        }
                                        // For tuijian "11", the longer startWebActivity call gets
                                        // a title and image. Each falls back when its jump field
                                        // is null or empty: jump_title to title, and jump_src to
                                        // the first imgsrc entry. For example, an empty jump_title
                                        // and a jump_src of "a.jpg" send the bean's own title with
                                        // "a.jpg".
                                        if (bean.getTuijian().equals("11")) {
                                            String goTitle = bean.getJump_title();
                                            String goImg = bean.getJump_src();
                                            if(bean.getJump_title() == null || TextUtils.isEmpty(bean.getJump_title())) {
                                                goTitle = bean.getTitle();
                                            }
                                            if(bean.getJump_src() == null || TextUtils.isEmpty(bean.getJump_src())) {
                                                goImg = bean.getImgsrc().get(0);
                                            }
                                            ArticleDetailActivity.startWebActivity(mContext, bean.getQuota(),
                                                    bean.getArticleId(), bean.getTuijian(), bean.getJump_url(), goImg, goTitle, bean.getI_type(), bean.getRequest_id());
                                        } else {
                                            ArticleDetailActivity.startWebActivity(mContext, bean.getQuota(),
                                                    bean.getArticleId(), bean.getRequest_id());
                                        }
                                        // The Umeng event is tagged with the content kind and
                                        // article id, so article, video and image taps can be told
                                        // apart in the same "news_click" event.
                                        Map<String, String> newsMap = new HashMap<>();
                                        newsMap.put("type", "文章");
                                        newsMap.put("newsId", bean.getArticleId());
                                        MobclickAgent.onEvent(mContext, "news_click", newsMap);
                                        // History is recorded twice: through
                                        // FunctionManage.addHistory with the current time and
                                        // request id, and in the local database through
                                        // insertOrReplace. insertOrReplace overwrites a row with
                                        // the same key instead of failing on a duplicate.
                                        FunctionManage.addHistory(bean.getArticleId(), DateUtil.getNowTime(), bean.getRequest_id());
                                        // 添加浏览历史
                                        browsingHistoryDao.insertOrReplace(new BrowsingHistory(bean.getArticleId()));
                                        // The title is greyed now for instant feedback, and
                                        // setRead(true) keeps it grey. When the row is later
                                        // rebound or recycled, the bind reads isRead and paints it
                                        // grey again.
                                        holder5.tv_home_list_title.setTextColor(mContext.getResources().getColor(R.color.tvGray));
                                        bean.setRead(true);
                                        // A null fromid is sent as an empty string, so loginByPost
                                        // always receives a non-null first argument.
                                        if (bean.getFromid() == null) {
                                            BeijTimeModel.getInstant().loginByPost("","click");
                                        } else {
                                            BeijTimeModel.getInstant().loginByPost(bean.getFromid(),"click");
                                        }
                                        break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(mContext, e);
                        }
                    }
                });
                // Each tap builds a new popup from the Activity context; this layout does not pass
                // i_type to FitPopupUtil, unlike type ids 1, 2 and 6. An empty reason list just
                // dismisses the popup. A non-empty list goes to onDeleteCallBack together with the
                // bean bound when this listener was created.
                holder2.rl_lost_interest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FitPopupUtil fitPopupUtil = new FitPopupUtil((Activity) mContext);
                        fitPopupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                            @Override
                            public void onClick(List<String> listNo) {
                                if (listNo.size() == 0) {
                                    fitPopupUtil.mPopupWindow.dismiss();
                                } else {
                                    onDeleteCallBack.OnDeleteCallBack(true, bean, listNo);
                                }
                            }
                        });
                        fitPopupUtil.showPopup(view);
                    }
                });
                // Images load only while the activity is not finishing, since Glide refuses to
                // start loads for a destroyed activity. i_type "4" takes the first sourceurl
                // entry, and every other type takes the first imgsrc entry if there is one.
                // Failures here are only printed, not reported.
                try {
                    if (!((BaseActivity) mContext).isFinishing()) {
                        if (Objects.requireNonNull(bean).getI_type() != null && bean.getI_type().equals("4")) {
                            if (bean.getSourceurl() != null) {
                                Glide.with(mContext).load(bean.getSourceurl().get(0)).asBitmap().placeholder(R.drawable.kh_img_default).into(holder2.tv_home_list_img);
                            }
                        } else {
                            if (bean.getImgsrc() != null && bean.getImgsrc().size() > 0) {
                                Glide.with(mContext).load(bean.getImgsrc().get(0)).asBitmap().placeholder(R.drawable.kh_img_default).into(holder2.tv_home_list_img);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // The big-image layout, which also carries items whose text and image come from
            // getAd() for i_type "4" or getNativeAdModel() for i_type "11", instead of from the
            // bean's own fields.
            case 1: { // 大图 item
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.kh_home_list_item_big, null);
                    holder1 = new ViewHolder1();
                    holder1.layout_album_list = convertView.findViewById(R.id.layout_album_list);
                    holder1.tv_home_list_title = (TextView) convertView.findViewById(R.id.tv_home_list_title);
                    holder1.iv_ad_type = (ImageView) convertView.findViewById(R.id.iv_ad_type);
                    holder1.rl_lost_interest = (RelativeLayout) convertView.findViewById(R.id.rl_lost_interest);
                    holder1.text_source = (TextView) convertView.findViewById(R.id.text_source);
                    holder1.text_top_news = (TextView) convertView.findViewById(R.id.text_top_news);
                    holder1.text_comment = (TextView) convertView.findViewById(R.id.text_comment);
                    holder1.tv_home_list_img = (ImageView) convertView.findViewById(R.id.tv_home_list_img);
                    holder1.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
                    holder1.text_time = (TextView) convertView.findViewById(R.id.text_time);
                    holder1.text_add_money = (TextView) convertView.findViewById(R.id.text_add_money);
                    holder1.text_pageview = (TextView) convertView.findViewById(R.id.text_pageview);
                    convertView.setTag(holder1);
                } else {
                    holder1 = (ViewHolder1) convertView.getTag();
                }
                if (bean != null) {
                    try {  //设置数据
                        if (!TextUtils.isEmpty(bean.getAddtime()))
                            holder1.text_time.setText(DateUtil.DatetimeDisplay(bean.getAddtime()));

                        if (!TextUtils.isEmpty(bean.getClick())) {
                            holder1.text_pageview.setText(bean.getClick());
                        }

                        if (!TextUtils.isEmpty(bean.getComment())) {
                            if (Integer.parseInt(bean.getComment()) == 0) {
                                holder1.text_comment.setText("");
                            } else {
                                holder1.text_comment.setText(bean.getComment() + "评论");
                            }
                        }

                        if (!TextUtils.isEmpty(bean.getQuota_des())){
                            holder1.text_add_money.setText(bean.getQuota_des());
                        }
                        // For i_type "4" and "11", the row view is handed to that object's
                        // exposure method (onExposured or onDisplay) on each bind. The title comes
                        // from the object, the source is cleared and the ad-type icon is shown.
                        // For every other i_type, the default branch fills the bean's own title,
                        // read color and checkbox state. The checkbox is set only in that branch.
                        switch (bean.getI_type()) {
                            case "4":
                            case "11":
                                //广告图片上方折叠
                                holder1.text_add_money.setVisibility(View.INVISIBLE);
                                holder1.text_pageview.setVisibility(View.GONE);
                                holder1.text_time.setVisibility(View.GONE);
                                holder1.text_comment.setVisibility(View.GONE);
                                holder1.iv_ad_type.setVisibility(View.VISIBLE);
                                //设置广告来源为空
                                holder1.text_source.setText("");

                                // The FunctionManage exposure event fires on every bind of the
                                // row, so the same item can count more than once while scrolling.
                                if (bean.getI_type().equals("4")) {// gdt
                                    (bean.getAd()).onExposured(holder1.layout_album_list);
                                    holder1.tv_home_list_title.setText(bean.getAd().getTitle());
                                    FunctionManage.foundBuriedPoint(mContext, "statistic_data", "曝光", "GDT_AD");
                                } else if (bean.getI_type().equals("11")) {
                                    FunctionManage.foundBuriedPoint(mContext, "plat", "曝光", "ListOfArticles");
                                    (bean.getNativeAdModel()).onDisplay(holder1.layout_album_list);
                                    holder1.tv_home_list_title.setText(bean.getNativeAdModel().getTitle());
                                }
                                break;
                            default:
                                holder1.text_add_money.setVisibility(View.INVISIBLE);
                                holder1.iv_ad_type.setVisibility(View.GONE);
                                holder1.cb_select.setChecked(bean.isCheck);
                                holder1.text_source.setText(bean.getAlias());
                                holder1.text_pageview.setVisibility(View.VISIBLE);
                                holder1.text_time.setVisibility(View.GONE);
                                holder1.text_comment.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty(bean.getTitle())) {
                                    holder1.tv_home_list_title.setText(textFount(bean.getTitle(), searchStr));
                                    if (bean.isRead()) {
                                        holder1.tv_home_list_title.setTextColor(mContext.getResources().getColor(R.color.tvGray));
                                    } else {
                                        holder1.tv_home_list_title.setTextColor(mContext.getResources().getColor(R.color.tvBlack));
                                    }
                                }
                                break;
                        }
                        // Here tuijian "1" shows its label and hides the lost-interest button. "2"
                        // shows its label, every other non-empty value hides the label, and an
                        // empty value hides the label and shows the button. The time view is
                        // hidden in all non-empty cases.
                        if (!TextUtils.isEmpty(bean.getTuijian())) {
                            switch (bean.getTuijian()) {
                                case "1":
                                    holder1.text_top_news.setText("置顶");
                                    holder1.text_top_news.setVisibility(View.VISIBLE);
                                    holder1.text_time.setVisibility(View.GONE);
                                    holder1.rl_lost_interest.setVisibility(View.GONE);
                                    break;
                                case "2":
                                    holder1.text_top_news.setText("热点");
                                    holder1.text_top_news.setVisibility(View.VISIBLE);
                                    holder1.text_time.setVisibility(View.GONE);
                                    break;
                                default:
                                    holder1.text_top_news.setVisibility(View.GONE);
                                    holder1.text_time.setVisibility(View.GONE);
                                    break;
                            }
                        } else {
                            holder1.text_top_news.setVisibility(View.GONE);
                            holder1.rl_lost_interest.setVisibility(View.VISIBLE);
                        }
                        if (gone.equals("gone")) {
                            holder1.rl_lost_interest.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext, e);
                    }
                }
                         /*
                删除
                 */
                if (flage) {
                    holder1.cb_select.setVisibility(View.VISIBLE);
                } else {
                    holder1.cb_select.setVisibility(View.GONE);
                }
                final ViewHolder1 holder5 = holder1;
                // Taps on i_type "4" and "11" are passed to that object's click method and logged,
                // even while flage is true. Every other type follows the edit-mode toggle, or
                // opens ArticleDetailActivity only when the article id is non-null. This layout
                // has no "6", "7" or tuijian "11" handling.
                holder1.layout_album_list.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            switch (Objects.requireNonNull(bean).getI_type()) {
                                case "4": // 广点通
                                    (bean.getAd()).onClicked(v);// 回调onClicked()方法
                                    FunctionManage.foundBuriedPoint(mContext, "statistic_data", "点击", "GDT_AD");
                                    break;
                                case "11":
                                    (bean.getNativeAdModel()).onClick(v);
                                    FunctionManage.foundBuriedPoint(mContext, "plat", "点击", "ListOfArticles");
                                    break;
                                default:
                                    if (flage) {
                                        if (bean.isCheck) {
                                            bean.isCheck = false;
                                            holder5.cb_select.setChecked(false);
                                        } else {
                                            bean.isCheck = true;
                                            holder5.cb_select.setChecked(true);
                                        }
                                        onClickCallBack.OnClickCallBack(true);
                                    } else {
                                        if (bean.getArticleId() != null) {
                                            ArticleDetailActivity.startWebActivity(mContext, bean.getQuota(),
                                                    bean.getArticleId(), bean.getRequest_id());
                                            Map<String, String> newsMap = new HashMap<>();
                                            newsMap.put("type", "文章");
                                            newsMap.put("newsId", bean.getArticleId());
                                            MobclickAgent.onEvent(mContext, "news_click", newsMap);
                                            // 添加浏览历史
                                            browsingHistoryDao.insertOrReplace(new BrowsingHistory(bean.getArticleId()));
                                            FunctionManage.addHistory(bean.getArticleId(),DateUtil.getNowTime(),bean.getRequest_id());
                                            holder5.tv_home_list_title.setTextColor(mContext.getResources().getColor(R.color.tvGray));
                                            bean.setRead(true);
                                            if (bean.getFromid() == null) {
                                                BeijTimeModel.getInstant().loginByPost("","click");
                                            } else {
                                                BeijTimeModel.getInstant().loginByPost(bean.getFromid(),"click");
                                            }
                                        }
                                    }
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(mContext, e);
                        }
                    }
                });
                // The image source follows the same split as the title: the object from getAd()
                // for "4", the native model for "11", and the first imgsrc entry otherwise. bean
                // is not null-checked here; a null bean throws and the catch only prints it.
                try {
                    if (!((BaseActivity) mContext).isFinishing()) {
                        switch (bean.getI_type()) {
                            case "4":
                                Glide.with(mContext).
                                        load(bean.getAd().getImgUrl()).asBitmap()
                                        .placeholder(R.drawable.kh_img_default).into(holder1.tv_home_list_img);
                                break;
                            case "11":
                                Glide.with(mContext).
                                        load(bean.getNativeAdModel().getImageUrl()).asBitmap()
                                        .placeholder(R.drawable.kh_img_default).into(holder1.tv_home_list_img);
                                break;
                            default:
                                if (bean.getImgsrc() != null && bean.getImgsrc().size() > 0) {
                                    Glide.with(mContext).
                                            load(bean.getImgsrc().get(0)).asBitmap()
                                            .placeholder(R.drawable.kh_img_default).into(holder1.tv_home_list_img);
                                }
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unlike type ids 0, 3 and 4, this popup is built with the item's i_type as well
                // as the Activity. Empty and non-empty reason lists are handled the same way as in
                // the other layouts.
                holder1.rl_lost_interest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FitPopupUtil fitPopupUtil = new FitPopupUtil((Activity) mContext, bean.getI_type());
                        fitPopupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                            @Override
                            public void onClick(List<String> listNo) {
                                if (listNo.size() == 0) {
                                    fitPopupUtil.mPopupWindow.dismiss();
                                } else {
                                    onDeleteCallBack.OnDeleteCallBack(true, bean, listNo);
                                }
                            }
                        });
                        fitPopupUtil.showPopup(view);
                    }
                });
                break;
            }
            // The three-image layout, with one title, three thumbnails and a meta row.
            case 2: { // 三图 item
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.kh_home_list_item_three, null);
                    holder = new ViewHolder();
                    holder.layout_album_list = convertView.findViewById(R.id.layout_album_list);
                    holder.tv_home_list_title = (TextView) convertView.findViewById(R.id.tv_home_list_title);
                    holder.iv_ad_type = (ImageView) convertView.findViewById(R.id.iv_ad_type);
                    holder.rl_lost_interest = (RelativeLayout) convertView.findViewById(R.id.rl_lost_interest);
                    holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
                    holder.text_comment = (TextView) convertView.findViewById(R.id.text_comment);
                    holder.text_source = (TextView) convertView.findViewById(R.id.text_source);
                    holder.text_top_news = (TextView) convertView.findViewById(R.id.text_top_news);
                    holder.text_pageview = (TextView) convertView.findViewById(R.id.text_pageview);
                    holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
                    holder.text_add_money = (TextView) convertView.findViewById(R.id.text_add_money);
                    holder.tv_home_list_img1 = (ImageView) convertView.findViewById(R.id.tv_home_list_img1);
                    holder.tv_home_list_img = (ImageView) convertView.findViewById(R.id.tv_home_list_img);
                    holder.tv_home_list_img2 = (ImageView) convertView.findViewById(R.id.tv_home_list_img2);
                    holder.iv_high_share = (ImageView) convertView.findViewById(R.id.iv_high_share);
                    holder.iv_hs_wxf = (ImageView) convertView.findViewById(R.id.iv_hs_wxf);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                if (bean != null) {
                    try {
                        holder.text_time.setVisibility(View.GONE);
                        holder.text_comment.setVisibility(View.GONE);
                        // i_type "4", "5" and "11" each read from a different object: getAd(),
                        // getNativeResponse() or getNativeAdModel(). The row view is passed to
                        // that object's impression method, and the title comes from it. All three
                        // show the ad-type icon and the lost-interest button and hide the share
                        // icons. Other types get the bean's highlighted title, read color, source,
                        // page views and a grey money text, plus the "8"/"9" exposure events.
                        switch (bean.getI_type()) {
                            case "4":
                            case "5":
                            case "11":
                                holder.text_add_money.setVisibility(View.INVISIBLE);
                                holder.text_pageview.setVisibility(View.GONE);
                                holder.iv_ad_type.setVisibility(View.VISIBLE);
                                holder.text_source.setText("");
                                switch (bean.getI_type()) {
                                    case "4": // 广点通
                                        (bean.getAd()).onExposured(holder.layout_album_list);
                                        holder.tv_home_list_title.setText(bean.getAd().getTitle());
                                        FunctionManage.foundBuriedPoint(mContext, "statistic_data", "曝光", "GDT_AD");
                                        break;
                                    case "5":
                                        (bean.getNativeResponse()).recordImpression(holder.layout_album_list);
                                        holder.tv_home_list_title.setText(bean.getNativeResponse().getTitle());
                                        break;
                                    case "11":
                                        FunctionManage.foundBuriedPoint(mContext, "plat", "曝光", "ListOfArticles");
                                        (bean.getNativeAdModel()).onDisplay(holder.layout_album_list);
                                        holder.tv_home_list_title.setText(bean.getNativeAdModel().getTitle());
                                        break;
                                }
                                holder.iv_high_share.setVisibility(View.GONE);
                                holder.iv_hs_wxf.setVisibility(View.GONE);
                                holder.rl_lost_interest.setVisibility(View.VISIBLE);
                                break;
                            default:
                                holder.iv_ad_type.setVisibility(View.GONE);
                                holder.cb_select.setChecked(bean.isCheck);
                                holder.iv_hs_wxf.setVisibility(View.GONE);
                                holder.iv_high_share.setVisibility(View.GONE);
                                holder.text_source.setVisibility(View.VISIBLE);
                                holder.text_source.setText(bean.getAlias());
                                holder.text_pageview.setVisibility(View.VISIBLE);
                                holder.text_add_money.setVisibility(View.INVISIBLE);
                                holder.text_add_money.setTextColor(Color.parseColor("#9b9b9b"));
                                if (!TextUtils.isEmpty(bean.getTitle())) {
                                    holder.tv_home_list_title.setText(textFount(bean.getTitle(), searchStr));
                                    if (bean.isRead()) {
                                        holder.tv_home_list_title.setTextColor(mContext.getResources().getColor(R.color.tvGray));
                                    } else {
                                        holder.tv_home_list_title.setTextColor(mContext.getResources().getColor(R.color.tvBlack));
                                    }
                                }
                                if (bean.getI_type().equals("8")) {
                                    FunctionManage.foundBuriedPoint(mContext, "statistic_data", "曝光", "High_Ad_Articles");
                                } else if (bean.getI_type().equals("9")) {
                                    FunctionManage.foundBuriedPoint(mContext, "statistic_data", "曝光", "High_Articles");
                                }
                                break;
                        }
                        if (!TextUtils.isEmpty(bean.getAddtime()))
                            holder.text_time.setText(DateUtil.DatetimeDisplay(bean.getAddtime()));
                        if (!TextUtils.isEmpty(bean.getClick()))
                            holder.text_pageview.setText(bean.getClick());

                        if (!TextUtils.isEmpty(bean.getComment())) {
                            if (Integer.parseInt(bean.getComment()) == 0) {
                                holder.text_comment.setText("");
                            } else {
                                holder.text_comment.setText(bean.getComment() + "评论");
                            }
                        }

                        if (!TextUtils.isEmpty(bean.getQuota_des())){
                            holder.text_add_money.setText(bean.getQuota_des());
                        }

                        // Applies the same tuijian rules as the kuaixun_tpl layout. "1" pins the
                        // label and hides the lost-interest button. "2" shows its label and the
                        // button. "11" swaps source and page views for the two share icons and a
                        // red money color. Other values show the lost-interest button.
                        if (!TextUtils.isEmpty(bean.getTuijian())) {
                            switch (bean.getTuijian()) {
                                case "1":
                                    holder.text_top_news.setText("置顶");
                                    holder.iv_high_share.setVisibility(View.GONE);
                                    holder.iv_hs_wxf.setVisibility(View.GONE);
                                    holder.text_top_news.setVisibility(View.VISIBLE);
                                    holder.rl_lost_interest.setVisibility(View.GONE);
                                    break;
                                case "2":
                                    holder.text_top_news.setText("热点");
                                    holder.iv_high_share.setVisibility(View.GONE);
                                    holder.iv_hs_wxf.setVisibility(View.GONE);
                                    holder.text_top_news.setVisibility(View.VISIBLE);
                                    holder.rl_lost_interest.setVisibility(View.VISIBLE);
                                    break;
                                case "11":
                                    holder.text_top_news.setVisibility(View.GONE);
                                    holder.iv_high_share.setVisibility(View.VISIBLE);
                                    holder.rl_lost_interest.setVisibility(View.GONE);
                                    holder.text_source.setVisibility(View.GONE);
                                    holder.text_pageview.setVisibility(View.GONE);
                                    holder.iv_hs_wxf.setVisibility(View.VISIBLE);
                                    holder.text_add_money.setVisibility(View.INVISIBLE);
                                    holder.text_add_money.setTextColor(Color.parseColor("#e31c19"));
                                    break;
                                default:
                                    holder.rl_lost_interest.setVisibility(View.VISIBLE);
                                    holder.text_top_news.setVisibility(View.GONE);
                                    holder.iv_hs_wxf.setVisibility(View.GONE);
                                    holder.iv_high_share.setVisibility(View.GONE);
                                    break;
                            }
                        } else {
                            holder.text_top_news.setVisibility(View.GONE);
                            holder.rl_lost_interest.setVisibility(View.VISIBLE);
                        }
                        if (gone.equals("gone")) {
                            holder.rl_lost_interest.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext, e);
                    }
                }

                // A source is used only when it has more than two URLs, and its first three go
                // into the three slots in order. For i_type "4", "5" or "11", a list that is too
                // short falls through to the imgsrc check. For example, an imgsrc of two URLs
                // loads nothing, and the recycled slots keep their old images.
                try {
                    if (!((BaseActivity) mContext).isFinishing()) {
                        if (Objects.requireNonNull(bean).getI_type() != null) {
                            if (bean.getI_type().equals("4") && bean.getAd().getImgList().size() > 2) {
                                Glide.with(mContext).
                                        load(bean.getAd().getImgList().get(0)).asBitmap()
                                        .placeholder(R.drawable.kh_img_default).into(holder.tv_home_list_img);
                                Glide.with(mContext).
                                        load(bean.getAd().getImgList().get(1)).asBitmap()
                                        .placeholder(R.drawable.kh_img_default).into(holder.tv_home_list_img1);
                                Glide.with(mContext).
                                        load(bean.getAd().getImgList().get(2)).asBitmap()
                                        .placeholder(R.drawable.kh_img_default).into(holder.tv_home_list_img2);
                            } else if (bean.getI_type().equals("5") && bean.getNativeResponse().getMultiPicUrls() != null &&
                                    bean.getNativeResponse().getMultiPicUrls().size() > 2) {
                                Glide.with(mContext).
                                        load(bean.getNativeResponse().getMultiPicUrls().get(0)).asBitmap()
                                        .placeholder(R.drawable.kh_img_default).into(holder.tv_home_list_img);
                                Glide.with(mContext).
                                        load(bean.getNativeResponse().getMultiPicUrls().get(1)).asBitmap()
                                        .placeholder(R.drawable.kh_img_default).into(holder.tv_home_list_img1);
                                Glide.with(mContext).
                                        load(bean.getNativeResponse().getMultiPicUrls().get(2)).asBitmap()
                                        .placeholder(R.drawable.kh_img_default).into(holder.tv_home_list_img2);
                            } else if(bean.getI_type().equals("11") && bean.getNativeAdModel().getMultiPicUrls() != null &&
                                    bean.getNativeAdModel().getMultiPicUrls().size() > 2) {
                                Glide.with(mContext).
                                        load(bean.getNativeAdModel().getMultiPicUrls().get(0)).asBitmap()
                                        .placeholder(R.drawable.kh_img_default).into(holder.tv_home_list_img);
                                Glide.with(mContext).
                                        load(bean.getNativeAdModel().getMultiPicUrls().get(1)).asBitmap()
                                        .placeholder(R.drawable.kh_img_default).into(holder.tv_home_list_img1);
                                Glide.with(mContext).
                                        load(bean.getNativeAdModel().getMultiPicUrls().get(2)).asBitmap()
                                        .placeholder(R.drawable.kh_img_default).into(holder.tv_home_list_img2);
                            } else if (bean.getImgsrc() != null && bean.getImgsrc().size() > 2) {
                                Glide.with(mContext).
                                        load(bean.getImgsrc().get(0)).asBitmap()
                                        .placeholder(R.drawable.kh_img_default).into(holder.tv_home_list_img);
                                Glide.with(mContext).
                                        load(bean.getImgsrc().get(1)).asBitmap()
                                        .placeholder(R.drawable.kh_img_default).into(holder.tv_home_list_img1);
                                Glide.with(mContext).
                                        load(bean.getImgsrc().get(2)).asBitmap()
                                        .placeholder(R.drawable.kh_img_default).into(holder.tv_home_list_img2);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                 /*
                删除
                 */
                if (flage) {
                    holder.cb_select.setVisibility(View.VISIBLE);
                } else {
                    holder.cb_select.setVisibility(View.GONE);
                }
                final ViewHolder holder5 = holder;
                // Taps on i_type "4", "5" and "11" go to that object's click handling, and "7"
                // opens HighShareWebViewActivity; these four ignore edit mode. For other types,
                // the "8"/"9" click events are sent before the flage check, so they are logged in
                // edit mode too. An article opens only when its id is non-null.
                holder.layout_album_list.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            switch (Objects.requireNonNull(bean).getI_type()) {
                                case "4": // 广点通
                                    (bean.getAd()).onClicked(v);// 回调onClicked()方法
                                    FunctionManage.foundBuriedPoint(mContext, "statistic_data", "点击", "GDT_AD");
                                    break;
                                case "5":
                                    (bean.getNativeResponse()).handleClick(v);//handleClick用于处理点击事件
                                    break;
                                case "11":
                                    (bean.getNativeAdModel()).onClick(v);
                                    FunctionManage.foundBuriedPoint(mContext, "plat", "点击", "ListOfArticles");
                                    break;
                                case "7":
                                    Intent adIntent = new Intent(mContext, HighShareWebViewActivity.class);
                                    adIntent.putExtra("newsId",bean.getArticleId());
                                    adIntent.putExtra("clickUrl",bean.getJump_url());
                                    adIntent.putExtra("title",bean.getJump_title());
                                    adIntent.putExtra("img",bean.getJump_src());
                                    adIntent.putExtra("money",bean.getQuota());
                                    mContext.startActivity(adIntent);
                                    break;
                                default:
                                    if (bean.getI_type().equals("8")) {
                                        FunctionManage.foundBuriedPoint(mContext, "statistic_data", "点击", "High_Ad_Articles");
                                    } else if (bean.getI_type().equals("9")) {
                                        FunctionManage.foundBuriedPoint(mContext, "statistic_data", "点击", "High_Articles");
                                    }
                                    if (flage) {
                                        if (bean.isCheck) {
                                            bean.isCheck = false;
                                            holder5.cb_select.setChecked(false);
                                        } else {
                                            bean.isCheck = true;
                                            holder5.cb_select.setChecked(true);
                                        }
                                        onClickCallBack.OnClickCallBack(true);
                                    } else {
                                        if (bean.getArticleId() != null) {
                                            if (bean.getTuijian().equals("11")) {
                                                String goTitle = bean.getJump_title();
                                                String goImg = bean.getJump_src();
                                                if(bean.getJump_title() == null || TextUtils.isEmpty(bean.getJump_title())) {
                                                    goTitle = bean.getTitle();
                                                }
                                                if(bean.getJump_src() == null || TextUtils.isEmpty(bean.getJump_src())) {
                                                    goImg = bean.getImgsrc().get(0);
                                                }
                                                ArticleDetailActivity.startWebActivity(mContext, bean.getQuota(),
                                                        bean.getArticleId(), bean.getTuijian(), bean.getJump_url(),goImg,goTitle, bean.getI_type(), bean.getRequest_id());
                                            } else {
                                                ArticleDetailActivity.startWebActivity(mContext, bean.getQuota(),
                                                        bean.getArticleId(), bean.getRequest_id());
                                            }
                                            Map<String, String> newsMap = new HashMap<>();
                                            newsMap.put("type", "文章");
                                            newsMap.put("newsId", bean.getArticleId());
                                            MobclickAgent.onEvent(mContext, "news_click", newsMap);
                                            // 添加浏览历史
                                            browsingHistoryDao.insertOrReplace(new BrowsingHistory(bean.getArticleId()));
                                            FunctionManage.addHistory(bean.getArticleId(), DateUtil.getNowTime(),bean.getRequest_id());
                                            holder5.tv_home_list_title.setTextColor(mContext.getResources().getColor(R.color.tvGray));
                                            bean.setRead(true);
                                            if (bean.getFromid() == null) {
                                                BeijTimeModel.getInstant().loginByPost("","click");
                                            } else {
                                                BeijTimeModel.getInstant().loginByPost(bean.getFromid(),"click");
                                            }
                                        }
                                    }
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(mContext, e);
                        }
                    }
                });
                // The popup receives the item's i_type. The rest works the same as the other
                // layouts' lost-interest buttons.
                holder.rl_lost_interest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FitPopupUtil fitPopupUtil = new FitPopupUtil((Activity) mContext, bean.getI_type());
                        fitPopupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                            @Override
                            public void onClick(List<String> listNo) {
                                if (listNo.size() == 0) {
                                    fitPopupUtil.mPopupWindow.dismiss();
                                } else {
                                    onDeleteCallBack.OnDeleteCallBack(true, bean, listNo);
                                }
                            }
                        });
                        fitPopupUtil.showPopup(view);
                    }
                });
                break;
            }
            // The video layout. Its listeners, images, player setup and RxBus subscription are set
            // outside the fill's null-title check, so they run for every bean.
            case 3: { // 视频 item
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.kh_video_list_item, null);
                    holder3 = new ViewHolder3();
                    holder3.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
                    holder3.iv_author_headImg = (CircleImageView) convertView.findViewById(R.id.iv_author_headImg);
                    holder3.ll_video_item = convertView.findViewById(R.id.ll_video_item);
                    holder3.ll_video_second = (LinearLayout) convertView.findViewById(R.id.ll_video_second);
                    holder3.tv_video_title = (TextView) convertView.findViewById(R.id.tv_video_title);
                    holder3.tv_video_second = (TextView) convertView.findViewById(R.id.tv_video_second);
                    holder3.rl_lost_interest = (RelativeLayout) convertView.findViewById(R.id.rl_lost_interest);
                    holder3.text_comment = (TextView) convertView.findViewById(R.id.text_comment);
                    holder3.text_top_news = (TextView) convertView.findViewById(R.id.text_top_news);
                    holder3.iv_video_img = (ImageView) convertView.findViewById(R.id.iv_video_img);
                    holder3.tv_video_author = (TextView) convertView.findViewById(R.id.tv_video_author);
                    holder3.tv_video_addtime = (TextView) convertView.findViewById(R.id.tv_video_addtime);
                    holder3.tv_video_pageview = (TextView) convertView.findViewById(R.id.tv_video_pageview);
                    holder3.jzVideoPlayerStandard = (VideoListStandard) convertView.findViewById(R.id.item_videoPlayer);
                    holder3.text_add_money = (TextView) convertView.findViewById(R.id.text_add_money);
                    convertView.setTag(holder3);
                } else {
                    holder3 = (ViewHolder3) convertView.getTag();
                }
                if (bean != null && bean.getTitle() != null) {
                    try {
                        //设置数据
                        holder3.cb_select.setChecked(bean.isCheck);
                        holder3.tv_video_title.setText(textFount(bean.getTitle(), searchStr));
                        if (bean.isRead()) {
                            holder3.tv_video_title.setTextColor(mContext.getResources().getColor(R.color.tvGray));
                        } else {
                            holder3.tv_video_title.setTextColor(mContext.getResources().getColor(R.color.tvBlack));
                        }
                        holder3.tv_video_addtime.setText(DateUtil.DatetimeDisplay(bean.getAddtime()));
                        holder3.tv_video_author.setText(bean.getAlias());
                        holder3.tv_video_pageview.setText(bean.getClick());
                        if (Integer.parseInt(bean.getComment()) == 0) {
                            holder3.text_comment.setText("");
                        } else {
                            holder3.text_comment.setText(bean.getComment() + "评论");
                        }
                        if (!TextUtils.isEmpty(bean.getQuota_des())){
                            holder3.text_add_money.setText(bean.getQuota_des());
                        }
                        holder3.tv_video_second.setText(DateUtil.getTime(Integer.parseInt(bean.getDuration())));
                        // Every non-empty tuijian hides the add time, and only "1" also hides the
                        // lost-interest button. An empty tuijian shows that button.
                        if (!TextUtils.isEmpty(bean.getTuijian())) {
                            switch (bean.getTuijian()) {
                                case "1":
                                    holder3.text_top_news.setText("置顶");
                                    holder3.text_top_news.setVisibility(View.VISIBLE);
                                    holder3.tv_video_addtime.setVisibility(View.GONE);
                                    holder3.rl_lost_interest.setVisibility(View.GONE);
                                    break;
                                case "2":
                                    holder3.text_top_news.setText("热点");
                                    holder3.text_top_news.setVisibility(View.VISIBLE);
                                    holder3.tv_video_addtime.setVisibility(View.GONE);
                                    break;
                                default:
                                    holder3.text_top_news.setVisibility(View.GONE);
                                    holder3.tv_video_addtime.setVisibility(View.GONE);
                                    break;
                            }
                        } else {
                            holder3.text_top_news.setVisibility(View.GONE);
                            holder3.rl_lost_interest.setVisibility(View.VISIBLE);
                        }
                        if (gone.equals("gone")) {
                            holder3.rl_lost_interest.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext, e);
                    }

                }

                 /*
                删除
                */
                if (flage) {
                    holder3.cb_select.setVisibility(View.VISIBLE);
                } else {
                    holder3.cb_select.setVisibility(View.GONE);
                }

                 /*
                  item点击事件
                  */
                final ViewHolder3 holder5 = holder3;
                // In edit mode a tap toggles the selection. Otherwise, only when the article id is
                // non-null, it opens VideoPlayerActivity and logs "news_click" with the video
                // type. It then records both kinds of history, greys the title, marks the bean
                // read and sends loginByPost.
                holder3.ll_video_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (flage) {
                                if (bean.isCheck) {
                                    bean.isCheck = false;
                                    holder5.cb_select.setChecked(false);
                                } else {
                                    bean.isCheck = true;
                                    holder5.cb_select.setChecked(true);
                                }
                                onClickCallBack.OnClickCallBack(true);
                            } else {
                                if (bean.getArticleId() != null) {
                                    VideoPlayerActivity.startVideoActivity(mContext, bean.getQuota(),bean.getArticleId(),bean.getRequest_id());
                                    Map<String, String> newsMap = new HashMap<>();
                                    newsMap.put("type", "视频");
                                    newsMap.put("newsId", bean.getArticleId());
                                    MobclickAgent.onEvent(mContext, "news_click", newsMap);
                                    FunctionManage.addHistory(bean.getArticleId(),DateUtil.getNowTime(),bean.getRequest_id());
                                    // 添加浏览历史
                                    browsingHistoryDao.insertOrReplace(new BrowsingHistory(bean.getArticleId()));
                                    holder5.tv_video_title.setTextColor(mContext.getResources().getColor(R.color.tvGray));
                                    bean.setRead(true);
                                    if (bean.getFromid() == null) {
                                        BeijTimeModel.getInstant().loginByPost("","click");
                                    } else {
                                        BeijTimeModel.getInstant().loginByPost(bean.getFromid(),"click");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(mContext, e);
                        }
                    }
                });
                // For i_type "4", the thumbnail comes from the first sourceurl entry, or else from
                // the first imgsrc entry. Other types always load imgsrc's first entry and also
                // the author's head image when present. An empty imgsrc throws here and only the
                // catch's print runs.
                try {
                    if (!((BaseActivity) mContext).isFinishing()) {
                        if (Objects.requireNonNull(bean).getI_type().equals("4")) {
                            if (bean.getSourceurl() != null) {
                                Glide.with(mContext).load(bean.getSourceurl().get(0)).asBitmap().placeholder(R.drawable.kh_img_default).into(holder3.iv_video_img);
                            } else if (bean.getImgsrc() != null && bean.getImgsrc().size() > 0) {
                                Glide.with(mContext).load(bean.getImgsrc().get(0)).asBitmap().placeholder(R.drawable.kh_img_default).into(holder3.iv_video_img);
                            }
                        } else {
                            Glide.with(mContext).load(bean.getImgsrc().get(0)).asBitmap().placeholder(R.drawable.kh_img_default).into(holder3.iv_video_img);
                            if (bean.getHeadimg() != null && bean.getHeadimg().size() > 0) {
                                Glide.with(mContext).load(bean.getHeadimg().get(0)).asBitmap().placeholder(R.drawable.ic_launcher).into(holder3.iv_author_headImg);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder3.rl_lost_interest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        FitPopupUtil fitPopupUtil = new FitPopupUtil((Activity) mContext);
                        fitPopupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                            @Override
                            public void onClick(List<String> listNo) {
                                if (listNo.size() == 0) {
                                    fitPopupUtil.mPopupWindow.dismiss();
                                } else {
                                    onDeleteCallBack.OnDeleteCallBack(true, bean, listNo);
                                }
                            }
                        });
                        fitPopupUtil.showPopup(view);
                    }
                });
                // The add time, comment and embedded player are hidden for every video row. i_type
                // "4" rows replace the author with "广告" and hide the page views. Other rows show
                // the page views and prepare the player with videosrc when it is non-null.
                // setVideoImageDisplayType is static and so affects the player class as a whole,
                // and positionInList records this row's index on the player.
                if (Objects.requireNonNull(bean).getI_type().equals("4")) {
                    holder3.tv_video_addtime.setVisibility(View.GONE);
                    holder3.text_comment.setVisibility(View.GONE);
                    holder3.tv_video_pageview.setVisibility(View.GONE);
                    holder3.jzVideoPlayerStandard.setVisibility(View.GONE);
                    holder3.tv_video_author.setText("广告");
                } else {
                    holder3.tv_video_addtime.setVisibility(View.GONE);
                    holder3.text_comment.setVisibility(View.GONE);
                    holder3.tv_video_pageview.setVisibility(View.VISIBLE);
                    holder3.jzVideoPlayerStandard.setVisibility(View.GONE);
                    if (bean.getVideosrc() != null) {
                        holder3.jzVideoPlayerStandard.setUp(bean.getVideosrc(), 1, "",
                                position, bean, mContext, ((BaseActivity) mContext).getFragmentManager(), bean.getRequest_id());
                    }
                    JZVideoPlayer.setVideoImageDisplayType(1);
                    holder3.jzVideoPlayerStandard.positionInList = position;
                }
                // Listens for "secGone<position>" and "secVisible<position>" to hide or show this
                // row's duration box. For example, the row at position 3 reacts to "secGone3" and
                // "secVisible3". Each bind replaces the row's previous subscription.
                if (holder5.secSubscription != null) {
                    // Without this, a recycled row view would still answer events for the position
                    // it showed before. A "secGone" sent for that old position would then hide the
                    // duration box of the item now on screen.
                    holder5.secSubscription.unsubscribe();
                }
                holder5.secSubscription = RxBus.getDefault().toObservable(String.class).subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (s.equals(String.valueOf("secGone" + position))) {
                            holder5.ll_video_second.setVisibility(View.GONE);
                        } else if (s.equals(String.valueOf("secVisible" + position))) {
                            holder5.ll_video_second.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
            }
            // The image-group layout, which shows the first image, the author, a picture count and
            // the usual meta row.
            case 4: { // 图片组 item
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.kh_img_list_item, null);
                    holder4 = new ViewHolder4();
                    holder4.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
                    holder4.iv_author_headImg = (CircleImageView) convertView.findViewById(R.id.iv_author_headImg);
                    holder4.ll_img_item = (LinearLayout) convertView.findViewById(R.id.ll_img_item);
                    holder4.ll_img_number = (LinearLayout) convertView.findViewById(R.id.ll_img_number);
                    holder4.tv_img_number = (TextView) convertView.findViewById(R.id.tv_img_number);
                    holder4.iv_first_img = (ImageView) convertView.findViewById(R.id.iv_first_img);
                    holder4.tv_img_author = (TextView) convertView.findViewById(R.id.tv_img_author);
                    holder4.tv_img_pageview = (TextView) convertView.findViewById(R.id.tv_img_pageview);
                    holder4.tv_img_title = (TextView) convertView.findViewById(R.id.tv_img_title);
                    holder4.tv_img_comment = (TextView) convertView.findViewById(R.id.tv_img_comment);
                    holder4.tv_img_addtime = (TextView) convertView.findViewById(R.id.tv_img_addtime);
                    holder4.rl_lost_interest = (RelativeLayout) convertView.findViewById(R.id.rl_lost_interest);
                    holder4.text_top_news = (TextView) convertView.findViewById(R.id.text_top_news);
                    holder4.text_add_money = (TextView) convertView.findViewById(R.id.text_add_money);
                    convertView.setTag(holder4);
                } else {
                    holder4 = (ViewHolder4) convertView.getTag();
                }
                if (bean != null && bean.getTitle() != null) {
                    try {
                        // Here the tuijian and gone rules run before the fields are filled. They
                        // take effect even if a later step, such as parsing the comment count,
                        // throws.
                        if (!TextUtils.isEmpty(bean.getTuijian())) {
                            switch (bean.getTuijian()) {
                                case "1":
                                    holder4.text_top_news.setText("置顶");
                                    holder4.text_top_news.setVisibility(View.VISIBLE);
                                    holder4.tv_img_addtime.setVisibility(View.GONE);
                                    holder4.rl_lost_interest.setVisibility(View.GONE);
                                    break;
                                case "2":
                                    holder4.text_top_news.setText("热点");
                                    holder4.text_top_news.setVisibility(View.VISIBLE);
                                    holder4.tv_img_addtime.setVisibility(View.GONE);
                                    break;
                                default:
                                    holder4.text_top_news.setVisibility(View.GONE);
                                    holder4.tv_img_addtime.setVisibility(View.GONE);
                                    break;
                            }
                        } else {
                            holder4.text_top_news.setVisibility(View.GONE);
                            holder4.rl_lost_interest.setVisibility(View.VISIBLE);
                        }
                        if (gone.equals("gone")) {
                            holder4.rl_lost_interest.setVisibility(View.GONE);
                        }
                        //设置数据
                        holder4.cb_select.setChecked(bean.isCheck);
                        if (Integer.parseInt(bean.getComment()) == 0) {
                            holder4.tv_img_comment.setText("");
                        } else {
                            holder4.tv_img_comment.setText(bean.getComment() + "评论");
                        }

                        // Whenever quota_des is non-empty it is set as the text and the view is
                        // made invisible. An empty quota_des leaves both as the previous item left
                        // them.
                        if (!TextUtils.isEmpty(bean.getQuota_des())){
                            holder4.text_add_money.setVisibility(View.INVISIBLE);
                            holder4.text_add_money.setText(bean.getQuota_des());
                        }

                        holder4.tv_img_title.setText(textFount(bean.getTitle(), searchStr));
                        if (bean.isRead()) {
                            holder4.tv_img_title.setTextColor(mContext.getResources().getColor(R.color.tvGray));
                        } else {
                            holder4.tv_img_title.setTextColor(mContext.getResources().getColor(R.color.tvBlack));
                        }

                        holder4.tv_img_addtime.setText(DateUtil.DatetimeDisplay(bean.getAddtime()));
                        holder4.tv_img_author.setText(bean.getAlias());
                        holder4.tv_img_pageview.setText(bean.getClick());
                        // The count label is the number of image URLs followed by "图". For
                        // example, five entries give "5图". A null or empty list leaves the old
                        // label.
                        if (bean.getImgsrc() != null && bean.getImgsrc().size() > 0) {
                            holder4.tv_img_number.setText(bean.getImgsrc().size() + "图");
                        }
                         /*
                         删除
                         */
                        if (flage) {
                            // Unlike the other layouts, the checkbox, click listener and
                            // lost-interest listener are set inside the try and the title check.
                            // They run only when filling got this far.
                            holder4.cb_select.setVisibility(View.VISIBLE);
                        } else {
                            holder4.cb_select.setVisibility(View.GONE);
                        }


                        final ViewHolder4 holder5 = holder4;
                        // Outside edit mode, a tap opens ImagePagerActivity and logs the
                        // "news_click" event even when the article id is null. History and read
                        // state are updated only when the id is non-null. No loginByPost call is
                        // made for this type.
                        holder4.ll_img_item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (flage) {
                                        if (bean.isCheck) {
                                            bean.isCheck = false;
                                            holder5.cb_select.setChecked(false);
                                        } else {
                                            bean.isCheck = true;
                                            holder5.cb_select.setChecked(true);
                                        }
                                        onClickCallBack.OnClickCallBack(true);
                                    } else {
                                        ImagePagerActivity.startImagePagerActivity(mContext, bean.getQuota(),
                                                bean.getArticleId(), bean.getRequest_id());
                                        Map<String, String> newsMap = new HashMap<>();
                                        newsMap.put("type", "图片");
                                        newsMap.put("newsId", bean.getArticleId());
                                        MobclickAgent.onEvent(mContext, "news_click", newsMap);
                                        if (bean.getArticleId() != null) {
                                            // 添加浏览历史
                                            FunctionManage.addHistory(bean.getArticleId(), DateUtil.getNowTime(),bean.getRequest_id());
                                            browsingHistoryDao.insertOrReplace(new BrowsingHistory(bean.getArticleId()));
                                            holder5.tv_img_title.setTextColor(mContext.getResources().getColor(R.color.tvGray));
                                            bean.setRead(true);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    MobclickAgent.reportError(mContext, e);
                                }
                            }
                        });
                        // The first image is imgsrc's first entry, loaded only while the activity
                        // is not finishing. The author head image is loaded only when headimg has
                        // entries.
                        if (!((BaseActivity) mContext).isFinishing()) {
                            Glide.with(mContext).load(bean.getImgsrc().get(0)).asBitmap().placeholder(R.drawable.kh_img_default).into(holder4.iv_first_img);
                        }
                        if (bean.getHeadimg() != null && bean.getHeadimg().size() > 0)
                            Glide.with(mContext).load(bean.getHeadimg().get(0)).asBitmap().placeholder(R.drawable.ic_launcher).into(holder4.iv_author_headImg);
                        holder4.rl_lost_interest.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                FitPopupUtil fitPopupUtil = new FitPopupUtil((Activity) mContext);
                                fitPopupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                                    @Override
                                    public void onClick(List<String> listNo) {
                                        if (listNo.size() == 0) {
                                            fitPopupUtil.mPopupWindow.dismiss();
                                        } else {
                                            onDeleteCallBack.OnDeleteCallBack(true, bean, listNo);
                                        }
                                    }
                                });
                                fitPopupUtil.showPopup(view);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext, e);
                    }
                }
                break;
            }
            // The message layout: a single CustomBanner that cycles through the bean's message
            // list.
            case 5: { // 消息 item
                ViewHolder5 holder5;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.kh_home_list_item_message, null);
                    holder5 = new ViewHolder5();
                    holder5.msg_banner = (CustomBanner) convertView.findViewById(R.id.msg_banner);
                    convertView.setTag(holder5);
                } else {
                    holder5 = (ViewHolder5) convertView.getTag();
                }
                if (bean != null) {
                    try {
                        // The banner pages are rebuilt on every bind from bean.getMsgBean().
                        // createView inflates one message_banner view per page, and updateUI fills
                        // it from that page's DataBean.
                        holder5.msg_banner.setScrollDuration(300);
                        holder5.msg_banner.setPages(new CustomBanner.ViewCreator<MainMsgBean.DataBean>() {
                            @Override
                            public View createView(Context context, int position) {
                                return LayoutInflater.from(context).inflate(R.layout.message_banner, null);
                            }

                            @Override
                            public void updateUI(Context context, View view, int position, MainMsgBean.DataBean msgBean) {
                                TextView mTvMsgNickName = (TextView) view.findViewById(R.id.tv_msg_nickname);
                                ImageView mIvMsgHeadImg = (ImageView) view.findViewById(R.id.iv_msg_headimg);
                                ImageView mIvMsgIcon = (ImageView) view.findViewById(R.id.iv_msg_icon);
                                TextView mTvMsgTime = (TextView) view.findViewById(R.id.tv_msg_time);
                                TextView mTvMsgTitle = (TextView) view.findViewById(R.id.tv_msg_title);
                                TextView mTvMsgContent = (TextView) view.findViewById(R.id.tv_msg_content);
                                mTvMsgNickName.setText(msgBean.getAlias());
                                mTvMsgTime.setText(DateUtil.DatetimeDisplay(msgBean.getC_time()));
                                mTvMsgTitle.setText(msgBean.getTitle());
                                mTvMsgContent.setText(msgBean.getContent());
                                // The head portrait is cropped to a circle by
                                // CropCircleTransformation. It loads only when the activity is not
                                // finishing and the portrait URL is non-null.
                                if (!((BaseActivity)mContext).isFinishing() && msgBean.getHeadPortrait() != null) {
                                    Glide
                                            .with(mContext)
                                            .load(msgBean.getHeadPortrait())
                                            .bitmapTransform(new CropCircleTransformation(mContext))
                                            .placeholder(R.drawable.ic_launcher)
                                            .into(mIvMsgHeadImg);
                                }
                                // A type of "1" picks one icon and every other value picks the
                                // other. getType() must be non-null here.
                                if (msgBean.getType().equals("1")) {
                                    mIvMsgIcon.setBackgroundResource(R.drawable.iv_msg_iconr);
                                } else {
                                    mIvMsgIcon.setBackgroundResource(R.drawable.iv_msg_icon);
                                }
                            }
                        }, bean.getMsgBean());
                        // Turning is started again on every bind with 3000 as its argument.
                        holder5.msg_banner.startTurning(3000);
                        // Type "14" opens InvitationFriendsThreeActivity and types "19", "20" and
                        // "21" open ac_url in FoundWebViewActivity. Each goes to LoginWxActivity
                        // when there is no user id. An empty ac_url does nothing, and any other
                        // type is ignored.
                        holder5.msg_banner.setOnPageClickListener(new CustomBanner.OnPageClickListener<MainMsgBean.DataBean>() {
                            @Override
                            public void onPageClick(int position, MainMsgBean.DataBean msgBean) {
                                switch (msgBean.getType()) {
                                    case "14":
                                        if (!TextUtils.isEmpty(SetData.getUserID())) {
                                            mContext.startActivity(new Intent(mContext, InvitationFriendsThreeActivity.class));
                                        } else {
                                            mContext.startActivity(new Intent(mContext, LoginWxActivity.class));
                                        }
                                        break;
                                    case "19":
                                    case "20":
                                    case "21":
                                        if (!TextUtils.isEmpty(SetData.getUserID())) {
                                            if (msgBean.getAc_url() != null && !TextUtils.isEmpty(msgBean.getAc_url())) {
                                                FoundWebViewActivity.goFoundWebView(mContext, msgBean.getAc_url(), "");
                                            }
                                        } else {
                                            mContext.startActivity(new Intent(mContext, LoginWxActivity.class));
                                        }
                                        break;
                                }

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            // This branch has no try block. A null getNativeAdModel() throws out of getView, so
            // every DK_small_tpl item must carry a native model.
            case 6: {   // 信息流广告 item, type = DK_small_tpl
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.kh_ad_list_item_small, null);
                    holder6 = new ViewHolder6();
                    holder6.tv_home_list_title = (TextView) convertView.findViewById(R.id.tv_home_list_title);
                    holder6.iv_ad_type = (ImageView) convertView.findViewById(R.id.iv_ad_type);
                    holder6.rl_lost_interest = (RelativeLayout) convertView.findViewById(R.id.rl_lost_interest);
                    holder6.iv_home_list_img = (ImageView) convertView.findViewById(R.id.iv_home_list_img);
                    holder6.layout_album_list = (LinearLayout) convertView.findViewById(R.id.layout_album_list);
                    convertView.setTag(holder6);
                } else {
                    holder6 = (ViewHolder6) convertView.getTag();
                }
                if (null != bean) {
                    final NativeAdModel nativeAdModel = bean.getNativeAdModel();
                    holder6.tv_home_list_title.setText(nativeAdModel.getTitle());

                    if (!((BaseActivity) mContext).isFinishing()) {
                        Glide.with(mContext).load(nativeAdModel.getImageUrl()).asBitmap().placeholder(R.drawable.kh_img_default).into(holder6.iv_home_list_img);
                    }
                    // onDisplay and the "SignInAdList" exposure event run on every bind, so each
                    // time the row comes back on screen is reported again.
                    nativeAdModel.onDisplay(holder6.layout_album_list);
                    FunctionManage.foundBuriedPoint(mContext, "statistic_data", "曝光", "SignInAdList");
                    // A tap is passed to the native model's own click handling and then logged.
                    // flage is not checked, so edit mode does not change what a tap on this row
                    // does.
                    holder6.layout_album_list.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            nativeAdModel.onClick(view);
                            FunctionManage.foundBuriedPoint(mContext, "statistic_data", "点击", "SignInAdList");
                        }
                    });
                    // The popup receives the item's i_type. An empty reason list only dismisses
                    // it, and a non-empty list goes to onDeleteCallBack with this row's bean.
                    holder6.rl_lost_interest.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FitPopupUtil fitPopupUtil = new FitPopupUtil((Activity) mContext, bean.getI_type());
                            fitPopupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                                @Override
                                public void onClick(List<String> listNo) {
                                    if (listNo.size() == 0) {
                                        fitPopupUtil.mPopupWindow.dismiss();
                                    } else {
                                        onDeleteCallBack.OnDeleteCallBack(true, bean, listNo);
                                    }
                                }
                            });
                            fitPopupUtil.showPopup(view);
                        }
                    });
                }
                break;
            }
        }
        // Every id from getItemViewType has a case that inflates when convertView is null, so the
        // returned row is never null.
        return convertView;
    }

    /**
     * 设置部分字体不同颜色
     *
     * @param allStr  全文本
     * @param colorStr 需要颜色的部分文本
     */
    private SpannableStringBuilder textFount(String allStr, String colorStr) {
        // Only the first match is colored red, and the span is exclusive at both ends, so text
        // inserted at its edges is not colored. For example, "hello world" with "world" gives
        // indexOf 6, and the span covers 6 to 11. When colorStr does not occur, indexOf returns -1
        // and the plain text comes back unchanged. colorStr must be non-null.
        SpannableStringBuilder builder = new SpannableStringBuilder(allStr);
        int startIndex = allStr.indexOf(colorStr);
        if (startIndex >= 0){
            builder.setSpan(new ForegroundColorSpan(Color.RED), startIndex, startIndex +
                    colorStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    private void startWeb(String news_id, String url) {
        // An id of "23" opens FoundWebViewActivity with an empty URL and "2008" as its third
        // argument. Any other id opens the given URL with an empty third argument. news_id must be
        // non-null, since equals is called on it.
        if (news_id.equals("23")) {
            FoundWebViewActivity.goFoundWebView(mContext, "", "2008");
        } else {
            FoundWebViewActivity.goFoundWebView(mContext, url, "");
        }
    }

    /**
     * Views of the kuaixun_tpl row, found once at inflate time and kept in the row's tag, so
     * rebinding does no findViewById lookups.
     */
    static class ViewHolder2 {
        RelativeLayout rl_lost_interest;
        View layout_album_list;
        TextView tv_home_list_title;
        ImageView tv_home_list_img;
        TextView text_time;
        TextView text_comment;
        TextView text_top_news;
        TextView text_pageview;
        TextView text_source;
        CheckBox cb_select;
        View small_line;
        TextView text_add_money;
        ImageView iv_high_share;
        ImageView iv_hs_wxf;
    }

    /**
     * Views of the datu_tpl row. iv_ad_type is shown only for rows whose content comes from
     * getAd() or getNativeAdModel().
     */
    static class ViewHolder1 {
        RelativeLayout rl_lost_interest;
        View layout_album_list;
        TextView tv_home_list_title;
        ImageView iv_ad_type;
        ImageView tv_home_list_img;
        TextView text_pageview;
        CheckBox cb_select;
        TextView text_time;
        TextView text_source;
        TextView text_top_news;
        TextView text_comment;
        TextView text_add_money;
    }

    /**
     * Views of the three_tpl row. The three image slots are filled in the order tv_home_list_img,
     * tv_home_list_img1, tv_home_list_img2 from the first three URLs.
     */
    static class ViewHolder {
        RelativeLayout rl_lost_interest;
        View layout_album_list;
        TextView tv_home_list_title;
        ImageView iv_ad_type;
        TextView text_time;
        TextView text_comment;
        TextView text_top_news;
        TextView text_pageview;
        TextView text_source;
        ImageView tv_home_list_img1;
        ImageView tv_home_list_img;
        ImageView tv_home_list_img2;
        CheckBox cb_select;
        TextView text_add_money;
        ImageView iv_high_share;
        ImageView iv_hs_wxf;
    }

    /**
     * Views of the video_tpl row, plus the RxBus subscription tied to this row view.
     */
    static class ViewHolder3 {
        CircleImageView iv_author_headImg;
        TextView tv_video_title;
        TextView tv_video_author;
        TextView tv_video_addtime;
        TextView tv_video_pageview;
        RelativeLayout rl_lost_interest;
        TextView text_top_news;
        TextView text_comment;
        ImageView iv_video_img;
        View ll_video_item;
        LinearLayout ll_video_second;
        TextView tv_video_second;
        CheckBox cb_select;
        VideoListStandard jzVideoPlayerStandard;
        TextView text_add_money;
        /**
         * Kept on the holder, which lives as long as the row view, so the next bind of the same
         * view can unsubscribe the one made for its previous position.
         */
        Subscription secSubscription;
    }

    /**
     * Views of the img_tpl row. tv_img_number shows the picture count built from imgsrc's size.
     */
    static class ViewHolder4 {
        ImageView iv_first_img;
        CircleImageView iv_author_headImg;
        TextView tv_img_title;
        TextView tv_img_author;
        TextView tv_img_addtime;
        TextView tv_img_comment;
        TextView tv_img_pageview;
        TextView tv_img_number;
        CheckBox cb_select;
        RelativeLayout rl_lost_interest;
        LinearLayout ll_img_number;
        TextView text_top_news;
        LinearLayout ll_img_item;
        TextView text_add_money;
    }

    /**
     * The msg_tpl row holds only the banner. Each page's views are looked up in updateUI as the
     * page is filled.
     */
    static class ViewHolder5 {
        CustomBanner msg_banner;
    }

    /*信息流广告holder*/
    static class ViewHolder6 {
        /**
         * layout_album_list is typed LinearLayout here, while the other holders use View. It
         * receives both onDisplay and the click listener.
         */
        TextView tv_home_list_title;
        ImageView iv_ad_type;
        ImageView iv_home_list_img;
        RelativeLayout rl_lost_interest;
        LinearLayout layout_album_list;
    }
}
