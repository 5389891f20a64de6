package standin.server.routes;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import standin.server.Reply;
import standin.server.Request;
import standin.server.Router;
import standin.server.Store;

/**
 * Server stand-in paths of the Accounts area: captcha and SMS steps, phone / WeChat / QQ sign-in, phone binding with
 * its one-time coin reward, WeChat binding for withdrawals (and the WeChat user-info service it asks), the profile.
 */
public final class AccountsRoutes {
    private AccountsRoutes() {
    }

    public static void register(Router r) {
        r.get("member/Shortcode/initValidate", AccountsRoutes::captcha);
        r.get("member/Shortcode/initBindValidate", AccountsRoutes::captcha);
        // SMS code for sign-in: path segments (mobile/../challenge/..) or form fields (geetest_*)
        r.any("member/shortcode/get", req -> sendSms(req, false));
        r.post("member/Shortcode/getBind", req -> sendSms(req, true));
        r.post("member/passport/post", req -> {
            String mobile = req.param("mobile");
            if (empty(mobile) || !mobile.matches("1[3-9]\\d{9}")) {
                return Reply.fail(1, "请输入正确的手机号");
            }
            if (!req.store().checkSms(mobile, req.param("code"))) {
                return Reply.fail(1, "验证码错误");
            }
            JSONObject u = req.store().userByMobile(mobile);
            return Reply.ok(u != null ? signIn(u).put("newUser", "0") : register(req.store(), mobile, null, null), "登录成功");
        });
        r.post("member/wechat/login", req -> social(req, "wxOpenid"));
        r.post("member/api/Wechat/login", req -> social(req, "wxOpenid"));
        r.post("member/qq/login", req -> social(req, "qqOpenid"));
        r.post("member/userinfo/judge", req -> {
            String mobile = req.requireUser().optString("mobile");
            return Reply.ok(o("mobile", empty(mobile) ? "0" : mobile));
        });
        r.post("member/api/Wechat/openLocation", req -> {
            req.requireUser().put("location", req.param("location"));
            return Reply.ok(null);
        });
        r.post("member/api/Wechat/bind", req -> {
            JSONObject u = req.requireUser();
            String mobile = req.param("mobile");
            if (empty(mobile) || !req.store().checkSms(mobile, req.param("code"))) {
                return Reply.fail(1, "验证码错误");
            }
            if (takenMobile(req.store(), u, mobile)) {
                return Reply.fail(1, "该手机号已绑定其他账号");
            }
            u.put("mobile", mobile);
            return Reply.ok(o("mobile", mobile), "绑定成功");
        });
        // the bind-phone task (tid 8): coins once, after a phone is bound
        r.post("task/Phone/numAdd", req -> {
            JSONObject u = req.requireUser();
            if (empty(u.optString("mobile"))) {
                return Reply.fail(1, "请先绑定手机号");
            }
            if (u.optBoolean("phoneRewarded")) {
                return Reply.fail(1, "奖励已领取");
            }
            int coin = req.store().table("account_settings").get(0).optInt("bindPhoneCoin");
            u.put("phoneRewarded", true);
            addCoin(req.store(), u, coin, "绑定手机奖励");
            return Reply.ok(o("cash", String.valueOf(coin)));
        });
        // WeChat account for withdrawals: {"wechat": {alias, realName, openId, headPortrait}} on the user
        r.post("member/api/cash/bindWechat", req -> {
            JSONObject u = req.requireUser();
            String openId = req.param("openId");
            if (empty(req.param("realName"))) {
                return Reply.fail(1, "请填写真实姓名");
            }
            if (empty(openId) || empty(req.param("access_token"))) {
                return Reply.fail(1, "微信授权失败");
            }
            for (JSONObject other : req.store().users()) {
                JSONObject wx = other.optJSONObject("wechat");
                if (other != u && wx != null && openId.equals(wx.optString("openId"))) {
                    return Reply.fail(1, "该微信已绑定其他账号");
                }
            }
            JSONObject p = wxProfile(req.store(), openId);
            u.put("wechat", o("alias", p.getString("nickname"), "realName", req.param("realName"), "openId", openId,
                    "headPortrait", p.getString("headimgurl")));
            return Reply.ok(u.get("wechat"), "绑定成功");
        });
        r.post("member/api/cash/putWechat", req -> {
            JSONObject wx = req.requireUser().optJSONObject("wechat");
            if (empty(req.param("realName"))) {
                return Reply.fail(1, "请填写真实姓名");
            }
            if (wx == null) {
                return Reply.fail(1, "请先授权微信");
            }
            return Reply.ok(wx.put("realName", req.param("realName")), "绑定成功");
        });
        // the WeChat user-info service, as WeChat answers it (no envelope)
        r.get("ext/api.weixin.qq.com/sns/userinfo", req -> {
            if (empty(req.param("access_token"))) {
                return Reply.json(o("errcode", 41001, "errmsg", "access_token missing"));
            }
            if (empty(req.param("openid"))) {
                return Reply.json(o("errcode", 41009, "errmsg", "missing openid"));
            }
            // Any non-empty access_token is accepted here, and the nickname and picture are
            // derived from the openid's hash code, unlike WeChat's own userinfo service, which
            // rejects an invalid or expired token with an error code and answers the account's
            // real nickname and picture.
            return Reply.json(wxProfile(req.store(), req.param("openid")));
        });
        r.any("member/userinfo/get", req -> {
            JSONObject u = req.requireUser();
            return Reply.ok(o("headPortrait", u.optString("headimg"), "alias", u.optString("name"), "mobile",
                    u.optString("mobile"), "coin", String.valueOf(u.optInt("coin")), "cash", money(u.optDouble("cash", 0))));
        });
        // profile change: multipart avatar ("file") and/or a new nickname ("alias")
        r.post("member/userinfo/put", req -> {
            JSONObject u = req.requireUser();
            byte[] img = req.file("file");
            String alias = req.param("alias");
            if (img == null && alias == null) {
                return Reply.fail(1, "没有要修改的资料");
            }
            if (alias != null && (alias.trim().isEmpty() || alias.trim().length() > 16)) {
                return Reply.fail(1, "昵称须为1-16个字");
            }
            if (img != null) {
                String name = u.optString("uid") + "_" + req.store().nextId("uploads");
                req.store().table("uploads").add(o("name", name, "data", Base64.getEncoder().encodeToString(img)));
                u.put("headimg", req.store().base() + "img/upload/" + name);
            }
            if (alias != null) {
                u.put("name", alias.trim());
            }
            return Reply.ok(o("headimg", u.optString("headimg"), "alias", u.optString("name")), "修改成功");
        });
        r.get("img/upload", req -> {
            JSONObject up = req.store().find("uploads", "name", req.rest());
            if (up == null) {
                return Reply.fail(404, "no such image").status(404);
            }
            byte[] b = Base64.getDecoder().decode(up.getString("data"));
            return Reply.bytes(b.length > 0 && b[0] == (byte) 0x89 ? "image/png" : "image/jpeg", b);
        });
    }

