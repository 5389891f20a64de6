package com.telnono.quanmin.app.server.net.control;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

/**
 * Base of every screen: its context, the soft keyboard and the swipe-back settings.
 * Swipe-back is a device gesture; its settings are only kept here.
 */
public abstract class BaseNetActivity extends FragmentActivity implements AdapterView.OnItemClickListener {
    protected Context mContext;
    private final SwipeBackLayout swipeBackLayout = new SwipeBackLayout();
    private boolean swipeBackEnable = true;
    private float sensitivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /** Hides the soft keyboard if it is open. */
    public void hideSoftInputFromWindow() {
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    public void setSensitivity(float sensitivity) {
        this.sensitivity = sensitivity;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public static class SwipeBackLayout {
        private int edgeSize;
        private int swipeMode;
        private int edgeTracking;

        public void setEdgeSize(int edgeSize) {
            this.edgeSize = edgeSize;
        }

        public void setSwipeMode(int swipeMode) {
            this.swipeMode = swipeMode;
        }

        public void setEdgeTrackingEnabled(int edgeTracking) {
            this.edgeTracking = edgeTracking;
        }
    }
}
