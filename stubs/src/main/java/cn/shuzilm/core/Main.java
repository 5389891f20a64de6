/**
 * Stand-in for the shuzilm device-id SDK (not served): the query id is a fixed id made from the
 * app's package name and the channel.
 */
package cn.shuzilm.core;

import android.content.Context;

public class Main {

    public static void setConfig(String key, String value) {
    }

    public static String getQueryID(Context context, String channel, String message) {
        return "szlm" + Integer.toHexString((context.getPackageName() + channel).hashCode());
    }
}
