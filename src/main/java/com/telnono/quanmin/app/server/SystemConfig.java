/*
 * Lazily created singleton that holds the package appId and reads the device's ANDROID_ID on
 * demand.
 */
package com.telnono.quanmin.app.server;

import android.provider.Settings;

import com.telnono.quanmin.app.ui.base.BaseApplication;

public class SystemConfig {
    private static SystemConfig instance;
    public String appId = "com.telnono.quanmin.app";

    public static synchronized SystemConfig getInstance() {
        if (instance == null) {
            instance = new SystemConfig();
        }
        return instance;
    }

    /**
     * The device id sent as device_id.
     */
    public String getAppID() {
        // Needs BaseApplication.mApplication to be set before the call; the value is read anew on
        // each call and never cached.
        String id = Settings.Secure.getString(BaseApplication.mApplication.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
