/*
 * A ViewPager with no added behaviour; its constructor only forwards the XML attributes.
 */
package com.telnono.quanmin.app.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class SwipeViewPager extends ViewPager {
    public SwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
