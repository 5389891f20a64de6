package standin.server.routes;

import static standin.server.routes.AccountsRoutes.now;
import static standin.server.routes.AccountsRoutes.o;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.server.Reply;
import standin.server.Request;
import standin.server.Router;

/**
 * Server stand-in paths of the Start area: the app's switches and rules, the update check, the home popup, the active
 * time, the city list and the coupon tab's favourites.
 */
public final class StartRoutes {
    private StartRoutes() {
    }

    public static void register(Router r) {
        r.post("member/Policy/show", req -> Reply.ok(req.store().table("policy").get(0)));
        r.post("task/Rul/ru", req -> Reply.ok(o("HighShareDes", req.store().table("policy").get(0).optString("HighShareDes"))));
        // an update is due when the app's versionCode (the manifest's, clientVersionCode, when it sends none) is
        // below the latest; forced below minVersionCode
        r.post("member/Policy/appUpdate", req -> {
            JSONObject v = req.store().table("app_version").get(0);
            int client = req.intParam("versionCode", v.optInt("clientVersionCode"));
            return Reply.ok(o("isUpdate", client < v.optInt("versionCode") ? "1" : "0",
                    "isForce", client < v.optInt("minVersionCode") ? "1" : "0", "version", v.optString("version"),
                    "content", v.optString("content"), "url", v.optString("url")));
        });
        r.post("task/Popup/search", req -> popup(req, "home"));
        r.post("member/Userinfo/activeTime", req -> {
            JSONObject u = AccountsRoutes.optUser(req);
            if (u != null) {
                u.put("activeTime", now());
            }
            return Reply.ok(null);
        });
        // cities grouped by their pinyin's first letter, every letter group present (A-Z without I, O, U, V)
        r.post("newcontent/basis/getLocalInfo", req -> {
            JSONObject groups = new JSONObject();
            for (char c = 'A'; c <= 'Z'; c++) {
                if ("IOUV".indexOf(c) < 0) {
                    groups.put(String.valueOf(c), new JSONArray());
                }
            }
            for (JSONObject city : req.store().table("cities")) {
                groups.optJSONArray(city.getString("pinyin").substring(0, 1).toUpperCase()).put(city);
            }
            return Reply.ok(groups);
        });
    }

    /** The first popup of a place that this user (or guest device) has not been shown yet; none: no data. */
    static Reply popup(Request req, String place) throws JSONException {
        JSONObject u = AccountsRoutes.optUser(req);
        String viewer = u != null ? u.getString("uid") : "device " + req.param("device_id");
        for (JSONObject p : req.store().table("popups")) {
            String key = p.optString("pop_id") + " " + viewer;
            if (p.optString("place").equals(place) && req.store().find("popup_seen", "key", key) == null) {
                req.store().table("popup_seen").add(o("key", key));
                return Reply.ok(p);
            }
        }
        return Reply.ok(null);
    }
}
