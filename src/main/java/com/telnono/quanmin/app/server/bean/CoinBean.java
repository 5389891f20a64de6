/*
 * Wraps a list of DataBean records; setData stores the given list reference and getData returns
 * that same reference, with no copying.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.List;

public class CoinBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    public static class DataBean {
        private String title;
        /**
         * The coin amount is kept as text, so callers must parse it themselves; it is null until
         * set.
         */
        private String coin;
        private String addtime;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getCoin() { return coin; }
        public void setCoin(String coin) { this.coin = coin; }
        public String getAddtime() { return addtime; }
        public void setAddtime(String addtime) { this.addtime = addtime; }
    }
}
