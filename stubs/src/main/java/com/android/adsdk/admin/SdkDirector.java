/**
 * Stand-in for the PC ad SDK (not served): every request answers "no ad" through the listener's
 * onNoAD, posted on the main thread.
 */
package com.android.adsdk.admin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.adsdk.flowinfo.PCNativeAd;
import com.android.adsdk.flowinfo.PCNativeAdError;

public class SdkDirector {

    public interface pcAdListener {

        void onADSuccess(PCNativeAd ad);

        void onNoAD(PCNativeAdError error);

        void onADFailure(PCNativeAdError error);
    }

    public static SdkDirector getInstance(Context context, SdkBuilder builder) {
        return new SdkDirector();
    }

    public void getAd(Context context, PCAdSlotBean slot, pcAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new PCNativeAdError()));
    }
}
