/**
 * Stand-in for jsbridge (not served), in its X5 form: a web view that keeps the handler for
 * messages from the page. No page of the app sends bridge messages, so the handler is only kept.
 * Inflatable from XML.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class BridgeWebView extends WebView {

    DefaultHandler defaultHandler;

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultHandler(DefaultHandler handler) {
        defaultHandler = handler;
    }
}
