/*
 * Wraps one DataBean describing a dialog as text: big and small image URLs, a small image type, an
 * action type and URL, and a pop_id.
 */
package com.telnono.quanmin.app.server.bean;

import java.io.Serializable;

public class HomeDialogBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    /**
     * Only this inner class implements Serializable, so it can go through Java serialization on
     * its own. Its fields are all String, which is serializable, while the HomeDialogBean wrapper
     * is not.
     */
    public static class DataBean implements Serializable {
        private String big_img_url;
        private String big_ac_url;
        private String small_img_type;
        private String small_img_url;
        private String ac_type;
        private String ac_url;
        /**
         * pop_id is a plain string; no uniqueness or format is enforced here.
         */
        private String pop_id;

        public String getBig_img_url() { return big_img_url; }
        public void setBig_img_url(String big_img_url) { this.big_img_url = big_img_url; }
        public String getBig_ac_url() { return big_ac_url; }
        public void setBig_ac_url(String big_ac_url) { this.big_ac_url = big_ac_url; }
        public String getSmall_img_type() { return small_img_type; }
        public void setSmall_img_type(String small_img_type) { this.small_img_type = small_img_type; }
        public String getSmall_img_url() { return small_img_url; }
        public void setSmall_img_url(String small_img_url) { this.small_img_url = small_img_url; }
        public String getAc_type() { return ac_type; }
        public void setAc_type(String ac_type) { this.ac_type = ac_type; }
        public String getAc_url() { return ac_url; }
        public void setAc_url(String ac_url) { this.ac_url = ac_url; }
        public String getPop_id() { return pop_id; }
        public void setPop_id(String pop_id) { this.pop_id = pop_id; }
    }
}
