/**
 * Stand-in for the AdView aggregated ad SDK (not served): the ad data the app reads. The stand-in
 * never delivers an ad, so nothing implements it.
 */
package com.alldk.juhe_sdk.model.natives;

import android.view.View;

import java.util.List;

public interface NativeAdModel {

    String getTitle();

    String getDescription();

    String getImageUrl();

    List<String> getMultiPicUrls();

    void onDisplay(View view);

    void onClick(View view);
}
