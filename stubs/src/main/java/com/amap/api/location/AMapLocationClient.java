/**
 * Stand-in for the AMap location SDK (served, but it can't run under Robolectric): the client finds no fix and
 * tells its listener so on the main looper, as a device without a fix would (an error location with an empty city).
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.post(() -> {
            if (listener != null) {
                listener.onLocationChanged(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "no location fix"));
            }
        });
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
