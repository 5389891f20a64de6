/*
 * Reports whether any network is currently active and connected.
 */
package com.telnono.quanmin.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives a null info, which reads as not connected.
        return info != null && info.isConnected();
    }
}
