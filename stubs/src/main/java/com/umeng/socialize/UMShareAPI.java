/**
 * Stand-in for the Umeng share and sign-in SDK (not served): there is no WeChat or QQ client, so
 * sign-in passes through. getPlatformInfo answers on the main thread with onStart and then
 * onComplete, whose map holds a token and user data made from the platform's name (for WEIXIN:
 * openid "wx-openid-1", accessToken "wx-access-token", ...). Every client counts as installed.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final UMShareAPI API = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return API;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        String p = platform.name().startsWith("WEIXIN") ? "wx" : platform.name().toLowerCase();
        final Map<String, String> data = new HashMap<>();
        data.put("openid", p + "-openid-1");
        data.put("uid", p + "-openid-1");
        data.put("accessToken", p + "-access-token");
        data.put("refreshToken", p + "-refresh-token");
        data.put("name", p + " user");
        data.put("iconurl", "");
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> listener.onStart(platform));
        main.post(() -> listener.onComplete(platform, 2, data));
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
