package standin.server.routes;

import static standin.server.routes.AccountsRoutes.money;
import static standin.server.routes.AccountsRoutes.now;
import static standin.server.routes.AccountsRoutes.o;
import static standin.server.routes.AccountsRoutes.optUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.server.Reply;
import standin.server.Router;
import standin.server.Store;

/**
 * Server stand-in paths of the Me area: the me page (profile, balances, label, menu), messages, disciples, read
 * history and share income.
 */
public final class MeRoutes {
    private MeRoutes() {
    }

    public static void register(Router r) {
        // unread messages; a guest has none
        r.any("message/Information/getList", req -> {
            JSONObject u = optUser(req);
            int unread = 0;
            for (JSONObject m : u == null ? new ArrayList<JSONObject>() : mine(req.store(), "messages", u, "time")) {
                unread += m.optInt("status") == 0 ? 1 : 0;
            }
            return Reply.ok(o("total", unread));
        });
        // the reminders, newest first, as they were; listing them marks them read; a guest has none
        r.post("message/Information/getRemind", req -> {
            JSONObject u = optUser(req);
            List<JSONObject> list = u == null ? new ArrayList<JSONObject>() : mine(req.store(), "messages", u, "time");
            JSONArray out = new JSONArray();
            for (JSONObject m : list) {
                out.put(new JSONObject(m.toString()));
                m.put("status", 1);
            }
            return Reply.ok(out);
        });
        r.post("member/api/personal/my", req -> {
            JSONObject u = optUser(req);
            Store s = req.store();
            JSONArray groups = new JSONArray();
            for (JSONObject row : s.table("me_menu")) {
                JSONObject item = new JSONObject(row.toString());
                item.remove("group");
                if (u != null && item.getInt("icon") == 4 && !u.optString("mobile").isEmpty()) {
                    item.put("desc", u.getString("mobile").replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2")).put("descColor", "2");
                } else if (u != null && item.getInt("icon") == 2) {
                    item.put("desc", "已邀请" + disciples(s, u.getString("uid")).size() + "人");
                }
                int g = row.getInt("group"); // rows come ordered by group
                (groups.length() > g ? groups : groups.put(new JSONArray())).getJSONArray(g).put(item);
            }
            JSONObject data = o("subClassList", groups);
            if (u != null) {
                JSONObject label = null;
                for (JSONObject l : s.table("me_labels")) {
                    if (u.optInt("coin") >= l.getInt("minCoin")) {
                        label = l;
                    }
                }
                data.put("info", o("alias", u.optString("name"), "headPortrait", u.optString("headimg"), "mobile",
                        u.optString("mobile"), "inviCode", u.optString("inviteCode")))
                        .put("account", o("cash", money(u.optDouble("cash", 0)), "coin", String.valueOf(u.optInt("coin")),
                                "diamond", String.valueOf(u.optInt("diamond"))))
                        .put("label", label);
            }
            return Reply.ok(data);
        });
        // coins earned by sharing: total, today's, and the entries
        r.post("task/Share/income", req -> {
            int total = 0;
            int today = 0;
            JSONArray list = new JSONArray();
            for (JSONObject c : mine(req.store(), "coin_log", req.requireUser(), "addtime")) {
                if (c.optString("title").contains("分享")) {
                    total += c.optInt("num");
                    today += c.optString("addtime").startsWith(now().substring(0, 10)) ? c.optInt("num") : 0;
                    list.put(c);
                }
            }
            return Reply.ok(o("total", total, "today", today, "list", list));
        });
        // the older me page's entries and the user's sign-in streak
        r.post("task/Tasklist/Pcenter", req -> {
            JSONObject u = optUser(req);
            return Reply.ok(o("sign", u == null ? "登录领取现金红包" : "已连续签到" + u.optInt("signDays") + "天",
                    "pcenter", req.store().table("pcenter")));
        });
        r.post("task/Popup/searchperson", req -> StartRoutes.popup(req, "person"));
    }

    /** The user's rows of a table, newest first. */
    private static List<JSONObject> mine(Store s, String table, JSONObject u, String time) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : s.table(table)) {
            if (row.optString("uid").equals(u.optString("uid"))) {
                rows.add(row);
            }
        }
        rows.sort((a, b) -> b.optString(time).compareTo(a.optString(time)));
        return rows;
    }

    private static List<JSONObject> disciples(Store s, String uid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject u : s.users()) {
            if (uid.equals(u.optString("inviterUid"))) {
                list.add(u);
            }
        }
        return list;
    }
}
