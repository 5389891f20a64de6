/**
 * Stand-in for the Umeng analytics SDK (not served): the install channel is always "official".
 */
package com.umeng.analytics;

import android.content.Context;

public class AnalyticsConfig {

    public static String getChannel(Context context) {
        return "official";
    }
}
