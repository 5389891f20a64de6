/**
 * Stand-in for the AdView aggregated ad SDK (not served): the native ad callbacks; the stand-in
 * only calls onAdFailed.
 */
package com.alldk.juhe_sdk.interfaces;

import java.util.ArrayList;

public interface AdViewNativeListener {

    void onAdRecieved(String key, ArrayList ads);

    void onAdFailed(String key);

    void onAdStatusChanged(String key, int status);
}
