/**
 * Stand-in for the AMap location SDK (served, but it can't run under Robolectric): the client's settings, which the
 * stand-in client (no fix) does not need.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public enum AMapLocationProtocol {
        HTTP
    }

    public enum GeoLanguage {
        DEFAULT
    }

    public static void setLocationProtocol(AMapLocationProtocol protocol) {
    }

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setInterval(long interval) {
    }

    public void setHttpTimeOut(long timeOut) {
    }

    public void setNeedAddress(boolean needAddress) {
    }

    public void setOnceLocation(boolean onceLocation) {
    }

    public void setWifiScan(boolean wifiScan) {
    }

    public void setGpsFirst(boolean gpsFirst) {
    }

    public void setLocationCacheEnable(boolean cacheEnable) {
    }

    public void setOnceLocationLatest(boolean onceLocationLatest) {
    }

    public void setSensorEnable(boolean sensorEnable) {
    }

    public void setGeoLanguage(GeoLanguage language) {
    }
}
