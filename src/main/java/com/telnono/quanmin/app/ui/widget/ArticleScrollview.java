/*
 * A ScrollView that passes every scroll change, after its own handling, to one optional listener
 * along with the view itself. This lets the caller compare the new and old offsets.
 */
package com.telnono.quanmin.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view that reports its scroll position.
 */
public class ArticleScrollview extends ScrollView {
    private OnScrollChangeListener listener;

    public interface OnScrollChangeListener {
        void onScrollChanged(ArticleScrollview scrollView, int l, int t, int oldl, int oldt);
    }

    /**
     * Only the constructor that takes attributes exists, so the view is created by inflating a
     * layout.
     */
    public ArticleScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without a listener, scrolling behaves as in a plain ScrollView.
        if (listener != null) {
            listener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
