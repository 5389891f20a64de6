/*
 * A SwipeRefreshLayout that adds no behaviour of its own; its constructor only passes the XML
 * attributes to the parent.
 */
package com.telnono.quanmin.app.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
