/** Stand-in for the Baidu ad SDK (not served): temporary copy for the beans build. */
package com.baidu.mobad.feeds;

public interface NativeResponse {
}
