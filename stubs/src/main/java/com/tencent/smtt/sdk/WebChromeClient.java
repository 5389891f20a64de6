/**
 * Stand-in for the Tencent X5 web view (not served): the progress and title callbacks the app
 * overrides; the stand-in WebView calls them from the platform web view's chrome client.
 */
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
