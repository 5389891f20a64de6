package standin.server.routes;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.server.Reply;
import standin.server.Request;
import standin.server.Router;
import standin.server.Store;

/**
 * Server stand-in paths of the Tasks area: the task hall, the account balances, the daily sign-in with its lottery
 * page and the treasure box. Also the small helpers the Reading, Discover and Invites paths share.
 */
public final class TasksRoutes {
    /** The code of a refused request (a rule of the server, not a lost login). */
    static final int REFUSED = 40001;

    private TasksRoutes() {
    }

    public static void register(Router r) {
        // useraccount/get[/uid/<uid>/token/<token>/]: the user's coins and cash, yesterday's coins and their cash
        r.any("member/useraccount/get", req -> {
            JSONObject u = pathUser(req);
            Store s = req.store();
            int coins = 0;
            for (JSONObject log : rows(s, "coin_log", "uid", u.optString("uid"))) {
                if (log.optString("addtime").startsWith(day(-1)) && log.optInt("num") > 0) {
                    coins += log.optInt("num");
                }
            }
            double rate = rule(s, "exchange").optDouble("rate");
            return Reply.ok(obj("coin", String.valueOf(u.optInt("coin")), "cash", money(u.optDouble("cash")),
                    "lastExchangeRateOfCoin", rate, "lastProfitOfCoin", coins,
                    "lastProfitOfCash", coins < 100 ? "0" : money(coins * rate / 1000)));
        });
        // Tasklistsec/listtotal: my invite code, disciples (徒弟) and their disciples (徒孙), the latest rewards
        r.post("task/Tasklistsec/listtotal", req -> {
            JSONObject u = req.requireUser();
            List<JSONObject> disciples = rows(req.store(), "users", "inviterUid", u.optString("uid"));
            int grand = 0;
            for (JSONObject d : disciples) {
                grand += rows(req.store(), "users", "inviterUid", d.optString("uid")).size();
            }
            return Reply.ok(obj("inviCode", u.optString("inviteCode"), "discipleTotle", String.valueOf(disciples.size()),
                    "apprenticeTotle", String.valueOf(grand), "message", messages(req.store())));
        });
        // Tasklistsec/list: the task groups, each task with its state for this user (tasks with hall "old" left out)
        r.post("task/Tasklistsec/list", req -> {
            JSONObject u = req.requireUser();
            Map<String, JSONArray> groups = new LinkedHashMap<>();
            for (JSONObject t : req.store().table("tasks")) {
                if (t.optString("hall").equals("old")) {
                    continue;
                }
                boolean done = done(req.store(), u, t.optString("id"));
                JSONArray list = groups.get(t.optString("group"));
                if (list == null) {
                    groups.put(t.optString("group"), list = new JSONArray());
                }
                list.put(obj("id", t.optString("id"), "title", t.optString("title"),
                        "tip_state", done ? "1" : t.optString("tip_state"), "tip", done ? "已完成" : t.optString("tip"),
                        "label", t.optString("label"), "jump_desc", done ? "已完成" : t.optString("jump_desc"),
                        "description", t.optString("description"), "description_state", "0",
                        "picture_state", done ? "1" : "0", "ac_type", t.optString("ac_type"), "ac_url", t.optString("ac_url")));
            }
            JSONArray data = new JSONArray();
            for (Map.Entry<String, JSONArray> g : groups.entrySet()) {
                data.put(obj("titlea", g.getKey(), "lista", g.getValue()));
            }
            return Reply.ok(data);
        });
        // Tasklist/list (the older hall; tasks with hall "new" left out): novice and daily tasks, banners, disciples, the SMS invitation text
        r.post("task/Tasklist/list", req -> {
            JSONObject u = req.requireUser();
            Store s = req.store();
            JSONArray novice = new JSONArray();
            JSONArray daily = new JSONArray();
            for (JSONObject t : s.table("tasks")) {
                if (t.optString("hall").equals("new")) {
                    continue;
                }
                (t.optString("group").equals("新手任务") ? novice : daily).put(obj("id", t.optString("id"),
                        "title", t.optString("title"), "tip", done(s, u, t.optString("id")) ? "已完成" : t.optString("tip")));
            }
            return Reply.ok(obj("novice", novice, "daily", daily, "activity", s.table("task_banners"),
                    "apprentice", String.valueOf(rows(s, "users", "inviterUid", u.optString("uid")).size()),
                    "smsInvitation", "我在全民赚零花钱，填我的邀请码" + u.optString("inviteCode") + "一起赚：" + InvitesRoutes.link(s, u),
                    "message", messages(s)));
        });
        // Tasklist/newcomers/: the new user's gift (cash in yuan, coins)
        r.post("task/Tasklist/newcomers", req -> {
            JSONObject gift = rule(req.store(), "newcomer");
            return Reply.ok(obj("cash", gift.optInt("cash"), "coin", String.valueOf(gift.optInt("coin"))));
        });
        // TaskSign/searchsec: this week's sign-in days (a cycle of 7), today's state (1 to sign, 2 signed, 3 signed with a
        // lottery chance left), the coins so far
        r.post("task/TaskSign/searchsec", req -> {
            JSONObject u = req.requireUser();
            Store s = req.store();
            JSONObject last = lastSign(s, u);
            boolean today = last != null && last.optString("addtime").startsWith(day(0));
            int signed = last == null ? 0 : today ? last.optInt("day")
                    : last.optString("addtime").startsWith(day(-1)) ? last.optInt("day") % 7 : 0;
            JSONArray list = new JSONArray();
            for (JSONObject rule : s.table("sign_rules")) {
                list.put(obj("day", "第" + rule.optInt("day") + "天", "coin", String.valueOf(rule.optInt("coin")),
                        "state", rule.optInt("day") <= signed ? "1" : "0"));
            }
            int total = 0;
            for (JSONObject sign : rows(s, "sign_log", "uid", u.optString("uid"))) {
                total += sign.optInt("coin");
            }
            boolean chance = s.find("lottery_chances", "uid", u.optString("uid")) != null;
            return Reply.ok(obj("title", "已连续签到" + signed + "天", "accumulative", String.valueOf(total),
                    "signState", !today ? 1 : chance ? 3 : 2, "signCoinNext", String.valueOf(signCoin(s, signed % 7 + 1)),
                    "list", list, "smallIcons", new JSONArray().put(s.base() + "img/sign_no.png").put(s.base() + "img/sign_yes.png")));
        });
        // TaskSign/editsec: signs in once a day; the day's coins go to the user
        r.post("task/TaskSign/editsec", req -> {
            JSONObject u = req.requireUser();
            Store s = req.store();
            JSONObject last = lastSign(s, u);
            if (last != null && last.optString("addtime").startsWith(day(0))) {
                return Reply.fail(REFUSED, "今天已经签过到了，明天再来吧");
            }
            int day = last != null && last.optString("addtime").startsWith(day(-1)) ? last.optInt("day") % 7 + 1 : 1;
            int coin = signCoin(s, day);
            addCoin(s, u, coin, "签到奖励");
            s.table("sign_log").add(obj("uid", u.optString("uid"), "day", day, "coin", coin, "addtime", now()));
            u.put("signDays", day);
            return Reply.ok(obj("coins", String.valueOf(coin), "day", day), "签到成功");
        });
        // h5/lottery?uid=&token=...: the lottery page (as every h5/ page); serving it to its user uses up a lottery chance
        r.any("h5/lottery", req -> {
            JSONObject u = req.user();
            JSONObject chance = u == null ? null : req.store().find("lottery_chances", "uid", u.optString("uid"));
            if (chance != null) {
                req.store().table("lottery_chances").remove(chance);
            }
            return CoreRoutes.page(req);
        });
        // Download/list (task 18): the apps to download
        r.post("task/Download/list", req -> Reply.ok(new JSONArray(req.store().table("download_apps"))));
        // Treasure/open (task 9): one treasure box a day
        r.post("task/Treasure/open", req -> {
            JSONObject u = req.requireUser();
            if (done(req.store(), u, "9")) {
                return Reply.fail(REFUSED, "今天的宝箱已经开过了，明天再来吧");
            }
            int coin = rule(req.store(), "treasure").optInt("coin");
            addCoin(req.store(), u, coin, "开宝箱奖励");
            req.store().table("treasure_log").add(obj("uid", u.optString("uid"), "coin", coin, "addtime", now()));
            return Reply.ok(obj("coin", String.valueOf(coin)));
        });
    }

