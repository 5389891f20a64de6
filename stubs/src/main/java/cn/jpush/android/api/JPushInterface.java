/**
 * Stand-in for the JPush SDK (not served): no pushes arrive; the registration id is a fixed id
 * made from the app's package name.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "jp" + Integer.toHexString(context.getPackageName().hashCode());
    }
}
