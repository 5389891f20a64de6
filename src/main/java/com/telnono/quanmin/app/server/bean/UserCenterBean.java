package com.telnono.quanmin.app.server.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserCenterBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String sign;
        private List<PcenterBean> pcenter;

        public String getSign() { return sign; }
        public List<PcenterBean> getPcenter() { return pcenter; }

        public static class PcenterBean {
            private String tip;
            private int display;
            @SerializedName("import")
            private String importX;

            public String getTip() { return tip; }
            public int getDisplay() { return display; }
            public String getImportX() { return importX; }
        }
    }
}
