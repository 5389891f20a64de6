/**
 * Stand-in for the AdView aggregated ad SDK (not served): every native ad request answers
 * "no ad" through onAdFailed, posted on the main thread.
 */
package com.alldk.juhe_sdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alldk.juhe_sdk.interfaces.AdViewNativeListener;

public class AdViewNativeManager {

    private static final AdViewNativeManager INSTANCE = new AdViewNativeManager();

    public static AdViewNativeManager getInstance(Context context) {
        return INSTANCE;
    }

    public void requestAd(Context context, String key, int count, AdViewNativeListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailed(key));
    }
}
