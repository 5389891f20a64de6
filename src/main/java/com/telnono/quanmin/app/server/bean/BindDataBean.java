/*
 * Holds keycode, plat and tid strings; with only getters, this class offers no way to change them.
 */
package com.telnono.quanmin.app.server.bean;

public class BindDataBean {
    private String keycode;
    private String plat;
    private String tid;

    public String getKeycode() { return keycode; }
    public String getPlat() { return plat; }
    public String getTid() { return tid; }
}
