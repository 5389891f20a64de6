package standin.server.routes;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.server.Reply;
import standin.server.Request;
import standin.server.Router;

/**
 * Server stand-in paths of the red-packet rooms (redpacket.json's "rp_groups"): the rooms, joining (chat token and
 * the user's ban state) and leaving, and the mine red packets. A packet of "coin" coins with mine digits "number" is
 * split into the room's "shares"; a grab takes an even share of what is left, and a grab whose amount ends in a mine
 * digit pays the packet's coins to the sender, so grabbing needs that many coins. Too few coins: code 140030.
 */
public final class RedPacketRoutes {
    static final int NO_COIN = 140030;

    private RedPacketRoutes() {
    }

    public static void register(Router r) {
        r.any("member/api/communication/group/groupList", req -> {
            JSONObject u = req.requireUser();
            JSONArray groups = new JSONArray();
            for (JSONObject g : req.store().table("rp_groups")) {
                groups.put(new JSONObject().put("groupId", g.optString("groupId"))
                        .put("groupName", g.optString("groupName"))
                        .put("minNum", g.optString("minNum")).put("maxNum", g.optString("maxNum"))
                        .put("blockStatus", g.optString("blockStatus")));
            }
            return Reply.ok(new JSONObject().put("coin", WalletRoutes.coin(u)).put("groupList", groups)
                    .put("ruleUrl", req.store().base() + "h5/redpacket_rule.html"));
        });
        // blockStatus: "1" the user is banned in this room, "0" free to talk, "2" the whole room is banned
        r.any("member/api/communication/group/goToGroup", req -> {
            JSONObject u = req.requireUser();
            JSONObject g = group(req);
            String uid = u.optString("uid");
            if (!has(g.getJSONArray("members"), uid)) {
                g.getJSONArray("members").put(uid);
            }
            String block = has(g.optJSONArray("blockUids"), uid) ? "1"
                    : "1".equals(g.optString("blockStatus")) ? "2" : "0";
            return Reply.ok(new JSONObject().put("token", "rc-" + uid + "-" + u.optString("token"))
                    .put("blockStatus", block));
        });
        r.any("member/api/communication/group/quitGroup", req -> {
            JSONObject u = req.requireUser();
            JSONArray members = group(req).getJSONArray("members");
            for (int i = members.length() - 1; i >= 0; i--) {
                if (u.optString("uid").equals(members.optString(i))) {
                    members.remove(i);
                }
            }
            return Reply.ok(null, "已退出");
        });
        r.any("member/api/communication/envelopes/send", req -> {
            JSONObject u = req.requireUser();
            JSONObject g = group(req);
            int coin = req.intParam("coin", 0);
            String number = req.param("number") == null ? "" : req.param("number").trim();
            if (coin < g.optInt("minNum") || coin > g.optInt("maxNum")) {
                return Reply.fail(WalletRoutes.REFUSED,
                        "红包金币须在" + g.optString("minNum") + "-" + g.optString("maxNum") + "之间");
            }
            if (!number.matches("\\d(,\\d)*")) {
                return Reply.fail(WalletRoutes.REFUSED, "请输入雷号（0-9，多个用逗号分隔）");
            }
            if (coin > u.optInt("coin")) {
                return Reply.fail(NO_COIN, "金币不足");
            }
            WalletRoutes.change(req.store(), u, "coin", -coin, "发红包", g.optString("groupName"));
            long id = req.store().nextId("rp_envelopes");
            req.store().table("rp_envelopes").add(new JSONObject().put("id", id).put("groupId", g.optString("groupId"))
                    .put("uid", u.optString("uid")).put("coin", coin).put("number", number).put("left", coin)
                    .put("shares", g.optInt("shares", 5)).put("grabbed", new JSONArray()).put("posted", false));
            return Reply.ok(new JSONObject().put("envelopeId", String.valueOf(id)).put("robotList", new JSONArray()),
                    "红包已发出");
        });
        r.any("member/api/communication/envelopes/postMessage", req -> {
            JSONObject u = req.requireUser();
            JSONObject e = envelope(req);
            if (!u.optString("uid").equals(e.optString("uid"))) {
                return Reply.fail(WalletRoutes.REFUSED, "不是你的红包");
            }
            e.put("posted", true);
            return Reply.ok(null);
        });
        r.any("member/api/communication/envelopes/grab", req -> {
            JSONObject u = req.requireUser();
            JSONObject e = envelope(req);
            JSONArray grabbed = e.getJSONArray("grabbed");
            if (has(grabbed, u.optString("uid"))) {
                return Reply.fail(WalletRoutes.REFUSED, "你已经抢过这个红包了");
            }
            int sharesLeft = e.optInt("shares") - grabbed.length();
            if (sharesLeft <= 0) {
                return Reply.fail(WalletRoutes.REFUSED, "红包已抢完");
            }
            if (u.optInt("coin") < e.optInt("coin")) {
                return Reply.fail(NO_COIN, "金币不足" + e.optInt("coin") + "，不能抢这个红包");
            }
            int got = sharesLeft == 1 ? e.optInt("left") : e.optInt("left") / sharesLeft;
            grabbed.put(u.optString("uid"));
            e.put("left", e.optInt("left") - got);
            WalletRoutes.change(req.store(), u, "coin", got, "抢红包", "");
            if (Arrays.asList(e.optString("number").split(",")).contains(String.valueOf(got % 10))) {
                JSONObject sender = req.store().user(e.optString("uid"));
                WalletRoutes.change(req.store(), u, "coin", -e.optInt("coin"), "红包踩雷", "雷号" + e.optString("number"));
                WalletRoutes.change(req.store(), sender, "coin", e.optInt("coin"), "红包踩雷赔付", u.optString("name"));
                return Reply.ok(new JSONObject().put("coin", got).put("mine", true),
                        "抢到" + got + "金币，踩雷赔付" + e.optInt("coin") + "金币");
            }
            return Reply.ok(new JSONObject().put("coin", got).put("mine", false), "抢到" + got + "金币");
        });
    }

    private static JSONObject group(Request req) {
        JSONObject g = req.store().find("rp_groups", "groupId", req.param("groupId"));
        if (g == null) {
            throw new Reply.Halt(Reply.fail(WalletRoutes.REFUSED, "房间不存在"));
        }
        return g;
    }

    private static JSONObject envelope(Request req) {
        JSONObject e = req.store().find("rp_envelopes", "id", req.param("envelopeId"));
        if (e == null || !e.optString("groupId").equals(req.param("groupId"))) {
            throw new Reply.Halt(Reply.fail(WalletRoutes.REFUSED, "红包不存在"));
        }
        return e;
    }

    private static boolean has(JSONArray list, String value) throws JSONException {
        for (int i = 0; list != null && i < list.length(); i++) {
            if (value.equals(list.getString(i))) {
                return true;
            }
        }
        return false;
    }
}
