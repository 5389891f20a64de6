package com.telnono.quanmin.app.server;

/**
 * Pages shown in web views, under base + "h5/". Query parameters are appended directly.
 */
public class JsHtmlUrl {
    public static final String HELP_URL = TopAction.getBaseUrl() + "h5/help?";
    public static final String SHARE_QUICKLY = TopAction.getBaseUrl() + "h5/shareQuickly?";
    public static final String PRIVACY_URL = TopAction.getBaseUrl() + "h5/privacy?";
    public static final String LOTTERY_NEW_URL = TopAction.getBaseUrl() + "h5/lottery?";
}
