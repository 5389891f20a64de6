/** Stand-in for the GDT ad SDK (not served): temporary copy for the beans build. */
package com.qq.e.ads.nativ;

public interface NativeADDataRef {
}
