/**
 * Stand-in for the youth banner 1.4 API (not served): called with the index of the tapped page.
 */
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
