/**
 * Stand-in for the Umeng share SDK (not served): a link to share; the stand-in sends nothing, so
 * it keeps nothing.
 */
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
