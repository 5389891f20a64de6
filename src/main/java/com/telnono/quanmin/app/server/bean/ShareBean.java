/*
 * Flat holder for share details: an int type code, an int id, a title, a description, an image
 * URL, a web URL and one more URL. otherUrl has a setter but no getter, so code outside the class
 * can write it but cannot read it back.
 */
package com.telnono.quanmin.app.server.bean;

public class ShareBean {
    /**
     * isType and tid are ints and read 0 when never set, while the string fields read null.
     */
    private int isType;
    private int tid;
    private String title;
    private String description;
    private String imgUrl;
    private String wwwUrl;
    private String otherUrl;

    public int getIsType() { return isType; }
    public void setIsType(int isType) { this.isType = isType; }
    public int getTid() { return tid; }
    public void setTid(int tid) { this.tid = tid; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public String getWwwUrl() { return wwwUrl; }
    public void setWwwUrl(String wwwUrl) { this.wwwUrl = wwwUrl; }
    public void setOtherUrl(String otherUrl) { this.otherUrl = otherUrl; }
}
