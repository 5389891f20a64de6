/*
 * Entity for the collect table, keyed by articleId alone, with uid, time and a nested TitleBean.
 */
package com.telnono.quanmin.app.db;

import com.telnono.quanmin.app.server.bean.TitleBean;

public class Collect {
    private String articleId;
    private String uid;
    private String time;
    /**
     * Serialized inside the same JSON text as the other fields, so TitleBean must be something
     * fastjson can write and read back.
     */
    private TitleBean bean;

    public Collect() {}
    public Collect(String articleId, String uid, String time, TitleBean bean) { this.articleId = articleId; this.uid = uid; this.time = time; this.bean = bean; }

    public String getArticleId() { return articleId; }
    public void setArticleId(String articleId) { this.articleId = articleId; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public TitleBean getBean() { return bean; }
    public void setBean(TitleBean bean) { this.bean = bean; }
}
