/**
 * Stand-in for the Umeng share SDK (not served): a share setting the stand-in does not need.
 */
package com.umeng.socialize;

public class UMShareConfig {

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}
