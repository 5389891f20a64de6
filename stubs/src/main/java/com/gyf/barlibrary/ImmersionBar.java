/** Stand-in for ImmersionBar (not served), temporary copy in the core branch: the members BaseActivity calls. */
package com.gyf.barlibrary;

import android.app.Activity;

public class ImmersionBar {
    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar();
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont, float alpha) {
        return this;
    }

    public void init() {
    }

    public void destroy() {
    }
}
