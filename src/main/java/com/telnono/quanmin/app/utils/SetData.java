/*
 * Gives static, per-key access to string and boolean settings kept in one private
 * SharedPreferences file named "minTop". Each public getter or setter forwards to the private
 * getSp/setSp helpers with a fixed key, so the key string, not the method name, decides which
 * stored value two methods share. Reads return an empty string when a key was never written, or
 * the supplied default for booleans. Writes use apply, so the in-memory value changes at once
 * while the disk write finishes in the background. Every call reads BaseApplication.mApplication,
 * so that field must already be set.
 */
package com.telnono.quanmin.app.utils;

import android.content.Context;
import android.text.TextUtils;

import com.telnono.quanmin.app.ui.base.BaseApplication;

public class SetData {
    /**
     * These constants are the stored keys; changing any value leaves data saved under the old key
     * unreachable.
     */
    public static final String HEAD_IMG = "head_img";
    public static final String SEX_KEY = "sex";
    public static final String INTRODUCTION_KEY = "introduction";
    public static final String TITLE_UNSELECTED = "explore_title_unselected";
    public static final String TITLE_SELECTED = "explore_title_selected";
    public static final String DATA_UNSELECTED = "dataUnselected";
    public static final String DATA_SELECTED = "dataSelected";
    public static final String USER_NAME = "UserName";
    public static final String KEYCODE = "keycode";
    public static final String KEYCODE_SOURCE = "keycode_source";
    public static final String REGISTRATION_ID = "registrationID";

    public static void setHeadImg(String headImg) {
        // Stores the image string as given; a null value removes the key, so the getter then
        // returns "".
        setSp(HEAD_IMG, headImg);
    }

    public static String getHeadImg() {
        return getSp(HEAD_IMG);
    }

    public static void setTitleUnSelected(String titleUnSelected) {
        setSp(TITLE_UNSELECTED, titleUnSelected);
    }

    public static String getTitleUnselected() {
        return getSp(TITLE_UNSELECTED);
    }

    public static void setTitleSelected(String titleSelected) {
        setSp(TITLE_SELECTED, titleSelected);
    }

    public static String getTitleSelected() {
        return getSp(TITLE_SELECTED);
    }

    public static void setIntroduction(String introduction) {
        setSp(INTRODUCTION_KEY, introduction);
    }

    public static String getIntroduction() {
        return getSp(INTRODUCTION_KEY);
    }

    public static void setKeyCode(String introduction) {
        setSp(KEYCODE, introduction);
    }

    public static String getKeyCode() {
        return getSp(KEYCODE);
    }

    public static void setKeycodeSource(String introduction) {
        setSp(KEYCODE_SOURCE, introduction);
    }

    public static String getKeycodeSource() {
        return getSp(KEYCODE_SOURCE);
    }

    public static void setKeycodeTid(String tid) {
        // Uses an inline key rather than a constant, so any reader of this value must use the same
        // literal "keycodeTid".
        setSp("keycodeTid", tid);
    }

    public static String getKeycodeTid() {
        return getSp("keycodeTid");
    }

    public static void setRegistrationId(String introduction) {
        setSp(REGISTRATION_ID, introduction);
    }

    public static String getRegistrationId() {
        return getSp(REGISTRATION_ID);
    }

    public static void setSex(String sex) {
        setSp(SEX_KEY, sex);
    }

    public static String getSex() {
        return getSp(SEX_KEY);
    }

    public static String getUserName() {
        return getSp(USER_NAME);
    }

    public static void setUserName(String hxID) {
        setSp(USER_NAME, hxID);
    }

    public static String getFace() {
        // The key is "iconURl" with exactly this casing; preference keys are case-sensitive, so
        // another spelling would read a different entry.
        return getSp("iconURl");
    }

    public static void setFace(String hxID) {
        setSp("iconURl", hxID);
    }

    //得到群视登hxID
    public static String gethxID() {
        return getSp("hxID");
    }

    //设置群视登hxID
    public static void sethxID(String hxID) {
        setSp("hxID", hxID);
    }

    //得到用户id
    public static String getUserID() {
        return getSp("userID");
    }

    //设置用户id
    public static void setUserID(String userID) {
        setSp("userID", userID);
    }

    //设置新人身份，空值不保存
    public static void setIdentity(String userID) {
        // TextUtils.isEmpty treats null and "" alike, so neither one overwrites a stored identity;
        // once set, this setter cannot clear it.
        if (!TextUtils.isEmpty(userID)) {
            setSp("getIdentity", userID);
        }
    }

    public static String getIdentity() {
        // "getIdentity" is only a key string, and it must match the key used by setIdentity above.
        return getSp("getIdentity");
    }

    //得到用户手机号
    public static String getUserPhone() {
        return getSp("userPhone");
    }

    public static void setUserPhone(String userPhone) {
        setSp("userPhone", userPhone);
    }

