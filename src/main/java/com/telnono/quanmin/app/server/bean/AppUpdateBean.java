/*
 * Maps an update reply {"data":{...}} whose DataBean carries isUpdate, isForce, version, content
 * and url, all as strings.
 */
package com.telnono.quanmin.app.server.bean;

import java.io.Serializable;

/**
 * Both classes implement Serializable, so the whole reply can go through Java serialization; with
 * no serialVersionUID the default one is computed from the class, so adding or removing fields
 * changes it.
 */
public class AppUpdateBean implements Serializable {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean implements Serializable {
        private String isUpdate;
        private String isForce;
        private String version;
        private String content;
        private String url;

        public String getIsUpdate() { return isUpdate; }
        public void setIsUpdate(String isUpdate) { this.isUpdate = isUpdate; }
        public String getIsForce() { return isForce; }
        public void setIsForce(String isForce) { this.isForce = isForce; }
        public String getVersion() { return version; }
        public void setVersion(String version) { this.version = version; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
    }
}
