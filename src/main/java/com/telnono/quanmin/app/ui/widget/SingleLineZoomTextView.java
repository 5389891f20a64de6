package com.telnono.quanmin.app.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * One line of text, made smaller until it fits the width.
 */
public class SingleLineZoomTextView extends AppCompatTextView {
    public SingleLineZoomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        while (width > 0 && getPaint().getTextSize() > 1 && getPaint().measureText(getText().toString()) > width) {
            getPaint().setTextSize(getPaint().getTextSize() - 1);
        }
    }
}
