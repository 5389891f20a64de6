/*
 * Builds an ad request from version, adId and two nested parts: a DeviceBean with integer os and
 * type plus ip and ua strings, and a SiteBean with name, id and ver.
 */
package com.telnono.quanmin.app.server.bean;

/** Ad request body (sent as JSON). */
public class AdvertisingRequest {
    private String version;
    private String adId;
    private DeviceBean device;
    private SiteBean site;

    /**
     * There are no setters or getters, so every value is fixed by the constructors.
     */
    public AdvertisingRequest(String version, String adId, DeviceBean device, SiteBean site) { this.version = version; this.adId = adId; this.device = device; this.site = site; }

    public static class DeviceBean {
        private int os;
        private int type;
        private String ip;
        private String ua;

        public DeviceBean(int os, int type, String ip, String ua) { this.os = os; this.type = type; this.ip = ip; this.ua = ua; }
    }

    public static class SiteBean {
        private String name;
        private String id;
        private String ver;

        public SiteBean(String name, String id, String ver) { this.name = name; this.id = id; this.ver = ver; }
    }
}
