/**
 * Stand-in for the PC ad SDK (not served): the ad data the app reads. The stand-in never delivers
 * an ad, so nothing implements it.
 */
package com.android.adsdk.flowinfo;

public interface PCNativeAd {

    String getImgUrl();

    String getPvUrl();

    String getCliUrl();

    String getJumpUrl();

    void onAdExposure(String pvUrl);

    void onAdClicked(String cliUrl, String jumpUrl);
}
