/*
 * Holds a list of DataBean reminders, each with an int type and status plus title, content, time
 * and urlDes as text.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.List;

public class MsgRemindingBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    public static class DataBean {
        private int type;
        /**
         * type and status are primitive ints, so a reminder whose values were never set reads 0
         * for both, which is indistinguishable from an explicit 0.
         */
        private int status;
        private String title;
        private String content;
        /**
         * time is text, so any sorting by it is left to callers.
         */
        private String time;
        private String urlDes;

        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getTime() { return time; }
        public void setTime(String time) { this.time = time; }
        public String getUrlDes() { return urlDes; }
        public void setUrlDes(String urlDes) { this.urlDes = urlDes; }
    }
}
