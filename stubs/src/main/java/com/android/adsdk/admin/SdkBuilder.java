/**
 * Stand-in for the PC ad SDK (not served): the kind of ad asked for.
 */
package com.android.adsdk.admin;

public abstract class SdkBuilder {
}
