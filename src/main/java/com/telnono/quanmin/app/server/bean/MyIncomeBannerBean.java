/*
 * Wraps one DataBean with a cash string and a list of ActivityBean entries, each holding only a
 * src string.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.List;

public class MyIncomeBannerBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private String cash;
        /**
         * The activity list is stored and returned by reference and is null until set, so callers
         * iterating it must check for null first.
         */
        private List<ActivityBean> activity;

        public String getCash() { return cash; }
        public void setCash(String cash) { this.cash = cash; }
        public List<ActivityBean> getActivity() { return activity; }
        public void setActivity(List<ActivityBean> activity) { this.activity = activity; }

        public static class ActivityBean {
            private String src;

            public String getSrc() { return src; }
            public void setSrc(String src) { this.src = src; }
        }
    }
}
