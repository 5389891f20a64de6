/*
 * Read-only holder under data for an invitation code, two count strings and a message list. There
 * are no setters, so values come only from direct field writes.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.List;

public class TaskUserInfoBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String inviCode;
        /**
         * The counts are text and must be parsed for arithmetic.
         */
        private String apprenticeTotle;
        private String discipleTotle;
        private List<String> message;

        public String getInviCode() { return inviCode; }
        public String getApprenticeTotle() { return apprenticeTotle; }
        public String getDiscipleTotle() { return discipleTotle; }
        public List<String> getMessage() { return message; }
    }
}
