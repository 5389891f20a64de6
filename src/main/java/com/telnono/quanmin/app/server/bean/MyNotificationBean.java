/*
 * Wraps one DataBeanXXX whose single int total reads 0 until setTotal is called; getData returns
 * null until setData is called.
 */
package com.telnono.quanmin.app.server.bean;

public class MyNotificationBean {
    private DataBeanXXX data;

    public DataBeanXXX getData() { return data; }
    public void setData(DataBeanXXX data) { this.data = data; }

    public static class DataBeanXXX {
        private int total;

        public int getTotal() { return total; }
        public void setTotal(int total) { this.total = total; }
    }
}
