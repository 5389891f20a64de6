/*
 * Builds two ready-made view animations for callers to start.
 */
package com.telnono.quanmin.app.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {

    //淡出
    public static Animation alphaAnimation() {
        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(500);
        return alphaAnimation;
    }

    //左右晃动 counts 次
    public static Animation shakeAnimation(int counts) {
        // CycleInterpolator(counts) runs a sine over the 10 px move, so the view swings between
        // -10 and +10 px, counts times in 3000 ms; counts 3 gives one swing per second.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(3000);
        return translateAnimation;
    }
}
