/**
 * Stand-in for the volley "ext" add-on (not served): the callbacks of an upload made by the app's
 * network layer.
 */
package com.android.volley.ext;

public interface HttpCallback {

    void onStart();

    void onResult(String result);

    void onLoading(long count, long current);

    void onFinish();

    void onError(Exception e);

    void onCancelled();
}
