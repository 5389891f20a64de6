/*
 * Keeps the largest text size in mMaxTextSize. On every measure it restores that size, then
 * shrinks a copy of the paint one pixel at a time until the text fits the inner width. Going back
 * to the maximum first lets the text grow again once it gets shorter or the view gets wider.
 */
package com.telnono.quanmin.app.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * One line of text, made smaller until it fits the width.
 */
public class SingleLineZoomTextView extends AppCompatTextView {
    private float mMaxTextSize;

    public SingleLineZoomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(1);
        mMaxTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        mMaxTextSize = getTextSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMaxTextSize);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        TextPaint paint = new TextPaint(getPaint());
        // Example: text 240 px wide at a 24 px size, in a 200 px space, ends near 20 px. The loop
        // stops at 1 px, or at once if there is no width to fit.
        while (width > 0 && paint.getTextSize() > 1 && paint.measureText(getText().toString()) > width) {
            paint.setTextSize(paint.getTextSize() - 1);
        }
        if (paint.getTextSize() != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, paint.getTextSize());
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
