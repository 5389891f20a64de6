/**
 * Stand-in for the Tencent X5 web view (not served): the page callbacks the app overrides; the
 * stand-in WebView calls them from the platform web view's client.
 */
package com.tencent.smtt.sdk;

public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
