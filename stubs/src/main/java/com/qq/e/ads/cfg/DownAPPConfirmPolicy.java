/**
 * Stand-in for the Tencent GDT ad SDK (not served): the download confirmation setting.
 */
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy { Default }
