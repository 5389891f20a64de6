/*
 * Wraps one DataBean of four strings: title, describet, titleLetter and domaiName.
 */
package com.telnono.quanmin.app.server.bean;

public class InvitationFriendDataBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    /**
     * Shares domaiName with InvitationFriendBean.DataBean, but the two are unrelated types, so
     * values must be copied field by field to move between them.
     */
    public static class DataBean {
        private String title;
        private String describet;
        /**
         * titleLetter is a separate string from title; neither is derived from the other.
         */
        private String titleLetter;
        private String domaiName;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getDescribet() { return describet; }
        public void setDescribet(String describet) { this.describet = describet; }
        public String getTitleLetter() { return titleLetter; }
        public void setTitleLetter(String titleLetter) { this.titleLetter = titleLetter; }
        public String getDomaiName() { return domaiName; }
        public void setDomaiName(String domaiName) { this.domaiName = domaiName; }
    }
}
