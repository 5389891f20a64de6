/*
 * A read-only holder: nothing in this class assigns its fields, so validateType stays 0 and
 * randomId null unless filled by means other than these methods.
 */
package com.telnono.quanmin.app.server.bean;

public class JiYanZhengBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private int validateType;
        private String randomId;

        public int getValidateType() { return validateType; }
        public String getRandomId() { return randomId; }
    }
}
