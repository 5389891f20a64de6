/**
 * Stand-in for the AdView aggregated ad SDK (not served): every splash request answers "no ad"
 * through onAdFailed, posted on the main thread, unless the requesting screen is already
 * finishing (a closed splash gets no answer, as with a real ad that comes too late).
 */
package com.alldk.juhe_sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.alldk.juhe_sdk.interfaces.AdViewSplashListener;

public class AdViewSplashManager {

    private static final AdViewSplashManager INSTANCE = new AdViewSplashManager();

    public static AdViewSplashManager getInstance(Context context) {
        return INSTANCE;
    }

    public void requestAd(final Context context, String key, ViewGroup container, AdViewSplashListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                listener.onAdFailed(key);
            }
        });
    }

    public void timeoutReport(String key) {
    }

    public void destory() {
    }
}
