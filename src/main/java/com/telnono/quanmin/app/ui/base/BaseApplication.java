/*
 * Stores the running Application in a static field once onCreate runs, so code without a Context
 * can reach it.
 */
package com.telnono.quanmin.app.ui.base;

import android.app.Application;

public class BaseApplication extends Application {
    public static BaseApplication mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
    }
}
