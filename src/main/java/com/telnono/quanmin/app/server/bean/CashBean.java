/*
 * Maps a reply whose data is a list of entries, each with title, cash and addtime strings.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.List;

public class CashBean {
    /**
     * Null when the reply has no data key, so check it before iterating; an empty array gives an
     * empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    public static class DataBean {
        private String title;
        private String cash;
        private String addtime;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getCash() { return cash; }
        public void setCash(String cash) { this.cash = cash; }
        public String getAddtime() { return addtime; }
        public void setAddtime(String addtime) { this.addtime = addtime; }
    }
}
