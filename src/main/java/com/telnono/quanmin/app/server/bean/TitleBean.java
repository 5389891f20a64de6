/*
 * One entry in a content feed. It holds article or video fields as strings, up to three ad objects
 * from different ad libraries, and read and check flags. It implements Serializable, but Java
 * serialization walks every non-transient field, so serializing an entry with ad objects or
 * msgBean set succeeds only if those objects are serializable too. The two-argument constructor
 * builds an entry carrying only i_type, i_show and a NativeAdModel, with every other field left at
 * its default.
 */
package com.telnono.quanmin.app.server.bean;

import com.alldk.juhe_sdk.model.natives.NativeAdModel;
import com.baidu.mobad.feeds.NativeResponse;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.io.Serializable;
import java.util.List;

public class TitleBean implements Serializable {
    private String articleId;
    /**
     * The ad constructor sets i_type and i_show, so these are the only non-ad fields such an entry
     * carries.
     */
    private String i_type;
    private String i_show;
    private String title;
    private String alias;
    private String source;
    /**
     * Counts and the add time are strings. Sorting them as text misorders numbers, since
     * "9".compareTo("10") is positive, so parse them before comparing.
     */
    private String click;
    private String comment;
    private String addtime;
    private String quota;
    private String quota_des;
    private String tuijian;
    private String isLogin;
    private String isSpell;
    private String content;
    private String news_des;
    /**
     * The three jump fields are set independently, and nothing here requires them to be present
     * together.
     */
    private String jump_url;
    private String jump_title;
    private String jump_src;
    private String request_id;
    private String fromid;
    private String videosrc;
    private String duration;
    private String userid;
    private String mediaId;
    /**
     * Each list is null until set. No check ties the size of imgsrc to imgtext or sourceurl.
     */
    private List<String> imgsrc;
    private List<String> imgtext;
    private List<String> sourceurl;
    private List<String> headimg;
    /**
     * Holds entries of MainMsgBean.DataBean. It is null until set.
     */
    private List<MainMsgBean.DataBean> msgBean;
    /**
     * There are three ad slots, each typed by a different ad library. Nothing here enforces that
     * only one is set, so a reader checking them must decide which one takes precedence.
     */
    private NativeADDataRef ad;
    private NativeResponse nativeResponse;
    private NativeAdModel nativeAdModel;
    /**
     * Defaults to false and changes only through setRead.
     */
    private boolean read;

    /**
     * A public field with no accessor, so any code can change it directly. It defaults to false.
     */
    public boolean isCheck;

    /**
     * Leaves every field at null or false, so values are supplied through the setters.
     */
    public TitleBean() {}
    /**
     * Sets only the ad model among the three ad slots. read, isCheck and all article fields keep
     * their defaults.
     */
    public TitleBean(String i_type, String i_show, NativeAdModel nativeAdModel) { this.i_type = i_type; this.i_show = i_show; this.nativeAdModel = nativeAdModel; }

    public String getArticleId() { return articleId; }
    public void setArticleId(String articleId) { this.articleId = articleId; }
    public String getI_type() { return i_type; }
    public void setI_type(String i_type) { this.i_type = i_type; }
    public String getI_show() { return i_show; }
    public void setI_show(String i_show) { this.i_show = i_show; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getAlias() { return alias; }
    public void setAlias(String alias) { this.alias = alias; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getClick() { return click; }
    public void setClick(String click) { this.click = click; }
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    public String getAddtime() { return addtime; }
    public void setAddtime(String addtime) { this.addtime = addtime; }
    public String getQuota() { return quota; }
    public void setQuota(String quota) { this.quota = quota; }
    public String getQuota_des() { return quota_des; }
    public void setQuota_des(String quota_des) { this.quota_des = quota_des; }
    public String getTuijian() { return tuijian; }
    public void setTuijian(String tuijian) { this.tuijian = tuijian; }
    public String getIsLogin() { return isLogin; }
    public void setIsLogin(String isLogin) { this.isLogin = isLogin; }
    public String getIsSpell() { return isSpell; }
    public void setIsSpell(String isSpell) { this.isSpell = isSpell; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getNews_des() { return news_des; }
    public void setNews_des(String news_des) { this.news_des = news_des; }
    public String getJump_url() { return jump_url; }
    public void setJump_url(String jump_url) { this.jump_url = jump_url; }
    public String getJump_title() { return jump_title; }
    public void setJump_title(String jump_title) { this.jump_title = jump_title; }
    public String getJump_src() { return jump_src; }
    public void setJump_src(String jump_src) { this.jump_src = jump_src; }
    public String getRequest_id() { return request_id; }
    public void setRequest_id(String request_id) { this.request_id = request_id; }
    public String getFromid() { return fromid; }
    public void setFromid(String fromid) { this.fromid = fromid; }
    public String getVideosrc() { return videosrc; }
    public void setVideosrc(String videosrc) { this.videosrc = videosrc; }
    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }
    public String getUserid() { return userid; }
    public void setUserid(String userid) { this.userid = userid; }
    public String getMediaId() { return mediaId; }
    public void setMediaId(String mediaId) { this.mediaId = mediaId; }
    public List<String> getImgsrc() { return imgsrc; }
    public void setImgsrc(List<String> imgsrc) { this.imgsrc = imgsrc; }
    public List<String> getImgtext() { return imgtext; }
    public void setImgtext(List<String> imgtext) { this.imgtext = imgtext; }
    public List<String> getSourceurl() { return sourceurl; }
    public void setSourceurl(List<String> sourceurl) { this.sourceurl = sourceurl; }
    public List<String> getHeadimg() { return headimg; }
    public void setHeadimg(List<String> headimg) { this.headimg = headimg; }
    public List<MainMsgBean.DataBean> getMsgBean() { return msgBean; }
    public void setMsgBean(List<MainMsgBean.DataBean> msgBean) { this.msgBean = msgBean; }
    public NativeADDataRef getAd() { return ad; }
    public void setAd(NativeADDataRef ad) { this.ad = ad; }
    public NativeResponse getNativeResponse() { return nativeResponse; }
    public void setNativeResponse(NativeResponse nativeResponse) { this.nativeResponse = nativeResponse; }
    public NativeAdModel getNativeAdModel() { return nativeAdModel; }
    public void setNativeAdModel(NativeAdModel nativeAdModel) { this.nativeAdModel = nativeAdModel; }
    public boolean isRead() { return read; }
    public void setRead(boolean read) { this.read = read; }
}
