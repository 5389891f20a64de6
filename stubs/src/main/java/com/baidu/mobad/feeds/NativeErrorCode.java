/**
 * Stand-in for the Baidu feeds ad SDK (not served): the reason given with "no ad".
 */
package com.baidu.mobad.feeds;

public enum NativeErrorCode { LOAD_AD_FAILED }
