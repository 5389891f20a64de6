/*
 * Holds a single alias string under data. getData returns null if data was never assigned, and the
 * alias is null until set.
 */
package com.telnono.quanmin.app.server.bean;

public class TransferUserInfo {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private String alias;

        public String getAlias() { return alias; }
        public void setAlias(String alias) { this.alias = alias; }
    }
}
