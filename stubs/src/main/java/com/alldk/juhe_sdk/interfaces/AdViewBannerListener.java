/**
 * Stand-in for the AdView aggregated ad SDK (not served): the banner ad callbacks; the stand-in
 * only calls onAdFailed.
 */
package com.alldk.juhe_sdk.interfaces;

public interface AdViewBannerListener {

    void onAdReady(String key);

    void onAdFailed(String key);

    void onAdClose(String key);

    void onAdClick(String key);

    void onAdDisplay(String key);
}
