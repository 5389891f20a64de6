/*
 * Maps a reply with two parts: msg, with an int code and a text message, and data, with a title,
 * content and a list of mark strings.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.List;

public class CashRecordBean {
    private MsgBean msg;
    private DataBean data;

    public MsgBean getMsg() { return msg; }
    public void setMsg(MsgBean msg) { this.msg = msg; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class MsgBean {
        /**
         * An int, so a reply that omits code leaves it at 0, the same as an explicit code of 0.
         */
        private int code;
        private String msg;

        public int getCode() { return code; }
        public void setCode(int code) { this.code = code; }
        public String getMsg() { return msg; }
        public void setMsg(String msg) { this.msg = msg; }
    }

    public static class DataBean {
        private String title;
        private String content;
        /**
         * mark is null when absent and keeps the reply's order.
         */
        private List<String> mark;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public List<String> getMark() { return mark; }
        public void setMark(List<String> mark) { this.mark = mark; }
    }
}
