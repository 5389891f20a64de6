/**
 * Stand-in for the Tencent X5 web view (not served): the settings the app changes, forwarded to
 * the platform web view's settings. The application cache no longer exists on the platform, so
 * setAppCacheEnabled does nothing.
 */
package com.tencent.smtt.sdk;

import android.annotation.SuppressLint;

public class WebSettings {

    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;
    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;

    private final android.webkit.WebSettings s;

    WebSettings(android.webkit.WebSettings s) {
        this.s = s;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setJavaScriptEnabled(boolean on) {
        s.setJavaScriptEnabled(on);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean on) {
        s.setJavaScriptCanOpenWindowsAutomatically(on);
    }

    public void setCacheMode(int mode) {
        s.setCacheMode(mode);
    }

    public void setAppCacheEnabled(boolean on) {
    }

    public void setDomStorageEnabled(boolean on) {
        s.setDomStorageEnabled(on);
    }

    public void setAllowFileAccess(boolean on) {
        s.setAllowFileAccess(on);
    }

    public void setAllowFileAccessFromFileURLs(boolean on) {
        s.setAllowFileAccessFromFileURLs(on);
    }

    public void setAllowUniversalAccessFromFileURLs(boolean on) {
        s.setAllowUniversalAccessFromFileURLs(on);
    }

    public void setDefaultTextEncodingName(String encoding) {
        s.setDefaultTextEncodingName(encoding);
    }

    public void setBlockNetworkImage(boolean on) {
        s.setBlockNetworkImage(on);
    }

    public void setMixedContentMode(int mode) {
        s.setMixedContentMode(mode);
    }

    public String getUserAgentString() {
        return s.getUserAgentString();
    }
}
