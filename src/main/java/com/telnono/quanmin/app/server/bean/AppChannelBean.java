/*
 * Maps a configuration reply shaped {"data":{...}}, where DataBean holds string settings plus two
 * nested objects. Every value, the is-prefixed ones included, is kept as text, so callers compare
 * strings rather than booleans. Any key the reply leaves out leaves its field null.
 */
package com.telnono.quanmin.app.server.bean;

public class AppChannelBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private String isShow;
        private String isShowTask;
        private String newsStyle;
        private BjTimeVideoBean bjTimeVideo;
        private ShowLoginTypeBean showLoginType;
        private String shareType;
        private String shareShowForm;
        private String baiduContent;

        public String getIsShow() { return isShow; }
        public void setIsShow(String isShow) { this.isShow = isShow; }
        public String getIsShowTask() { return isShowTask; }
        public void setIsShowTask(String isShowTask) { this.isShowTask = isShowTask; }
        public String getNewsStyle() { return newsStyle; }
        public void setNewsStyle(String newsStyle) { this.newsStyle = newsStyle; }
        public BjTimeVideoBean getBjTimeVideo() { return bjTimeVideo; }
        public void setBjTimeVideo(BjTimeVideoBean bjTimeVideo) { this.bjTimeVideo = bjTimeVideo; }
        public ShowLoginTypeBean getShowLoginType() { return showLoginType; }
        public void setShowLoginType(ShowLoginTypeBean showLoginType) { this.showLoginType = showLoginType; }
        public String getShareType() { return shareType; }
        public void setShareType(String shareType) { this.shareType = shareType; }
        public String getShareShowForm() { return shareShowForm; }
        public void setShareShowForm(String shareShowForm) { this.shareShowForm = shareShowForm; }
        public String getBaiduContent() { return baiduContent; }
        public void setBaiduContent(String baiduContent) { this.baiduContent = baiduContent; }

        /**
         * Holds a single key string; bjTimeVideo is null when the reply has no such object, so
         * check it before calling getKey.
         */
        public static class BjTimeVideoBean {
            private String key;

            public String getKey() { return key; }
            public void setKey(String key) { this.key = key; }
        }

        /**
         * Holds one string per login option in the reply; like the other fields, each value is
         * text and may be null.
         */
        public static class ShowLoginTypeBean {
            private String phone;
            private String wechat;
            private String qq;

            public String getPhone() { return phone; }
            public void setPhone(String phone) { this.phone = phone; }
            public String getWechat() { return wechat; }
            public void setWechat(String wechat) { this.wechat = wechat; }
            public String getQq() { return qq; }
            public void setQq(String qq) { this.qq = qq; }
        }
    }
}
