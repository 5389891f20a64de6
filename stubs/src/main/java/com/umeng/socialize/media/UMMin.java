/**
 * Stand-in for the Umeng share SDK (not served): a mini program card, shared like a link.
 */
package com.umeng.socialize.media;

public class UMMin extends UMWeb {

    public UMMin(String url) {
        super(url);
    }

    public void setPath(String path) {
    }

    public void setUserName(String userName) {
    }
}
