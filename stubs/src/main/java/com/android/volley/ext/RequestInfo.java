/**
 * Stand-in for the volley "ext" add-on (not served): an upload request: its url, its text params
 * and its file params (putAllParams sorts File values into the files, the rest as text).
 */
package com.android.volley.ext;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestInfo {

    public String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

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
