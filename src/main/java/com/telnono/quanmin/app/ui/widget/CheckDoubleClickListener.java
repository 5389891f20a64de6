package com.telnono.quanmin.app.ui.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes clicks on; a second click on the same view within a second is dropped.
 */
public class CheckDoubleClickListener implements View.OnClickListener {
    private final OnCheckDoubleClick checkDoubleClick;
    private View lastView;
    private long lastTime;

    public CheckDoubleClickListener(OnCheckDoubleClick checkDoubleClick) {
        this.checkDoubleClick = checkDoubleClick;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (v == lastView && now - lastTime < 1000) {
            return;
        }
        lastView = v;
        lastTime = now;
        checkDoubleClick.onCheckDoubleClick(v);
    }
}
