/*
 * Supplies ad slot identifiers as fixed strings: one public constant and a set of static getters,
 * one per placement, such as the user center, sign-in, banner, image and article slots. Nothing is
 * read or computed; each getter returns the same literal on every call.
 */
package com.telnono.quanmin.app.utils;

/**
 * Ad app and slot ids.
 */
public class AdConstant {
    public static final String AIDE_ADID = "YOUR_AIDE_ADID";

    public static String getAPPADID() {
        return "YOUR_APP_AD_ID";
    }

    public static String getUserCenterID() {
        return "YOUR_USER_CENTER_AD_ID";
    }

    public static String getSignInID() {
        return "YOUR_SIGN_IN_AD_ID";
    }

    public static String getSignInBannerID() {
        return "YOUR_SIGN_IN_BANNER_AD_ID";
    }

    public static String getImageAdvertisingID() {
        return "YOUR_IMAGE_AD_ID";
    }

    public static String getBDImageAdvertisingID() {
        return "YOUR_BD_IMAGE_AD_ID";
    }

    public static String getBDArticleSixImgID() {
        return "YOUR_BD_ARTICLE_SIX_IMG_AD_ID";
    }

    public static String getBDArticleAdvertisingID() {
        return "YOUR_BD_ARTICLE_AD_ID";
    }

    public static String getArticleAdvertisingID() {
        return "YOUR_ARTICLE_AD_ID";
    }
}