    /** The captcha's first step (the Geetest stand-in GETs it with appId): a challenge kept under a randomId. */
    static Reply captcha(Request req) throws JSONException {
        if (empty(req.param("appId"))) {
            return Reply.fail(1, "缺少appId");
        }
        String randomId = String.valueOf(req.store().nextId("captchas"));
        String challenge = UUID.randomUUID().toString().replace("-", "");
        req.store().table("captchas").add(o("id", randomId, "challenge", challenge));
        return Reply.ok(o("success", 1, "gt", req.param("appId"), "challenge", challenge, "validateType", 1,
                "randomId", randomId));
    }

    /** The captcha's second check (challenge of its randomId, a validate), used up once passed. */
    static boolean captchaPassed(Request req) throws JSONException {
        JSONObject captcha = req.store().find("captchas", "id", arg(req, "randomId"));
        String challenge = arg(req, "challenge") != null ? arg(req, "challenge") : arg(req, "geetest_challenge");
        String validate = arg(req, "validate") != null ? arg(req, "validate") : arg(req, "geetest_validate");
        return captcha != null && captcha.getString("challenge").equals(challenge) && !empty(validate)
                && req.store().table("captchas").remove(captcha);
    }

    /** The captcha's second check, then the SMS code (logged by the store). */
    private static Reply sendSms(Request req, boolean bind) throws JSONException {
        String mobile = arg(req, "mobile");
        JSONObject u = bind ? req.requireUser() : null;
        if (empty(mobile) || !mobile.matches("1[3-9]\\d{9}")) {
            return Reply.fail(1, "请输入正确的手机号");
        }
        if (!captchaPassed(req)) {
            return Reply.fail(1, "验证失败，请重试");
        }
        if (bind && takenMobile(req.store(), u, mobile)) {
            return Reply.fail(1, "该手机号已绑定其他账号");
        }
        req.store().sms(mobile);
        return Reply.ok(null, "验证码已发送");
    }

