/*
 * Holds a flat list of DataBean entries, each with id, title, title_img and tip as text; the list
 * is stored and returned by reference.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.List;

public class FoundBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    public static class DataBean {
        private String id;
        private String title;
        /**
         * The underscored name is kept verbatim, giving accessors like getTitle_img rather than
         * getTitleImg.
         */
        private String title_img;
        private String tip;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getTitle_img() { return title_img; }
        public void setTitle_img(String title_img) { this.title_img = title_img; }
        public String getTip() { return tip; }
        public void setTip(String tip) { this.tip = tip; }
    }
}
