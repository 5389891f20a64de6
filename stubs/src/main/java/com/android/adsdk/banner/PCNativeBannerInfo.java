/**
 * Stand-in for the PC ad SDK (not served): asks for a banner ad.
 */
package com.android.adsdk.banner;

import com.android.adsdk.admin.SdkBuilder;

public class PCNativeBannerInfo extends SdkBuilder {
}