    /** WeChat / QQ sign-in: the same openid is the same user; a new one gets the new-user cash reward. */
    private static Reply social(Request req, String field) throws JSONException {
        String openId = req.param("openId");
        if (empty(openId) || empty(req.param("access_token"))) {
            return Reply.fail(1, "授权失败，请重试");
        }
        JSONObject u = req.store().find("users", field, openId);
        return Reply.ok(u != null ? signIn(u).put("newUser", "0").put("newUserReward", "0")
                : register(req.store(), "", field, openId));
    }

    /** A new user (by phone, or by openid with the WeChat / QQ profile's name and picture) with the new-user cash. */
    private static JSONObject register(Store s, String mobile, String field, String openId) throws JSONException {
        JSONObject u = s.newUser(mobile);
        if (field != null) {
            JSONObject p = wxProfile(s, openId);
            String name = p.getString("nickname");
            u.put(field, openId).put("name", field.startsWith("qq") ? name.replace("微信", "QQ") : name)
                    .put("headimg", p.getString("headimgurl"));
        }
        double reward = s.table("account_settings").get(0).optDouble("newUserReward");
        u.put("cash", reward);
        s.table("cash_log").add(o("uid", u.getString("uid"), "title", "新用户奖励", "num", reward, "addtime", now()));
        return loginData(u).put("newUser", "1").put("newUserReward", money(reward));
    }

    /** The WeChat profile of an openid (the nickname and picture are made from it). */
    private static JSONObject wxProfile(Store s, String openId) throws JSONException {
        String n = String.valueOf(Math.abs(openId.hashCode()) % 10000);
        return o("openid", openId, "nickname", "微信用户" + n, "sex", 1, "headimgurl", s.base() + "img/wx_" + n + ".png",
                "unionid", "union-" + openId);
    }

    private static boolean takenMobile(Store s, JSONObject u, String mobile) {
        JSONObject other = s.userByMobile(mobile);
        return other != null && other != u;
    }

    /** A path argument (".../name/value/...") or else a parameter. */
    static String arg(Request req, String name) {
        String[] seg = req.rest().split("/");
        for (int i = 0; i + 1 < seg.length; i += 2) {
            if (seg[i].equals(name)) {
                return seg[i + 1];
            }
        }
        return req.param(name);
    }

    /** A sign-in of a known user: a new token, so a device still holding the old one is signed out (10001). */
    private static JSONObject signIn(JSONObject u) throws JSONException {
        return loginData(u.put("token", UUID.randomUUID().toString().replace("-", "")));
    }

    /** What a sign-in answers: the fields UserLoginOut.SaveData keeps. */
    private static JSONObject loginData(JSONObject u) throws JSONException {
        return o("uid", u.optString("uid"), "token", u.optString("token"), "name", u.optString("name"), "headimg",
                u.optString("headimg"), "inviteCode", u.optString("inviteCode"), "mobile", u.optString("mobile"));
    }

    /** The signed-in user; null for a guest (no uid); a uid with a stale token answers 10001. */
    static JSONObject optUser(Request req) {
        return empty(req.param("uid")) ? null : req.requireUser();
    }

    static void addCoin(Store s, JSONObject u, int num, String title) throws JSONException {
        u.put("coin", u.optInt("coin") + num);
        s.table("coin_log").add(o("uid", u.getString("uid"), "title", title, "num", num, "addtime", now()));
    }

    static JSONObject o(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.put((String) kv[i], JSONObject.wrap(kv[i + 1]));
        }
        return o;
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String money(double yuan) {
        return String.format(Locale.US, "%.2f", yuan);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
