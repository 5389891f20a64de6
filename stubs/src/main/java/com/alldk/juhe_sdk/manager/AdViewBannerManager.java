/**
 * Stand-in for the AdView aggregated ad SDK (not served): the banner view stays empty and every
 * request answers "no ad" through onAdFailed, posted on the main thread.
 */
package com.alldk.juhe_sdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alldk.juhe_sdk.interfaces.AdViewBannerListener;
import com.alldk.juhe_sdk.view.AdViewLayout;

public class AdViewBannerManager {

    private static final AdViewBannerManager INSTANCE = new AdViewBannerManager();

    public static AdViewBannerManager getInstance(Context context) {
        return INSTANCE;
    }

    public AdViewLayout getAdViewLayout(Context context, String key) {
        return new AdViewLayout(context);
    }

    public void requestAd(Context context, String key, AdViewBannerListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailed(key));
    }
}
