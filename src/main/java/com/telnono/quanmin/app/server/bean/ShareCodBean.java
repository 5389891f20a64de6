/*
 * Holds a share payload under data: an int share state, a share URL and a list of explanation
 * strings. Only DataBean is Serializable.
 */
package com.telnono.quanmin.app.server.bean;

import java.io.Serializable;
import java.util.List;

public class ShareCodBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean implements Serializable {
        /**
         * An int that defaults to 0 when never set, so an absent value cannot be told apart from a
         * real 0.
         */
        private int shareState;
        private String shareUrl;
        /**
         * The list is null until set, and each entry is one explanation string.
         */
        private List<String> shareExplain;

        public int getShareState() { return shareState; }
        public void setShareState(int shareState) { this.shareState = shareState; }
        public String getShareUrl() { return shareUrl; }
        public void setShareUrl(String shareUrl) { this.shareUrl = shareUrl; }
        public List<String> getShareExplain() { return shareExplain; }
        public void setShareExplain(List<String> shareExplain) { this.shareExplain = shareExplain; }
    }
}
