/**
 * Stand-in for ImmersionBar (not served): a chain of status bar settings; init() sets the status
 * bar colour (when one was given) and, once the window has its views, dark or light status bar
 * text.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.view.View;

public class ImmersionBar {

    private final Activity activity;
    private int colorRes;
    private Boolean darkFont;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarDarkFont(boolean dark) {
        darkFont = dark;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean dark, float alpha) {
        return statusBarDarkFont(dark);
    }

    public ImmersionBar statusBarColor(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public ImmersionBar statusBarView(int viewId) {
        return this;
    }

    public void init() {
        if (colorRes != 0) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
        }
        View decor = activity.getWindow().peekDecorView();
        if (darkFont != null && decor != null) {
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void destroy() {
    }
}
