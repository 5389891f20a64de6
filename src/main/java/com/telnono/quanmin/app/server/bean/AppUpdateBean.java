package com.telnono.quanmin.app.server.bean;

import java.io.Serializable;

public class AppUpdateBean implements Serializable {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean implements Serializable {
        private String isUpdate;

        public String getIsUpdate() { return isUpdate; }
        public void setIsUpdate(String isUpdate) { this.isUpdate = isUpdate; }
    }
}
