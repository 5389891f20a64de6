/*
 * Read-only holder for a task page payload under data: novice and daily task lists, activity
 * entries with a src string, two strings and a message list. There are no setters, so values come
 * only from direct writes to the private fields and otherwise stay null.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.List;

public class TaskBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<NoviceBean> novice;
        /**
         * The daily list reuses NoviceBean, so novice and daily entries share the same id, title
         * and tip fields.
         */
        private List<NoviceBean> daily;
        private List<ActivityBean> activity;
        private String apprentice;
        private String smsInvitation;
        private List<String> message;

        public List<NoviceBean> getNovice() { return novice; }
        public List<NoviceBean> getDaily() { return daily; }
        public List<ActivityBean> getActivity() { return activity; }
        public String getApprentice() { return apprentice; }
        public String getSmsInvitation() { return smsInvitation; }
        public List<String> getMessage() { return message; }

        public static class NoviceBean {
            private String id;
            private String title;
            private String tip;

            public String getId() { return id; }
            public String getTitle() { return title; }
            public String getTip() { return tip; }
        }

        /**
         * An activity entry holds only a src string.
         */
        public static class ActivityBean {
            private String src;

            public String getSrc() { return src; }
        }
    }
}
