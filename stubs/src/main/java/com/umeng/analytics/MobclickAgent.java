/**
 * Stand-in for the Umeng analytics SDK (not served): page, event and error reports are only
 * written to the log; nothing is sent anywhere.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    public enum EScenarioType { E_UM_NORMAL }

    public static void reportError(Context context, Throwable e) {
        Log.w("MobclickAgent", "reportError", e);
    }

    public static void onEvent(Context context, String id, String label) {
        Log.i("MobclickAgent", id + " " + label);
    }

    public static void onEvent(Context context, String id, Map<String, String> map) {
        Log.i("MobclickAgent", id + " " + map);
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void openActivityDurationTrack(boolean track) {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }
}
