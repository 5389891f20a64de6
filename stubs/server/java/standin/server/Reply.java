package standin.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import org.json.JSONException;
import org.json.JSONObject;

/** One answer of the stand-in: HTTP status, content type and body. */
public final class Reply {
    /** Thrown by a handler (or Request.requireUser) to answer with its reply at once. */
    public static final class Halt extends RuntimeException {
        public final Reply reply;

        public Halt(Reply reply) {
            super(reply.text());
            this.reply = reply;
        }
    }

    final int status;
    final String type;
    final byte[] body;

    private Reply(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    /** {"status":1,"data":data,"msg":{"code":0,"msg":""}}. */
    public static Reply ok(Object data) {
        return ok(data, "");
    }

    /** Success with a message the app may show. */
    public static Reply ok(Object data, String msg) {
        return envelope(1, data, 0, msg);
    }

    /** {"status":0,"msg":{"code":code,"msg":msg}}. */
    public static Reply fail(int code, String msg) {
        return envelope(0, null, code, msg);
    }

    /** A JSON value as it is, without the envelope (outside hosts). */
    public static Reply json(Object value) {
        return bytes("application/json; charset=utf-8", String.valueOf(JSONObject.wrap(value)).getBytes(UTF_8));
    }

    public static Reply page(String html) {
        return bytes("text/html; charset=utf-8", html.getBytes(UTF_8));
    }

    public static Reply bytes(String type, byte[] bytes) {
        return new Reply(200, type, bytes);
    }

    /** The same reply with another HTTP status. */
    public Reply status(int httpStatus) {
        return new Reply(httpStatus, type, body);
    }

    public String text() {
        return new String(body, UTF_8);
    }

    private static Reply envelope(int status, Object data, int code, String msg) {
        try {
            JSONObject o = new JSONObject().put("status", status);
            if (data != null) {
                o.put("data", JSONObject.wrap(data));
            }
            o.put("msg", new JSONObject().put("code", code).put("msg", msg));
            return json(o);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
