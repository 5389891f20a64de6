package com.telnono.quanmin.app.ui.widget;

import android.os.SystemClock;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Item click listener for BaseQuickAdapter lists; a second tap within a second is dropped, as
 * CheckDoubleClickListener does for views.
 */
public abstract class DoubleRecycleItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    private long lastTime;

    public abstract void onItemClickListener(BaseQuickAdapter adapter, View view, int position);

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        long now = SystemClock.elapsedRealtime();
        if (lastTime != 0 && now - lastTime < 1000) {
            return;
        }
        lastTime = now;
        onItemClickListener(adapter, view, position);
    }
}
