/**
 * Stand-in for the Tencent GDT ad SDK (not served): where ad pages open.
 */
package com.qq.e.ads.cfg;

public enum BrowserType { Inner }