    //得到用户邀请码
    public static String getUserInviCode() {
        return getSp("userInviCode");
    }

    //设置用户邀请码
    public static void setUserInviCode(String userInviCode) {
        setSp("userInviCode", userInviCode);
    }

    //得到用户token
    public static String getToken() {
        return getSp("Token");
    }

    //设置用户token
    public static void setToken(String userInviCode) {
        setSp("Token", userInviCode);
    }

    private static String getSp(String key) {
        // Returns "" for any key never written, so callers cannot tell an unset value from a
        // stored empty string. A key holding a boolean would make getString throw
        // ClassCastException.
        return BaseApplication.mApplication.getSharedPreferences("minTop", Context.MODE_PRIVATE).getString(key, "");
    }

    private static void setSp(String key, String value) {
        // A null value removes the key under the Editor contract, so the next read gives "". apply
        // returns before the disk write ends, but later reads in this process already see the new
        // value.
        BaseApplication.mApplication.getSharedPreferences("minTop", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    // Boolean类型数据存储和获取
    private static void setSp(String key, boolean value) {
        // The boolean overloads use the same file, so a key must keep one type; reading it through
        // the other type's getter throws ClassCastException.
        BaseApplication.mApplication.getSharedPreferences("minTop", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    private static boolean getSp(String key, boolean defaultValue) {
        // Unlike the string reader, this one lets the caller choose what a missing key returns.
        return BaseApplication.mApplication.getSharedPreferences("minTop", Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    //新人福利是否弹出
    public static void setNewPeople(String type) {
        // Stored as free-form text; until something is saved, the getter returns "".
        setSp("newPeople", type);
    }

    public static String getNewPeople() {
        return getSp("newPeople");
    }


    //底部红包是否隐藏
    public static void setBottomRedPicket(String type) {
        setSp("bottomRedPicket", type);
    }

    public static String getBottomRedPicket() {
        return getSp("bottomRedPicket");
    }

    //渠道
    public static String getAppChannel() {
        return getSp("appChannel");
    }

    public static void setAppChannel(String appChannel) {
        setSp("appChannel", appChannel);
    }


    //是否展示新人福利任务
    public static void setIsShowTask(String type) {
        setSp("isShowTask", type);
    }

    public static String getIsShowTask() {
        return getSp("isShowTask");
    }

    //新闻样式
    public static void setNewsStyle(String type) {
        setSp("newsStyle", type);
    }

    public static String getNewsStyle() {
        return getSp("newsStyle");
    }

    //百家视频key
    public static void setBJVideoKey(String type) {
        setSp("BJVideoKey", type);
    }

    public static String getBJVideoKey() {
        return getSp("BJVideoKey");
    }

    //新闻渠道Id
    public static void setNewsChannelId(String type) {
        setSp("NewsChannelId", type);
    }

    public static String getNewsChannelId() {
        return getSp("NewsChannelId");
    }

    //视频渠道Id
    public static void setVideoChannelId(String type) {
        setSp("VideoChannelId", type);
    }

    public static String getVideoChannelId() {
        return getSp("VideoChannelId");
    }

    //收益地址
    public static String getMemberUrl() {
        // The five URL entries (member, message, content, comment, task) are independent keys, and
        // each reads "" until its own setter runs.
        return getSp("member_url");
    }

    public static void setMemberUrl(String type) {
        setSp("member_url", type);
    }

    //消息地址
    public static String getMessageUrl() {
        return getSp("message_url");
    }

    public static void setMessageUrl(String type) {
        setSp("message_url", type);
    }

    //内容地址
    public static String getContentUrl() {
        return getSp("content_url");
    }

    public static void setContentUrl(String type) {
        setSp("content_url", type);
    }

    //评论地址
    public static String getCommentUrl() {
        return getSp("comment_url");
    }

    public static void setCommentUrl(String type) {
        setSp("comment_url", type);
    }

    //任务地址
    public static String getTaskUrl() {
        return getSp("task_url");
    }

    public static void setTaskUrl(String type) {
        setSp("task_url", type);
    }

    //WAF安全
    public static boolean getWAFResult() {
        // Defaults to true, so a fresh install reports true until setWAFResult(false) is stored.
        return getSp("waf", true);
    }

    public static void setWAFResult(boolean type) {
        setSp("waf", type);
    }

    //手机登录Type
    public static String getPhoneLogin() {
        // The login type entries hold the strings exactly as given, and nothing here checks their
        // values.
        return getSp("phone_login");
    }

    public static void setPhoneLogin(String type) {
        setSp("phone_login", type);
    }

    //微信登录Type
    public static String getWXLogin() {
        return getSp("wx_login");
    }

    public static void setWXLogin(String type) {
        setSp("wx_login", type);
    }

    //QQ登录Type
    public static String getQQLogin() {
        return getSp("qq_login");
    }

    public static void setQQLogin(String type) {
        setSp("qq_login", type);
    }

    //分享type
    public static String getShareType() {
        return getSp("shareType");
    }

    public static void setShareType(String type) {
        setSp("shareType", type);
    }

    //分享未完成button
    public static String getShareShowForm() {
        return getSp("shareShowForm");
    }

    public static void setShareShowForm(String type) {
        setSp("shareShowForm", type);
    }

    //显示百度文章
    public static String getBaiduContent() {
        return getSp("showBaiduContent");
    }

    public static void setBaiduContent(String type) {
        setSp("showBaiduContent", type);
    }

    //地址
    public static String getAddress() {
        // This is separate from getAddressStr, which uses the key "AddressSt"; MapsApiUtils writes
        // the geocoded address only to that other key.
        return getSp("address");
    }

    public static void setAddress(String type) {
        setSp("address", type);
    }

    //定位城市
    public static String getLocationCity() {
        // MapsApiUtils writes this entry and the city code below from its request thread when a
        // geocode reply has no city name.
        return getSp("location_city");
    }

    public static void setLocationCity(String type) {
        setSp("location_city", type);
    }

    //定位城市Code
    public static String getLocationCityCode() {
        return getSp("location_city_code");
    }

    public static void setLocationCityCode(String type) {
        setSp("location_city_code", type);
    }

    //下底红包X
    public static String getBottomX() {
        // Coordinates are kept as strings, so any numeric use needs parsing, and an unset value
        // reads as "" rather than 0.
        return getSp("bottom_x");
    }

    public static void setBottomX(String type) {
        setSp("bottom_x", type);
    }

    //下底红包Y
    public static String getBottomY() {
        return getSp("bottom_y");
    }

    public static void setBottomY(String type) {
        setSp("bottom_y", type);
    }

    //中间红包X
    public static String getCenterX() {
        return getSp("center_x");
    }

    public static void setCenterX(String type) {
        setSp("center_x", type);
    }

    //中间红包Y
    public static String getCenterY() {
        return getSp("center_y");
    }

    public static void setCenterY(String type) {
        setSp("center_y", type);
    }

    //queryID
    public static String getQueryID() {
        // Holds one string per key, so each set replaces the previous queryID rather than adding
        // to it.
        return getSp("queryID");
    }

    public static void setQueryID(String type) {
        setSp("queryID", type);
    }

    //广告位规则
    public static String getHsRulers() {
        return getSp("hsRulers");
    }

    public static void setHsRulers(String type) {
        setSp("hsRulers", type);
    }

    public static String getTopAc() {
        return getSp("topAc");
    }

    public static void setTopAc(String type) {
        setSp("topAc", type);
    }

    //是否登录
    public static String getIsLogin() {
        return getSp("isLogin");
    }

    public static void setIsLogin(String type) {
        setSp("isLogin", type);
    }

    //得到融云Token
    public static String getRongToken() {
        return getSp("RongToken");
    }

    public static void setRongToken(String type) {
        setSp("RongToken", type);
    }

    public static String getCircleValue() { return getSp("CircleValue"); }

    public static void setCircleValue(String CircleValue) { setSp("CircleValue", CircleValue); }

    //设置地址
    public static String getAddressStr() { return getSp("AddressSt"); }

    /**
     * MapsApiUtils calls this from its request thread with the first geocode result's formatted
     * address, and only when that address is non-empty.
     */
    public static void setAddressStr(String AddressSt) { setSp("AddressSt", AddressSt); }

    //气泡1
    public static String getBubbleFirst() { return getSp("BubbleFirst"); }

    public static void setBubbleFirst(String BubbleFirst) { setSp("BubbleFirst", BubbleFirst); }

    //气泡2
    public static String getBubbleSecond() { return getSp("BubbleSecond"); }

    public static void setBubbleSecond(String BubbleSecond) { setSp("BubbleSecond", BubbleSecond); }

    //分享1
    public static String getShareFirst() { return getSp("ShareFirst"); }

    public static void setShareFirst(String ShareFirst) { setSp("ShareFirst", ShareFirst); }

    //分享2
    public static String getShareSecond() { return getSp("ShareSecond"); }

    public static void setShareSecond(String ShareSecond) { setSp("ShareSecond", ShareSecond); }

    /**
     * Flag stored as text; an unset flag reads "", which differs from any non-empty value a caller
     * stores.
     */
    public static String getOneInstallation() { return getSp("oneInstallation"); }

    public static void setOneInstallation(String type) { setSp("oneInstallation", type); }

    public static String getIsNoNewUser() { return getSp("isNoNewUser"); }

    public static void setIsNoNewUser(String type) { setSp("isNoNewUser", type); }

    //新人奖励金额
    public static String getNewUserReward() { return getSp("newUserReward"); }

    /**
     * The amount is stored as text; an unset value reads "", so parsing it as a number needs an
     * empty check first.
     */
    public static void setNewUserReward(String type) { setSp("newUserReward", type); }

}
