/**
 * Stand-in for the Baidu feeds ad SDK (not served): the ad data the app reads. The stand-in never
 * delivers an ad, so nothing implements it.
 */
package com.baidu.mobad.feeds;

import android.view.View;

import java.util.List;

public interface NativeResponse {

    String getTitle();

    String getImageUrl();

    List<String> getMultiPicUrls();

    void recordImpression(View view);

    void handleClick(View view);
}
