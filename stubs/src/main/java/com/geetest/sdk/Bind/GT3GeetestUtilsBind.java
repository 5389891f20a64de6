/**
 * Stand-in for the Geetest captcha SDK (not served): no puzzle is shown, the captcha passes.
 * getGeetest takes the first-step reply (the JSON given to gtSetApi1Json, or else a GET of
 * captchaURL with the gt3CaptchaApi1 parameters, off the main thread) and then, on the main
 * thread, calls gt3FirstResult(reply), gt3DialogReady(), gt3GetDialogResult(result) and
 * gt3GetDialogResult(true, result) (or gt3DialogSuccessResult when the listener is not custom).
 * The result holds geetest_challenge (the reply's "challenge", in it or in its "data", or a new
 * one), geetest_validate and geetest_seccode. A failed first step calls gt3DialogOnError.
 */
package com.geetest.sdk.Bind;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

public class GT3GeetestUtilsBind {

    private JSONObject api1Json;

    public GT3GeetestUtilsBind(Context context) {
    }

    public void gtSetApi1Json(JSONObject json) {
        api1Json = json;
    }

    public void setDialogTouch(boolean touch) {
    }

    public void getGeetest(Context context, final String captchaURL, String validateURL, String extra,
                           final GT3GeetestBindListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        final JSONObject given = api1Json;
        final Map<String, String> params = given == null ? listener.gt3CaptchaApi1() : null;
        new Thread(() -> {
            try {
                final JSONObject reply = given != null ? given : fetch(captchaURL, params);
                JSONObject data = reply.optJSONObject("data");
                String challenge = reply.optString("challenge",
                        data == null ? "" : data.optString("challenge"));
                if (challenge.isEmpty()) challenge = UUID.randomUUID().toString().replace("-", "");
                String validate = Integer.toHexString(challenge.hashCode());
                final String result = new JSONObject().put("geetest_challenge", challenge)
                        .put("geetest_validate", validate)
                        .put("geetest_seccode", validate + "|1").toString();
                main.post(() -> {
                    listener.gt3FirstResult(reply);
                    listener.gt3DialogReady();
                    listener.gt3GetDialogResult(result);
                    if (listener.gt3SetIsCustom()) {
                        listener.gt3GetDialogResult(true, result);
                    } else {
                        listener.gt3DialogSuccessResult(result);
                    }
                });
            } catch (final Exception e) {
                main.post(() -> listener.gt3DialogOnError(e.toString()));
            }
        }).start();
    }

    private static JSONObject fetch(String url, Map<String, String> params) throws Exception {
        Uri.Builder b = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                b.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        HttpURLConnection c = (HttpURLConnection) new URL(b.build().toString()).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new JSONObject(out.toString("UTF-8"));
        } finally {
            c.disconnect();
        }
    }

    public void gt3TestFinish() {
    }

    public void gt3TestClose() {
    }
}
