/*
 * Wraps one DataBean with two strings, domaiName and inviCode, passed through getters and setters
 * without checks.
 */
package com.telnono.quanmin.app.server.bean;

public class InvitationFriendBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        /**
         * Spelled domaiName here and in the other invitation beans, so the accessor names follow
         * that spelling.
         */
        private String domaiName;
        private String inviCode;

        public String getDomaiName() { return domaiName; }
        public void setDomaiName(String domaiName) { this.domaiName = domaiName; }
        public String getInviCode() { return inviCode; }
        public void setInviCode(String inviCode) { this.inviCode = inviCode; }
    }
}
