/*
 * Carries one DataBean holding four URL strings: url, base_url, female_url and male_url.
 */
package com.telnono.quanmin.app.server.bean;

public class HomeNovelBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        /**
         * Each URL is stored independently. Nothing here joins base_url with the others or checks
         * that any of them is non-null, so callers pick and validate the one they need.
         */
        private String url;
        private String base_url;
        private String female_url;
        private String male_url;

        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getBase_url() { return base_url; }
        public void setBase_url(String base_url) { this.base_url = base_url; }
        public String getFemale_url() { return female_url; }
        public void setFemale_url(String female_url) { this.female_url = female_url; }
        public String getMale_url() { return male_url; }
        public void setMale_url(String male_url) { this.male_url = male_url; }
    }
}
