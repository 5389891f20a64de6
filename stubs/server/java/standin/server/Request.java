package standin.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/** One request: its path, its parameters (query, form or multipart body, JSON body keys) and files. */
public final class Request {
    private final HttpExchange ex;
    private final Store store;
    private final String path;
    private String rest = "";
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final byte[] body;

    Request(HttpExchange ex, Store store) throws IOException {
        this.ex = ex;
        this.store = store;
        this.path = Router.trim(ex.getRequestURI().getPath());
        parseForm(ex.getRequestURI().getRawQuery());
        body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (body.length > 0 && body[0] == '{') {
            try {
                JSONObject o = new JSONObject(new String(body, UTF_8));
                for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                    String k = it.next();
                    params.put(k, o.optString(k));
                }
            } catch (Exception e) {
                // not JSON: keep the body only
            }
        } else if (body.length > 0) {
            parseForm(new String(body, UTF_8));
        }
    }

    public String method() {
        return ex.getRequestMethod();
    }

    /** The path without leading and trailing '/', e.g. "member/Policy/show". */
    public String path() {
        return path;
    }

    /** What follows the registered path, without a leading '/' ("" for an exact match). */
    public String rest() {
        return rest;
    }

    void rest(String rest) {
        this.rest = rest;
    }

    /** A query, form or multipart text parameter; uid and token also come from headers. Null when absent. */
    public String param(String name) {
        String v = params.get(name);
        if (v == null && ("uid".equals(name) || "token".equals(name))) {
            v = header(name);
        }
        return v;
    }

    public int intParam(String name, int otherwise) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    public Map<String, String> params() {
        return params;
    }

    /** A multipart file part's bytes, or null. */
    public byte[] file(String name) {
        return files.get(name);
    }

    public byte[] body() {
        return body;
    }

    public String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    public Store store() {
        return store;
    }

    /** The user whose uid and token both match, or null. */
    public JSONObject user() {
        JSONObject u = store.user(param("uid"));
        String token = param("token");
        return u != null && token != null && token.equals(u.optString("token")) ? u : null;
    }

    /** The signed-in user; otherwise the request is answered with the logged-out code 10001. */
    public JSONObject requireUser() {
        JSONObject u = user();
        if (u == null) {
            throw new Reply.Halt(Reply.fail(10001, "登录已失效，请重新登录"));
        }
        return u;
    }

    private void parseForm(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            if (!k.isEmpty()) {
                params.put(decode(k), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void parseMultipart(String boundary) {
        byte[] dash = ("--" + boundary).getBytes(UTF_8);
        int at = indexOf(body, dash, 0);
        while (at >= 0) {
            int start = at + dash.length + 2; // past CRLF
            int next = indexOf(body, dash, start);
            if (next < 0 || start >= body.length) {
                break;
            }
            int split = indexOf(body, "\r\n\r\n".getBytes(UTF_8), start);
            if (split > 0 && split < next) {
                String head = new String(body, start, split - start, UTF_8);
                byte[] content = Arrays.copyOfRange(body, split + 4, Math.max(split + 4, next - 2));
                String name = attr(head, "name");
                if (name != null) {
                    if (attr(head, "filename") != null) {
                        files.put(name, content);
                    } else {
                        params.put(name, new String(content, UTF_8));
                    }
                }
            }
            at = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
