/**
 * Stand-in for jsbridge (not served), in its X5 form: the client a bridge web view is given; the
 * app overrides its page callbacks and calls these defaults.
 */
package com.github.lzyzsd.jsbridge;

import com.tencent.smtt.sdk.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

    public BridgeWebViewClient(BridgeWebView webView) {
    }
}
