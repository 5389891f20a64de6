/*
 * Entity for the attention table: one row per mediaId, with the uid, headimg, alias and time
 * strings stored beside it as JSON text through BaseDao.
 */
package com.telnono.quanmin.app.db;

public class Attention {
    private String mediaId;
    private String uid;
    private String headimg;
    private String alias;
    private String time;

    /**
     * The no-argument constructor and the setters let fastjson rebuild the object when BaseDao
     * reads a row back.
     */
    public Attention() {}
    public Attention(String mediaId, String uid, String headimg, String alias, String time) { this.mediaId = mediaId; this.uid = uid; this.headimg = headimg; this.alias = alias; this.time = time; }

    public String getMediaId() { return mediaId; }
    public void setMediaId(String mediaId) { this.mediaId = mediaId; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getHeadimg() { return headimg; }
    public void setHeadimg(String headimg) { this.headimg = headimg; }
    public String getAlias() { return alias; }
    public void setAlias(String alias) { this.alias = alias; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
}
