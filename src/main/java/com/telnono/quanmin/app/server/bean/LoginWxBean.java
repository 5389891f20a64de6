/*
 * Wraps one DataBean with two strings, newUser and newUserReward.
 */
package com.telnono.quanmin.app.server.bean;

public class LoginWxBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        /**
         * newUser is text rather than a boolean, so callers must compare its string value; null
         * means it was never set.
         */
        private String newUser;
        private String newUserReward;

        public String getNewUser() { return newUser; }
        public void setNewUser(String newUser) { this.newUser = newUser; }
        public String getNewUserReward() { return newUserReward; }
        public void setNewUserReward(String newUserReward) { this.newUserReward = newUserReward; }
    }
}
