/*
 * Wraps one DataBean with two strings, explain and redWord, stored and returned as given.
 */
package com.telnono.quanmin.app.server.bean;

public class InvitationNumberBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private String explain;
        /**
         * redWord is a separate field; nothing here checks that it appears inside explain.
         */
        private String redWord;

        public String getExplain() { return explain; }
        public void setExplain(String explain) { this.explain = explain; }
        public String getRedWord() { return redWord; }
        public void setRedWord(String redWord) { this.redWord = redWord; }
    }
}
