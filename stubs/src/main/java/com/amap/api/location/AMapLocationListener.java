/**
 * Stand-in for the AMap location SDK (served, but it can't run under Robolectric): told the client's result.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
