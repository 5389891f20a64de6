/**
 * Stand-in for the Tencent GDT ad SDK (not served): its logger, writing to the log.
 */
package com.qq.e.comm.util;

import android.util.Log;

public class GDTLogger {

    public static void d(String msg) {
        Log.d("GDT", msg);
    }
}
