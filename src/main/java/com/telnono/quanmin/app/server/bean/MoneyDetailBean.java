/*
 * Holds a list of DataBean rows: type, extra, amont, beforeAmont and afterAmont as text, plus a
 * long createTime.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.List;

public class MoneyDetailBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    public static class DataBean {
        private String type;
        private String extra;
        /**
         * The amounts are strings, spelled amont, so any arithmetic on them needs parsing by the
         * caller, and a null or non-numeric value is not guarded here.
         */
        private String amont;
        private String beforeAmont;
        private String afterAmont;
        /**
         * A long, so it can hold values beyond the int limit of 2147483647; it reads 0 when never
         * set.
         */
        private long createTime;

        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
        public String getExtra() { return extra; }
        public void setExtra(String extra) { this.extra = extra; }
        public String getAmont() { return amont; }
        public void setAmont(String amont) { this.amont = amont; }
        public String getBeforeAmont() { return beforeAmont; }
        public void setBeforeAmont(String beforeAmont) { this.beforeAmont = beforeAmont; }
        public String getAfterAmont() { return afterAmont; }
        public void setAfterAmont(String afterAmont) { this.afterAmont = afterAmont; }
        public long getCreateTime() { return createTime; }
        public void setCreateTime(long createTime) { this.createTime = createTime; }
    }
}
