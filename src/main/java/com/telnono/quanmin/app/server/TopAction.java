package com.telnono.quanmin.app.server;

/**
 * Server addresses. The base comes from the "quanmin.server" setting and is read on every call.
 */
public class TopAction {
    public static final String FLAG_CONTENT = "content";
    public static final String FLAG_CONTENT_TEST = "content_test";
    public static final String SZLM_APIKEY = "YOUR_SZLM_APIKEY";
    public static String TASK_URL = getTaskUrl();

    public static String getBaseUrl() {
        return System.getProperty("quanmin.server", "http://127.0.0.1:8080/");
    }

    public static String getMemberUrl() {
        return getBaseUrl() + "member/";
    }

    public static String getTaskUrl() {
        return getBaseUrl() + "task/";
    }

    public static String getContentUrl() {
        return getBaseUrl() + "content/";
    }

    public static String getMessageUrl() {
        return getBaseUrl() + "message/";
    }

    public static String getCdnUrl() {
        return getBaseUrl() + "cdn/";
    }

    public static String getTaskCdnUrl() {
        return getBaseUrl() + "taskcdn/";
    }

    public static String getNewContentUrl() {
        return getBaseUrl() + "newcontent/";
    }

    public static String getCommentUrl() {
        return getBaseUrl() + "comment/";
    }

    /**
     * An absolute URL on another host goes to base + "ext/<host>/<path>"; others stay as they are.
     */
    public static String getExtUrl(String url) {
        int i = url.indexOf("://");
        if (url.startsWith(getBaseUrl()) || i < 0) {
            return url;
        }
        return getBaseUrl() + "ext/" + url.substring(i + 3);
    }
}
