package com.telnono.quanmin.app.utils;

import android.content.Context;

public class UIUtils {
    /**
     * Adding 0.5 before truncation rounds to the nearest pixel; 10 dip at density 2.75 gives 28.
     */
    public static int dip2Px(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
