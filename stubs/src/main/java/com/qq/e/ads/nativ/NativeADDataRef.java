/**
 * Stand-in for the Tencent GDT ad SDK (not served): the ad data the app reads. The stand-in never
 * delivers an ad, so nothing implements it.
 */
package com.qq.e.ads.nativ;

import android.view.View;

import java.util.List;

public interface NativeADDataRef {

    int getAdPatternType();

    String getTitle();

    String getDesc();

    String getImgUrl();

    List<String> getImgList();

    void onExposured(View view);

    void onClicked(View view);
}
