/*
 * Holds entries grouped two levels deep: data is a list of groups, and each group is a list of
 * DataBean entries with id, title, images, tip, spot and ac_type/ac_url fields, all as text.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.List;

public class FoundNewBean {
    /**
     * Because the lists are nested, data.get(1).get(0) is the first entry of the second group.
     * Either level may be null or empty, and nothing here checks that.
     */
    private List<List<DataBean>> data;

    public List<List<DataBean>> getData() { return data; }
    public void setData(List<List<DataBean>> data) { this.data = data; }

    public static class DataBean {
        private String id;
        private String title;
        private String title_img;
        private String tip_img;
        private String tip_state;
        private String tip;
        private String spot;
        /**
         * ac_type and ac_url are stored as independent strings; no code here ties one to the
         * other.
         */
        private String ac_type;
        private String ac_url;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getTitle_img() { return title_img; }
        public void setTitle_img(String title_img) { this.title_img = title_img; }
        public String getTip_img() { return tip_img; }
        public void setTip_img(String tip_img) { this.tip_img = tip_img; }
        public String getTip_state() { return tip_state; }
        public void setTip_state(String tip_state) { this.tip_state = tip_state; }
        public String getTip() { return tip; }
        public void setTip(String tip) { this.tip = tip; }
        public String getSpot() { return spot; }
        public void setSpot(String spot) { this.spot = spot; }
        public String getAc_type() { return ac_type; }
        public void setAc_type(String ac_type) { this.ac_type = ac_type; }
        public String getAc_url() { return ac_url; }
        public void setAc_url(String ac_url) { this.ac_url = ac_url; }
    }
}
