/*
 * Maps a reply shaped {"data":{"cash":...}}; cash stays a string, and data is null when the reply
 * omits it.
 */
package com.telnono.quanmin.app.server.bean;

public class AddBindPhoneCash {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private String cash;

        public String getCash() { return cash; }
        public void setCash(String cash) { this.cash = cash; }
    }
}
