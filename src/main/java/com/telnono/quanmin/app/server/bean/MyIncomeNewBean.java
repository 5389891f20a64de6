/*
 * Holds a list of DataBean rows, each with an int id and type, num and desc strings.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.List;

public class MyIncomeNewBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    public static class DataBean {
        /**
         * id is an int, unlike the String ids in FoundBean and NewTaskBean, so it reads 0 when
         * absent.
         */
        private int id;
        private String type;
        private String num;
        private String desc;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
        public String getNum() { return num; }
        public void setNum(String num) { this.num = num; }
        public String getDesc() { return desc; }
        public void setDesc(String desc) { this.desc = desc; }
    }
}
