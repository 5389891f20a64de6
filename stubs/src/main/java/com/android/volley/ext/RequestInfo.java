/** Stand-in for com.android.volley.ext (not served), temporary copy in the core branch: what ServerControl.upload reads. */
package com.android.volley.ext;

import java.util.HashMap;
import java.util.Map;

public class RequestInfo {
    public String url;
    private final Map<String, Object> params = new HashMap<>();

    public void putAllParams(Map<String, Object> params) {
        this.params.putAll(params);
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
