/*
 * A ViewPager adapter with one Glide-loaded ImageView per url. After notifyAdapter it adds one
 * more page at index imgsrc.size() holding the supplied ad view. A tap on any picture flips a
 * single shared visibility flag and reports the new value to the PhotoOnClick listener. That
 * listener has to be registered through getPhotoOnClick before the first tap.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 图片详情页的图片，广告到达后在最后多一页广告
 */
public class ImagePageAdapter extends PagerAdapter {
    private Context mContext;
    private List<String> imgsrc;
    private View adView;
    /**
     * isAd starts false and is only ever set true, in notifyAdapter, so the ad page stays once
     * added.
     */
    private boolean isAd;
    /**
     * One flag for the whole pager: a tap on any page inverts it.
     */
    private boolean isVisibility;
    private PhotoOnClick photoOnClick;

    public interface PhotoOnClick {
        void setPhotoOnClick(boolean isVisibilit);
    }

    public ImagePageAdapter(Context mContext, List<String> imgsrc, View adView) {
        this.mContext = mContext;
        this.imgsrc = imgsrc;
        this.adView = adView;
    }

    public void getPhotoOnClick(PhotoOnClick photoOnClick) {
        this.photoOnClick = photoOnClick;
    }

    //加上广告页
    public void notifyAdapter() {
        isAd = true;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: 4 urls give 4 pages, or 5 after notifyAdapter, the fifth being the ad.
        return isAd ? imgsrc.size() + 1 : imgsrc.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view;
        // The ad page is recognised by position alone; that position exists only after isAd has
        // added the extra page.
        if (position == imgsrc.size()) {
            view = adView;
            // A view can have only one parent, so the ad view is taken out of any earlier
            // container before it is added again.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        } else {
            ImageView imageView = new ImageView(mContext);
            Glide.with(mContext).load(imgsrc.get(position)).into(imageView);
            //点击图片切换全图模式
            imageView.setOnClickListener(v -> {
                isVisibility = !isVisibility;
                photoOnClick.setPhotoOnClick(isVisibility);
            });
            view = imageView;
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // This also detaches the ad view when its page is destroyed, so it can be added again
        // later.
        container.removeView((View) object);
    }
}
