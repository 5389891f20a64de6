/*
 * Holds a list of DataBean messages, each with type, alias, headPortrait, title, content, c_time
 * and ac_url, all kept as text and passed through unchanged.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.List;

public class MainMsgBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    public static class DataBean {
        /**
         * type is a String here, whereas MsgRemindingBean.DataBean uses an int type, so the two
         * cannot share comparison code directly.
         */
        private String type;
        private String alias;
        private String headPortrait;
        private String title;
        private String content;
        /**
         * c_time is stored as text, so ordering or formatting it requires the caller to parse it
         * first.
         */
        private String c_time;
        private String ac_url;

        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
        public String getAlias() { return alias; }
        public void setAlias(String alias) { this.alias = alias; }
        public String getHeadPortrait() { return headPortrait; }
        public void setHeadPortrait(String headPortrait) { this.headPortrait = headPortrait; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getC_time() { return c_time; }
        public void setC_time(String c_time) { this.c_time = c_time; }
        public String getAc_url() { return ac_url; }
        public void setAc_url(String ac_url) { this.ac_url = ac_url; }
    }
}
