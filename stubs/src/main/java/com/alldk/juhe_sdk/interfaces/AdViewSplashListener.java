/**
 * Stand-in for the AdView aggregated ad SDK (not served): the splash ad callbacks; the stand-in
 * only calls onAdFailed.
 */
package com.alldk.juhe_sdk.interfaces;

import android.view.ViewGroup;

public interface AdViewSplashListener {

    void onAdDisplay(String key);

    void onAdClose(String key);

    void onAdRecieved(String key);

    void onAdFailed(String key);

    void onAdSplashNotifyCallback(String key, ViewGroup view, int ruleTime, int delayTime);

    void onAdClick(String key);
}