    /** Whether the user has done a task that can be done only once (or once a day). */
    private static boolean done(Store s, JSONObject u, String id) {
        switch (id) {
            case "8":
                return !u.optString("mobile").isEmpty();
            case "12":
                return !u.optString("inviterUid").isEmpty();
            case "10": {
                JSONObject last = lastSign(s, u);
                return last != null && last.optString("addtime").startsWith(day(0));
            }
            case "9":
                for (JSONObject box : rows(s, "treasure_log", "uid", u.optString("uid"))) {
                    if (box.optString("addtime").startsWith(day(0))) {
                        return true;
                    }
                }
                return false;
            default:
                return false;
        }
    }

    private static JSONObject lastSign(Store s, JSONObject u) {
        JSONObject last = null;
        for (JSONObject sign : rows(s, "sign_log", "uid", u.optString("uid"))) {
            if (last == null || sign.optString("addtime").compareTo(last.optString("addtime")) > 0) {
                last = sign;
            }
        }
        return last;
    }

    private static int signCoin(Store s, int day) {
        JSONObject rule = s.find("sign_rules", "day", String.valueOf(day));
        return rule == null ? 0 : rule.optInt("coin");
    }

    /** The latest rewards of all users as lines for the scrolling message. */
    private static JSONArray messages(Store s) {
        JSONArray lines = new JSONArray();
        List<JSONObject> logs = s.table("coin_log");
        for (int i = logs.size() - 1; i >= 0 && lines.length() < 5; i--) {
            JSONObject who = s.user(logs.get(i).optString("uid"));
            if (who != null && logs.get(i).optInt("num") > 0) {
                lines.put(who.optString("name") + " " + logs.get(i).optString("title") + " +" + logs.get(i).optInt("num") + "金币");
            }
        }
        return lines.length() > 0 ? lines : lines.put("每天签到、阅读、邀请好友都能赚金币");
    }

