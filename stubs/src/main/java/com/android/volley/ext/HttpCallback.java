/** Stand-in for com.android.volley.ext (not served), temporary copy in the core branch: the upload callback. */
package com.android.volley.ext;

public interface HttpCallback {
    void onStart();

    void onResult(String result);

    void onLoading(long total, long current);

    void onFinish();

    void onError(Exception e);

    void onCancelled();
}
