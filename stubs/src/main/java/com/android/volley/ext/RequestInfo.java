/** Stand-in for com.android.volley.ext (not served), temporary copy in the core branch: what ServerControl.upload reads. */
package com.android.volley.ext;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RequestInfo {
    public String url;
    private final Map<String, String> params = new HashMap<>();
    private final Map<String, File> files = new HashMap<>();

    public void putAllParams(Map<String, Object> map) {
        for (Map.Entry<String, Object> e : map.entrySet()) {
            if (e.getValue() instanceof File) {
                files.put(e.getKey(), (File) e.getValue());
            } else {
                params.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, File> getFileParams() {
        return files;
    }
}
