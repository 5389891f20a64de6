/**
 * Stand-in for the PC ad SDK (not served): the reason given with "no ad".
 */
package com.android.adsdk.flowinfo;

public class PCNativeAdError {
}
