package standin.server.routes;

import static standin.server.routes.TasksRoutes.REFUSED;
import static standin.server.routes.TasksRoutes.addCoin;
import static standin.server.routes.TasksRoutes.day;
import static standin.server.routes.TasksRoutes.now;
import static standin.server.routes.TasksRoutes.obj;
import static standin.server.routes.TasksRoutes.rows;
import static standin.server.routes.TasksRoutes.rule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.server.Reply;
import standin.server.Router;
import standin.server.Store;

/**
 * Server stand-in paths of the Invites area: my invite code and link, binding an inviter's code (users.inviterUid,
 * the inviter rewarded per reward_rules "invite"), my disciples.
 */
public final class InvitesRoutes {
    private InvitesRoutes() {
    }

    public static void register(Router r) {
        // Invitationsec/searchApp: the invite page: texts, rules, my code and link, what I earned by inviting
        r.post("task/Invitationsec/searchApp", req -> {
            JSONObject u = req.requireUser();
            Store s = req.store();
            JSONObject page = s.table("invite_page").get(0);
            String coin = rule(s, "invite").optInt("coin") + "金币";
            int earned = 0;
            for (JSONObject log : rows(s, "coin_log", "uid", u.optString("uid"))) {
                earned += log.optString("title").equals("邀请好友奖励") ? log.optInt("num") : 0;
            }
            return Reply.ok(obj("exFirstPartOne", page.optString("exFirstPartOne"),
                    "exFirstPartTwo", "每邀请1位好友，立得" + coin, "exFirstPartTwoRead", new JSONArray().put(coin),
                    "exFirstPartThree", page.optString("exFirstPartThree"), "exSecondPartOne", page.optString("exSecondPartOne"),
                    "exSecondPartTwo", "已邀请" + rows(s, "users", "inviterUid", u.optString("uid")).size() + "位好友，共得" + earned + "金币",
                    "exSecondPartThree", page.optJSONArray("exSecondPartThree"), "exSecondPartFour", page.optString("exSecondPartFour"),
                    "secretBookApprent", page.optJSONArray("secretBookApprent"),
                    "inviCode", u.optString("inviteCode"), "domaiName", link(s, u)));
        });
        // Invitation/searchApp/: my invite link and code
        r.post("task/Invitation/searchApp", req -> {
            JSONObject u = req.requireUser();
            return Reply.ok(obj("domaiName", link(req.store(), u), "inviCode", u.optString("inviteCode")));
        });
        // Invitation/searchPage/: what entering an inviter's code gives, its amount in red
        r.post("task/Invitation/searchPage", req -> {
            String coin = rule(req.store(), "invite").optInt("coin") + "金币";
            return Reply.ok(obj("explain", "填写好友的邀请码，成为好友的徒弟，好友立得" + coin, "redWord", coin));
        });
        // Invitation/add/: binds the user to the owner of the code, once; the owner is rewarded
        r.post("task/Invitation/add", req -> {
            JSONObject u = req.requireUser();
            Store s = req.store();
            String code = req.param("inviCode") == null ? "" : req.param("inviCode").trim();
            JSONObject owner = null;
            for (JSONObject row : s.users()) {
                owner = row.optString("inviteCode").equalsIgnoreCase(code) ? row : owner;
            }
            if (code.isEmpty()) {
                return Reply.fail(REFUSED, "请输入邀请码");
            } else if (!u.optString("inviterUid").isEmpty()) {
                return Reply.fail(REFUSED, "您已经填写过邀请码了");
            } else if (owner == null) {
                return Reply.fail(REFUSED, "邀请码不存在，请核对后再输入");
            } else if (owner == u) {
                return Reply.fail(REFUSED, "不能填写自己的邀请码");
            }
            u.put("inviterUid", owner.optString("uid")).put("inviteTime", now());
            int coin = rule(s, "invite").optInt("coin");
            addCoin(s, owner, coin, "邀请好友奖励");
            return Reply.ok(obj("inviterName", owner.optString("name"), "coin", coin), "邀请码填写成功");
        });
        // Apprentice/list: my disciples ("disciple"), their disciples ("discipleSon"), or disciples with no coins
        // for three days ("awakenDisciple")
        r.post("task/Apprentice/list", req -> {
            JSONObject u = req.requireUser();
            Store s = req.store();
            String type = String.valueOf(req.param("type"));
            List<JSONObject> list = rows(s, "users", "inviterUid", u.optString("uid"));
            if (type.equals("discipleSon")) {
                List<JSONObject> sons = new ArrayList<>();
                for (JSONObject d : list) {
                    sons.addAll(rows(s, "users", "inviterUid", d.optString("uid")));
                }
                list = sons;
            } else if (type.equals("awakenDisciple")) {
                list.removeIf(d -> {
                    for (JSONObject log : rows(s, "coin_log", "uid", d.optString("uid"))) {
                        if (log.optInt("num") > 0 && log.optString("addtime").compareTo(day(-3)) >= 0) {
                            return true;
                        }
                    }
                    return false;
                });
            }
            JSONArray data = new JSONArray();
            for (JSONObject d : list) {
                data.put(obj("uid", d.optString("uid"), "name", d.optString("name"), "headimg", d.optString("headimg"),
                        "time", d.optString("inviteTime")));
            }
            return Reply.ok(data);
        });
    }

    /** The user's invite link (a page of the stand-in). */
    static String link(Store s, JSONObject u) {
        return s.base() + "h5/invite?code=" + u.optString("inviteCode");
    }
}
