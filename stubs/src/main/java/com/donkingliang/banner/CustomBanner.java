/**
 * Stand-in for CustomBanner (not served): a pager of the pages that the ViewCreator makes and
 * fills from the data list; a tap on a page calls the page click listener, and startTurning moves
 * to the next page at the given interval until stopTurning. Inflatable from XML.
 */
package com.donkingliang.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CustomBanner<T> extends FrameLayout {

    public interface ViewCreator<T> {

        View createView(Context context, int position);

        void updateUI(Context context, View view, int position, T data);
    }

    public interface OnPageClickListener<T> {

        void onPageClick(int position, T data);
    }

    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<T> data = new ArrayList<>();
    private OnPageClickListener<T> clickListener;
    private long interval;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // From the last page this jumps back to page 0 across all pages, whereas the library's
            // banner keeps scrolling forward in an endless loop.
            if (data.size() > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % data.size());
            handler.postDelayed(this, interval);
        }
    };

    public CustomBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPages(final ViewCreator<T> creator, List<T> list) {
        data = list == null ? new ArrayList<T>() : list;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View page = creator.createView(getContext(), position);
                creator.updateUI(getContext(), page, position, data.get(position));
                page.setOnClickListener(v -> {
                    if (clickListener != null) clickListener.onPageClick(position, data.get(position));
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setOnPageClickListener(OnPageClickListener<T> listener) {
        clickListener = listener;
    }

    /**
     * The duration is ignored here, so page changes use the ViewPager's default speed; the library
     * applies it to the pager's scroller.
     */
    public void setScrollDuration(int duration) {
    }

    public void startTurning(long interval) {
        this.interval = interval;
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, interval);
    }

    public void stopTurning() {
        handler.removeCallbacks(turn);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTurning();
        super.onDetachedFromWindow();
    }
}
