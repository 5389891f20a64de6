/*
 * Passes each scroll change of this ScrollView to one registered listener, handing over only the
 * new vertical offset t; the horizontal and old positions are dropped. With no listener set,
 * scrolling works as usual and nothing is reported.
 */
package com.telnono.quanmin.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view that reports its vertical scroll position.
 */
public class InvitationScrollView extends ScrollView {
    private OnScrollListener listener;

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    public InvitationScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScroll(t);
        }
    }
}
