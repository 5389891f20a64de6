/** Stand-in for the juhe ad SDK (not served): temporary copy for the beans build. */
package com.alldk.juhe_sdk.model.natives;

public interface NativeAdModel {
}
