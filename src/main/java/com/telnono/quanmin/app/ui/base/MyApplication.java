package com.telnono.quanmin.app.ui.base;

public class MyApplication extends BaseApplication {
    public static MyApplication mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
    }
}
