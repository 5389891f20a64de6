/*
 * Paints the text with a repeating bitmap shader and slides that shader sideways in an endless
 * loop, so the picture appears to run through the letters. setBitmap must come before start,
 * because each animation frame moves the shader set there. Detaching stops the loop.
 */
package com.telnono.quanmin.app.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Loading text filled with a picture that runs across it.
 */
public class LoadIngTextView extends AppCompatTextView {
    private final Matrix matrix = new Matrix();
    private BitmapShader shader;
    private ValueAnimator animator;

    public LoadIngTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(int resId) {
        shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), resId), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        getPaint().setShader(shader);
    }

    public void start() {
        // Cancels any earlier loop so that only one animator moves the shader.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Shifts the tiled bitmap by the animated share of the width: fraction 0.5 on a
                // 200 px view moves it 100 px. REPEAT tiling fills the gap this uncovers.
                matrix.setTranslate(animation.getAnimatedFraction() * getWidth(), 0);
                shader.setLocalMatrix(matrix);
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }
}
