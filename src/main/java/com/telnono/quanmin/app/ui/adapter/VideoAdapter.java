/*
 * Binds TitleBean rows of a feed list to item views, drawing either an ad row (type "4" or "5") or
 * a video row with author, counts, duration, thumbnail and an embedded player. CommonAdapter calls
 * convert once per bound row. For each row it switches which widgets are visible, fills text and
 * images, attaches click listeners for the dismiss popup, share button, author area and whole
 * item, and subscribes to RxBus so the duration block can be shown or hidden by position. That
 * subscription is stored as a tag on the duration view, so the next bind of the same holder can
 * cancel it first. A non-empty choice in the dismiss popup goes to the host through
 * OnDeleteVideoCallBack, set with setOnDeleteCallBack.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.view.View;

import cn.jzvd.JZVideoPlayer;

import com.bumptech.glide.Glide;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.VideoListStandard;
import com.telnono.quanmin.app.ui.activity.MediaHomePageActivity;
import com.telnono.quanmin.app.ui.activity.VideoPlayerActivity;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.utils.BeijTimeModel;
import com.telnono.quanmin.app.utils.DateUtil;
import com.telnono.quanmin.app.utils.fitpop.FitPopupUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

public class VideoAdapter extends CommonAdapter<TitleBean> {


    /**
     * Kept alongside the copy passed to super because convert casts it to BaseActivity and
     * Activity, so the adapter is built with an activity context.
     */
    Context mContext;
    /**
     * Passed to both the player's setUp and the share dialog.
     */
    private FragmentManager fragmentManager;

    private OnDeleteVideoCallBack onDeleteCallBack;

    /**
     * Receives isDelete as true, the row's bean and the tags picked in the dismiss popup; convert
     * ignores the boolean result.
     */
    public interface OnDeleteVideoCallBack {
        boolean OnDeleteVideoCallBack(boolean isDelete, TitleBean videoBean, List<String> reason);
    }

    public void setOnDeleteCallBack(OnDeleteVideoCallBack onDeleteCallBack) {
        this.onDeleteCallBack = onDeleteCallBack;
    }

    public VideoAdapter(Context mContext, FragmentManager fragmentManager, ArrayList<TitleBean> mDatas,
                        int itemLayoutId) {
        super(mContext, mDatas, itemLayoutId);
        this.mContext = mContext;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void  convert(final ViewHolder holder, final TitleBean videoBean, final int position) {
        // Fetches the subscriber left by this holder's previous bind. Cancelling it stops a
        // recycled view from still reacting to messages for its old position, and keeps
        // subscribers from piling up with every bind.
        Object oldSubscription = holder.getView(R.id.ll_video_second).getTag(R.id.ll_video_second);
        if (oldSubscription instanceof Subscription) {
            ((Subscription) oldSubscription).unsubscribe();
        }
        try {
            VideoListStandard jzVideoPlayerStandard = holder.getView(R.id.item_videoPlayer);
            // A static setting on JZVideoPlayer, so it applies to every player instance, not only
            // this row.
            JZVideoPlayer.setVideoImageDisplayType(1);
            jzVideoPlayerStandard.positionInList = position;
            // Ad rows hide the video-only widgets and show the ad badge and the dismiss button.
            if (videoBean.getI_type().equals("4") || videoBean.getI_type().equals("5")) {
                holder.getView(R.id.tv_video_comment).setVisibility(View.GONE);
                holder.getView(R.id.iv_video_comment).setVisibility(View.GONE);
                holder.getView(R.id.rl_video_share).setVisibility(View.GONE);
                holder.getView(R.id.ll_video_second).setVisibility(View.GONE);
                holder.getView(R.id.tv_video_author).setVisibility(View.GONE);
                holder.getView(R.id.iv_author_headImg).setVisibility(View.GONE);
                holder.getView(R.id.start).setVisibility(View.GONE);
                jzVideoPlayerStandard.setVisibility(View.GONE);
                holder.getView(R.id.iv_ad_type).setVisibility(View.VISIBLE);
                holder.getView(R.id.rl_lost_interest).setVisibility(View.VISIBLE);
                // The exposure report and the statistic event run on every bind, so scrolling a
                // row back into view reports it again.
                if (videoBean.getI_type().equals("4")) {
                    videoBean.getAd().onExposured(holder.getView(R.id.ll_video_item));
                    FunctionManage.foundBuriedPoint(mContext, "statistic_data", "曝光", "GDT_AD");
                    holder.setText(R.id.tv_video_title, videoBean.getAd().getTitle());
                    holder.setImageBitmap(R.id.iv_video_img, videoBean.getAd().getImgUrl());//直接绑定图片的URL地址，若出现加载问题，可以尝试多开一个线程去加载bitmap，并绑定到holder中
                } else if (videoBean.getI_type().equals("5")) {
                    // Type "5" ads report the impression through their native response, again
                    // against the whole item view.
                    videoBean.getNativeResponse().recordImpression(holder.getView(R.id.ll_video_item));
                    holder.setText(R.id.tv_video_title, videoBean.getNativeResponse().getTitle());
                    holder.setImageBitmap(R.id.iv_video_img, videoBean.getNativeResponse().getImageUrl());//直接绑定图片的URL地址，若出现加载问题，可以尝试多开一个线程去加载bitmap，并绑定到holder中
                }
            } else {
                // Every widget hidden by the ad branch is made visible again here, because the
                // same holder may have shown an ad row before. The player view stays GONE in both
                // branches.
                holder.getView(R.id.ll_video_second).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_video_author).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_video_comment).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_video_comment).setVisibility(View.VISIBLE);
                holder.getView(R.id.rl_video_share).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_author_headImg).setVisibility(View.VISIBLE);
                holder.getView(R.id.start).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_ad_type).setVisibility(View.GONE);
                jzVideoPlayerStandard.setVisibility(View.GONE);
                holder.getView(R.id.rl_lost_interest).setVisibility(View.GONE);
                holder.setText(R.id.tv_video_author, videoBean.getAlias());
                holder.setText(R.id.tv_video_title, videoBean.getTitle());
                // The count appears only when it parses to more than zero, so "0" leaves the text
                // empty. A non-numeric count throws NumberFormatException, which jumps to the
                // catch at the end and skips all later binding for this row.
                if (videoBean.getComment() != null && (Integer.parseInt(videoBean.getComment()) > 0)) {
                    holder.setText(R.id.tv_video_comment, videoBean.getComment());
                } else {
                    holder.setText(R.id.tv_video_comment, "");
                }
                holder.setText(R.id.tv_video_pageview, videoBean.getClick());
                holder.setText(R.id.tv_video_addtime, DateUtil.DatetimeDisplay(videoBean.getAddtime()));
                // A duration that is not an integer also lands in the catch, leaving the listeners
                // and bus subscription unbound.
                holder.setText(R.id.tv_video_second, DateUtil.getTime(Integer.parseInt(videoBean.getDuration())));
                holder.setImageBitmap(R.id.iv_author_headImg, R.drawable.ic_launcher, videoBean.getHeadimg().get(0));
                //直接绑定图片的URL地址，若出现加载问题，可以尝试多开一个线程去加载bitmap，并绑定到holder中
                if (videoBean.getImgsrc() != null && videoBean.getImgsrc().size() > 0) {
                    holder.setImageBitmap(R.id.iv_video_img, videoBean.getImgsrc().get(0));
                }

                // The player is set up only when both a video source and a title are present.
                if (videoBean.getVideosrc() != null && videoBean.getTitle() != null) {
                    jzVideoPlayerStandard.setUp(videoBean.getVideosrc(), 1, videoBean.getTitle(), position, videoBean, mContext, fragmentManager, videoBean.getRequest_id());
                }
                // Loading is skipped while the activity is finishing, since Glide ties the request
                // to that activity's lifecycle.
                if (!((BaseActivity)mContext).isFinishing()) {
                    if(videoBean.getImgsrc() != null && videoBean.getImgsrc().size() > 0) {
                        Glide.with(mContext)
                                .load(videoBean.getImgsrc().get(0))
                                .into(jzVideoPlayerStandard.thumbImageView);
                    }
                }
            }

            // Attached for every row type, though the button is visible only on ad rows.
            holder.getView(R.id.rl_lost_interest).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final FitPopupUtil fitPopupUtil = new FitPopupUtil((Activity) mContext, videoBean.getI_type());
                    fitPopupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                        @Override
                        public void onClick(List<String> tags) {
                            // An empty selection just closes the popup. A non-empty one hands the
                            // tags to the host with isDelete true and leaves the popup open here.
                            if (tags.size() == 0) {
                                fitPopupUtil.mPopupWindow.dismiss();
                            } else {
                                onDeleteCallBack.OnDeleteVideoCallBack(true, videoBean, tags);
                            }
                        }
                    });
                    fitPopupUtil.showPopup(v);
                }
            });
            holder.getView(R.id.rl_video_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FunctionManage.getShareDialog(mContext, fragmentManager, videoBean, "4", "2", videoBean.getQuota(), videoBean.getRequest_id());
                }
            });
            holder.getView(R.id.ll_video_media).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ad rows forward the click to their ad object, and type "4" also logs a click
                    // statistic. Video rows open the author's home page by user id.
                    switch (videoBean.getI_type()) {
                        case "4":
                            videoBean.getAd().onClicked(v);
                            FunctionManage.foundBuriedPoint(mContext, "statistic_data", "点击", "GDT_AD");
                            break;
                        case "5":
                            videoBean.getNativeResponse().handleClick(v);
                            break;
                        default:
                            MediaHomePageActivity.startHomePageActivity(mContext, videoBean.getUserid());
                            break;
                    }
                }
            });

            holder.getView(R.id.ll_video_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ad rows handle clicks as in the author area. Video rows open the player
                    // activity, send an analytics event with the article id, add a history entry
                    // stamped with the current time, and then post a click with the row's fromid.
                    switch (videoBean.getI_type()) {
                        case "4":
                            videoBean.getAd().onClicked(v);
                            FunctionManage.foundBuriedPoint(mContext, "statistic_data", "点击", "GDT_AD");
                            break;
                        case "5":
                            videoBean.getNativeResponse().handleClick(v);
                            break;
                        default:
                            VideoPlayerActivity.startVideoActivity(mContext, videoBean.getQuota(), videoBean.getArticleId(), videoBean.getRequest_id());
                            Map<String, String> map3 = new HashMap<>();
                            map3.put("type", "视频");
                            map3.put("newsId", videoBean.getArticleId());
                            MobclickAgent.onEvent(mContext, "news_click", map3);
                            FunctionManage.addHistory(videoBean.getArticleId(), DateUtil.getNowTime(), videoBean.getRequest_id());
                            String tcid = videoBean.getFromid();
                            // A null fromid is replaced with an empty string before the post.
                            if (null == tcid) {
                                BeijTimeModel.getInstant().loginByPost("", "click");
                            } else {
                                BeijTimeModel.getInstant().loginByPost(videoBean.getFromid(), "click");
                            }
                            break;
                    }
                }
            });

            // Each bind replaces this holder's subscriber with one that reacts to "secGone" or
            // "secVisible" joined with this row's position. For position 3, "secGone3" hides the
            // duration block and "secVisible3" shows it. Matching is exact, so "secGone31" does
            // not affect row 3.
            Subscription subscription = RxBus.getDefault().toObservable(String.class)
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            if (s.equals(String.valueOf("secGone" + position))) {
                                holder.getView(R.id.ll_video_second).setVisibility(View.GONE);
                            } else if (s.equals(String.valueOf("secVisible" + position))) {
                                holder.getView(R.id.ll_video_second).setVisibility(View.VISIBLE);
                            }
                        }
                    });
            // Read back at the start of the next convert on this holder, so it can be cancelled
            // before a new subscriber is attached.
            holder.getView(R.id.ll_video_second).setTag(R.id.ll_video_second, subscription);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            MobclickAgent.reportError(mContext, e);
        }
    }
}