    /** The user named by "uid/&lt;uid&gt;/token/&lt;token&gt;" in the path, else by the parameters. */
    private static JSONObject pathUser(Request req) {
        String[] p = req.rest().split("/");
        for (int i = 0; i + 3 < p.length; i++) {
            if (p[i].equals("uid") && p[i + 2].equals("token")) {
                JSONObject u = req.store().user(p[i + 1]);
                if (u == null || !u.optString("token").equals(p[i + 3])) {
                    throw new Reply.Halt(Reply.fail(10001, "登录已失效，请重新登录"));
                }
                return u;
            }
        }
        return req.requireUser();
    }

    // ---- shared by the Reading, Discover and Invites paths ----

    /** The signed-in user, null for a guest (no uid sent); a uid whose token fails gets the logged-out answer. */
    static JSONObject member(Request req) {
        String uid = req.param("uid");
        return uid == null || uid.isEmpty() ? null : req.requireUser();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** "yyyy-MM-dd" of today plus offset days. */
    static String day(int offset) {
        return LocalDate.now().plusDays(offset).toString();
    }

    static String money(double yuan) {
        return String.format("%.2f", yuan);
    }

    /** A row of reward_rules by its name (an empty row when missing). */
    static JSONObject rule(Store s, String name) {
        JSONObject rule = s.find("reward_rules", "name", name);
        return rule == null ? new JSONObject() : rule;
    }

    /** Adds (or takes) coins and logs the change in coin_log. */
    static void addCoin(Store s, JSONObject u, int num, String title) throws Exception {
        u.put("coin", u.optInt("coin") + num);
        s.table("coin_log").add(obj("uid", u.optString("uid"), "title", title, "num", num, "addtime", now()));
    }

    /** The rows of a table whose field, as text, equals value. */
    static List<JSONObject> rows(Store s, String table, String field, String value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : s.table(table)) {
            if (row.optString(field).equals(value)) {
                found.add(row);
            }
        }
        return found;
    }

    static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            try {
                o.put((String) keyValues[i], JSONObject.wrap(keyValues[i + 1]));
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        }
        return o;
    }
}
