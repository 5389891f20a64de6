package standin.server.routes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.server.Reply;
import standin.server.Request;
import standin.server.Router;
import standin.server.Store;

/**
 * Server stand-in paths of the Wallet area: each user's cash, coins and diamonds, changed only by the rules below
 * (settings in wallet.json's "wallet_config" and "cash_config"), every change logged in cash_log, coin_log or
 * diamond_log.
 */
public final class WalletRoutes {
    /** The code of a plain refusal whose message the app shows. */
    static final int REFUSED = 140001;

    private WalletRoutes() {
    }

    public static void register(Router r) {
        // balances and their logs
        r.any("member/api/account/coinAndMoney", req -> {
            JSONObject u = req.requireUser();
            JSONArray broadCast = new JSONArray();
            List<JSONObject> all = req.store().table("withdrawals");
            for (int i = all.size() - 1; i >= 0 && broadCast.length() < 5; i--) {
                JSONObject w = req.store().user(all.get(i).optString("uid"));
                broadCast.put((w == null ? "用户" : w.optString("name").substring(0, 1) + "**") + " 成功提现"
                        + all.get(i).optString("tradeAmount") + "元");
            }
            return Reply.ok(new JSONObject().put("coin", coin(u)).put("cash", money(u))
                    .put("profitOfCoin", profit(req.store(), u, 0)).put("lastProfitOfCoin", profit(req.store(), u, 1))
                    .put("exchangeDesc", rateDesc(setting(req.store(), "coinToMoney"), false))
                    .put("broadCast", broadCast));
        });
        r.any("member/api/account/wallet", req -> {
            JSONObject u = req.requireUser();
            return Reply.ok(new JSONArray()
                    .put(new JSONObject().put("id", 1).put("type", "零钱").put("num", money(u)).put("desc", "可提现到微信或支付宝"))
                    .put(new JSONObject().put("id", 2).put("type", "金币").put("num", coin(u)).put("desc", "可兑换零钱或转账"))
                    .put(new JSONObject().put("id", 3).put("type", "钻石").put("num", diamond(u))
                            .put("desc", "用于支付金币转账手续费")));
        });
        r.any("task/Tasklist/myWallet", req -> Reply.ok(new JSONObject()
                .put("cash", config(req.store(), "shareReward").toString()).put("activity", banners(req.store()))));
        r.any("member/api/account/balanceLog", req -> {
            JSONObject u = req.requireUser();
            int type = req.intParam("cashType", 1);
            String field = type == 2 ? "cash" : type == 5 || type == 6 ? "diamond" : "coin";
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : log(req.store(), u, field)) {
                double num = row.optDouble("num");
                if (type == 5 && num < 0 || type == 6 && num > 0) {
                    continue;
                }
                rows.add(new JSONObject().put("type", row.optString("title")).put("extra", row.optString("extra"))
                        .put("amont", amount(field, Math.abs(num)))
                        .put("beforeAmont", amount(field, row.optDouble("before")))
                        .put("afterAmont", amount(field, row.optDouble("after")))
                        .put("createTime", time(row.optString("addtime")) / 1000));
            }
            return Reply.ok(page(rows, req.intParam("page", 1), req.intParam("pageSize", 10)));
        });
        r.any("member/cash/get", req -> oldLog(req, "cash"));
        r.any("member/coin/get", req -> oldLog(req, "coin"));

        // exchanges: cash to coins (rate = yuan per 1000 coins, a fee in coins) and coins to cash
        r.any("member/api/account/moneyToCoinDesc", req -> exchangeDesc(req, "moneyToCoin"));
        r.any("member/api/account/coinToMoneyDesc", req -> exchangeDesc(req, "coinToMoney"));
        r.any("member/api/account/moneyToCoin", req -> {
            JSONObject u = req.requireUser();
            JSONObject c = setting(req.store(), "moneyToCoin");
            int cashNum = req.intParam("cashNum", 0);
            String refused = cashNum < Math.max(1, c.optInt("condition")) ? "小于" + c.optInt("condition") + "元不可兑换"
                    : cashNum > u.optDouble("cash") ? "零钱不足" : null;
            if (refused != null) {
                return Reply.fail(REFUSED, refused);
            }
            int coins = (int) Math.floor(cashNum / c.optDouble("rate") * 1000);
            int fee = (int) Math.ceil(coins * c.optDouble("serviceCharge"));
            change(req.store(), u, "cash", -cashNum, "零钱兑换金币", "兑换" + (coins - fee) + "金币");
            change(req.store(), u, "coin", coins - fee, "零钱兑换金币", "手续费" + fee + "金币");
            return Reply.ok(new JSONObject().put("coin", coin(u)).put("money", money(u)), "兑换成功");
        });
        r.any("member/api/account/coinToMoney", req -> {
            JSONObject u = req.requireUser();
            JSONObject c = setting(req.store(), "coinToMoney");
            int coinNum = req.intParam("coinNum", 0);
            String refused = coinNum < Math.max(1, c.optInt("condition")) ? "小于" + c.optInt("condition") + "金币不可兑换"
                    : coinNum > u.optInt("coin") ? "金币不足" : null;
            if (refused != null) {
                return Reply.fail(REFUSED, refused);
            }
            double cash = Math.round(coinNum * c.optDouble("rate") / 1000 * 100) / 100.0;
            change(req.store(), u, "coin", -coinNum, "金币兑换零钱", "");
            change(req.store(), u, "cash", cash, "金币兑换零钱", coinNum + "金币");
            return Reply.ok(new JSONObject().put("coin", coin(u)).put("money", money(u)), "兑换成功");
        });
        r.any("member/api/account/moneyToDiamondDesc", req -> Reply.ok(diamondDesc(req, req.requireUser())));
        r.any("member/api/account/moneyToDiamond", req -> {
            JSONObject u = req.requireUser();
            double cashNum = number(req.param("cashNum"));
            int diamonds = (int) Math.floor(cashNum * setting(req.store(), "moneyToDiamond").optDouble("rate"));
            if (diamonds < 1 || cashNum > u.optDouble("cash")) {
                return Reply.fail(REFUSED, diamonds < 1 ? "请输入充值金额" : "零钱不足");
            }
            change(req.store(), u, "cash", -cashNum, "充值钻石", diamonds + "钻石");
            change(req.store(), u, "diamond", diamonds, "零钱充值", cashNum + "元");
            return Reply.ok(diamondDesc(req, u), "充值成功");
        });

        // coin transfer to the user with an invite code; the fee is paid in diamonds
        r.any("member/api/userinfo/getByInvitationCode", req -> {
            JSONObject to = receiver(req, req.requireUser());
            return Reply.ok(new JSONObject().put("alias", to.optString("name")));
        });
        r.any("member/api/account/coinTransferAccountsDesc", req -> {
            JSONObject u = req.requireUser();
            JSONObject d = copy(setting(req.store(), "transfer"));
            return Reply.ok(d.put("coin", coin(u)).put("diamond", diamond(u)));
        });
        r.any("member/api/account/coinTransferAccounts", req -> {
            JSONObject u = req.requireUser();
            JSONObject c = setting(req.store(), "transfer");
            JSONObject to = receiver(req, u);
            int coinNum = req.intParam("coinNum", 0);
            int fee = (int) Math.ceil(coinNum * c.optDouble("serviceCharge"));
            String refused = coinNum < Math.max(1, c.optInt("condition")) ? "小于" + c.optInt("condition") + "金币不可转账"
                    : coinNum > u.optInt("coin") ? "金币数量不足" : fee > u.optInt("diamond") ? "钻石不足，手续费需" + fee + "钻石"
                    : null;
            if (refused != null) {
                return Reply.fail(REFUSED, refused);
            }
            change(req.store(), u, "coin", -coinNum, "金币转账", "转给" + to.optString("name"));
            change(req.store(), u, "diamond", -fee, "转账手续费", coinNum + "金币");
            change(req.store(), to, "coin", coinNum, "金币转账", "来自" + u.optString("name"));
            req.store().table("coin_transfer").add(new JSONObject().put("id", req.store().nextId("coin_transfer"))
                    .put("uid", u.optString("uid")).put("toUid", to.optString("uid")).put("alias", to.optString("name"))
                    .put("coinNum", coinNum).put("fee", fee).put("addtime", now()));
            return Reply.ok(new JSONObject().put("coin", coin(u)).put("diamond", diamond(u)), "转账成功");
        });
        r.any("member/api/account/coinTransferList", req -> {
            JSONObject u = req.requireUser();
            JSONArray rows = new JSONArray();
            List<JSONObject> all = req.store().table("coin_transfer");
            for (int i = all.size() - 1; i >= 0; i--) {
                if (u.optString("uid").equals(all.get(i).optString("uid"))) {
                    rows.put(all.get(i));
                }
            }
            return Reply.ok(rows);
        });

        // withdrawal: amount grid, bound accounts, the request and its history
        r.any("member/api/cash/cashConfig", req -> {
            JSONObject u = req.requireUser();
            JSONArray grid = new JSONArray();
            for (JSONObject tier : req.store().table("cash_config")) {
                grid.put(new JSONObject().put("cashId", tier.optString("cashId")).put("price", tier.optString("price"))
                        .put("money", tier.optString("money"))
                        .put("isAvailable", usedToday(req.store(), u, tier) ? "0" : "1"));
            }
            // the WeChat account bound for withdrawals (api/cash/bindWechat) and the Alipay one
            JSONObject account = new JSONObject().putOpt("wechat", u.optJSONObject("wechat"))
                    .putOpt("ali", u.optJSONObject("alipay"));
            String desc = config(req.store(), "cashDesc").toString();
            return Reply.ok(new JSONObject().put("money", money(u)).put("cashDesc", desc).put("tips", desc)
                    .put("configList", grid).put("userAccount", account));
        });
        r.any("member/api/cash/bindAlipay", req -> {
            JSONObject u = req.requireUser();
            String realName = req.param("realName");
            String account = req.param("account");
            if (realName == null || realName.trim().isEmpty() || account == null || account.trim().isEmpty()) {
                return Reply.fail(REFUSED, "请填写姓名和支付宝账号");
            }
            u.put("alipay", new JSONObject().put("realName", realName.trim()).put("account", account.trim()));
            return Reply.ok(u.getJSONObject("alipay"), "绑定成功");
        });
        r.any("member/api/cash/putForward", req -> {
            JSONObject u = req.requireUser();
            Store s = req.store();
            if ("1".equals(String.valueOf(config(s, "forceUpdate")))) {
                return Reply.fail(140011, "当前版本过低，请更新后再提现");
            }
            if (!u.optBoolean("cashPhoneChecked")) {
                return Reply.fail(140019, "请先验证手机号");
            }
            JSONObject tier = s.find("cash_config", "cashId", req.param("cashId"));
            String type = "1".equals(req.param("accountType")) ? "wechat"
                    : "2".equals(req.param("accountType")) ? "alipay" : "";
            String account = req.param("account");
            if (tier == null || type.isEmpty() || account == null || account.isEmpty()) {
                return Reply.fail(REFUSED, tier == null ? "请选择提现金额" : "请先设置提现账户");
            }
            if (usedToday(s, u, tier)) {
                return Reply.fail(REFUSED, "今日已提现过该金额，请明天再来");
            }
            String money = tier.optString("money");
            int invited = 0;
            for (JSONObject other : s.users()) {
                invited += u.optString("uid").equals(other.optString("inviterUid")) ? 1 : 0;
            }
            int need = tier.optInt("needDisciples");
            if (invited < need) {
                return refusal(140013, "收徒未达标", "提现" + money + "元需要邀请" + need + "位好友，你已邀请" + invited + "位",
                        need + "位", invited + "位");
            }
            need = tier.optInt("needSignDays");
            if (u.optInt("signDays") < need) {
                return refusal(140020, "任务未完成", "提现" + money + "元需要累计签到" + need + "天，你已签到"
                        + u.optInt("signDays") + "天", need + "天", u.optInt("signDays") + "天");
            }
            double price = tier.optDouble("price");
            if (price > u.optDouble("cash")) {
                return Reply.fail(REFUSED, "零钱不足");
            }
            change(s, u, "cash", -price, "提现", "alipay".equals(type) ? "支付宝" : "微信");
            String now = now();
            s.table("withdrawals").add(new JSONObject().put("id", s.nextId("withdrawals"))
                    .put("uid", u.optString("uid"))
                    .put("cashId", tier.optString("cashId")).put("tradeAmount", money).put("accountType", type)
                    .put("account", account).put("realName", req.param("realName")).put("status", "0")
                    .put("tradeTime", time(now) / 1000).put("addtime", now));
            return Reply.ok(new JSONObject().put("tradeAmount", money).put("money", money(u)),
                    "提现申请已提交，" + money + "元将在1-3个工作日内到账");
        });
        r.any("member/api/Cash/getCashList", req -> {
            JSONObject u = req.requireUser();
            JSONArray rows = new JSONArray();
            List<JSONObject> all = req.store().table("withdrawals");
            for (int i = all.size() - 1; i >= 0; i--) {
                if (u.optString("uid").equals(all.get(i).optString("uid"))) {
                    rows.put(all.get(i));
                }
            }
            return Reply.ok(rows);
        });

        // the phone check before withdrawing: captcha, SMS code, submit
        r.any("member/Shortcode/initCashValidate", req -> {
            req.requireUser();
            String randomId = Long.toHexString(Double.doubleToLongBits(Math.random()));
            JSONObject captcha = new JSONObject().put("success", 1).put("gt", "standin")
                    .put("challenge", "c" + randomId)
                    .put("validateType", 1).put("randomId", randomId);
            req.store().table("cash_captcha").add(copy(captcha).put("mobile", req.param("mobile")));
            return Reply.ok(captcha);
        });
        r.any("member/Shortcode/getCash", req -> {
            JSONObject u = req.requireUser();
            JSONObject captcha = req.store().find("cash_captcha", "randomId", req.param("randomId"));
            String mobile = req.param("mobile");
            if (captcha == null || !captcha.optString("challenge").equals(req.param("geetest_challenge"))
                    || req.param("geetest_validate") == null || req.param("geetest_validate").isEmpty()) {
                return Reply.fail(REFUSED, "图形验证失败，请重试");
            }
            req.store().table("cash_captcha").remove(captcha);
            if (!u.optString("mobile").equals(mobile)) {
                return Reply.fail(REFUSED, "请输入您绑定的手机号");
            }
            req.store().sms(mobile);
            return Reply.ok(new JSONObject().put("mobile", mobile), "验证码已发送");
        });
        r.any("member/api/Cash/cashCodeCheck", req -> {
            JSONObject u = req.requireUser();
            String mobile = req.param("mobile");
            if (!req.store().checkSms(mobile, req.param("code"))) {
                return Reply.fail(REFUSED, "验证码错误");
            }
            if (!u.optString("mobile").equals(mobile)) {
                return Reply.fail(REFUSED, "请输入您绑定的手机号");
            }
            u.put("cashPhoneChecked", true);
            return Reply.ok(new JSONObject().put("mobile", mobile), "验证成功");
        });
    }

    /** Adds num to the user's cash, coin or diamond and logs it in &lt;field&gt;_log. */
    static void change(Store s, JSONObject u, String field, double num, String title, String extra)
            throws JSONException {
        boolean cash = "cash".equals(field);
        double value = u.optDouble(field, 0) + num;
        JSONObject row = new JSONObject().put("uid", u.optString("uid")).put("title", title).put("extra", extra)
                .put("addtime", now());
        if (cash) {
            u.put(field, Math.round(value * 100) / 100.0);
            row.put("num", Math.round(num * 100) / 100.0);
        } else {
            u.put(field, (int) Math.round(value));
            row.put("num", (int) Math.round(num));
        }
        s.table(field + "_log").add(row);
    }

    /** One page (from 1) of rows. */
    static JSONArray page(List<JSONObject> rows, int page, int size) {
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, (page - 1) * size); i < rows.size() && i < page * size; i++) {
            out.put(rows.get(i));
        }
        return out;
    }

    /** A parameter, or the value that follows its name in the path's remainder (".../name/value/..."). */
    static String arg(Request req, String name) {
        if (req.param(name) != null) {
            return req.param(name);
        }
        String[] parts = req.rest().split("/+");
        for (int i = 0; i < parts.length - 1; i++) {
            if (parts[i].equals(name)) {
                return parts[i + 1];
            }
        }
        return null;
    }

    static int intArg(Request req, String name, int otherwise) {
        return (int) number(arg(req, name), otherwise);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static String coin(JSONObject u) {
        return String.valueOf(u.optInt("coin"));
    }

    private static String diamond(JSONObject u) {
        return String.valueOf(u.optInt("diamond"));
    }

    private static double number(String text) {
        return number(text, 0);
    }

    private static double number(String text, double otherwise) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String money(JSONObject u) {
        return String.format(Locale.US, "%.2f", u.optDouble("cash", 0));
    }

    private static String amount(String field, double value) {
        return "cash".equals(field) ? String.format(Locale.US, "%.2f", value) : String.valueOf(Math.round(value));
    }

    private static long time(String addtime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(addtime).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** A setting of wallet.json's "wallet_config" row. */
    private static Object config(Store s, String key) {
        return s.table("wallet_config").get(0).opt(key);
    }

    private static JSONObject setting(Store s, String key) {
        return (JSONObject) config(s, key);
    }

    private static JSONObject copy(JSONObject o) throws JSONException {
        return new JSONObject(o.toString());
    }

    /** "1元=1000金币" (cash to coins) or "1000金币=1.0元" (coins to cash) for a rate of yuan per 1000 coins. */
    private static String rateDesc(JSONObject setting, boolean toCoin) {
        double rate = setting.optDouble("rate");
        return toCoin ? "1元=" + Math.round(1000 / rate) + "金币" : "1000金币=" + rate + "元";
    }

    /** The wallet banners: imgUrl (also as src), jumpUrl, id. */
    private static JSONArray banners(Store s) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject b : s.table("wallet_banners")) {
            out.put(copy(b).put("src", b.optString("imgUrl")));
        }
        return out;
    }

    private static Reply exchangeDesc(Request req, String key) throws JSONException {
        JSONObject u = req.requireUser();
        JSONObject d = copy(setting(req.store(), key));
        return Reply.ok(d.put("coin", coin(u)).put("money", money(u))
                .put("exchangeDesc", rateDesc(d, "moneyToCoin".equals(key))).put("sowingMap", banners(req.store())));
    }

    private static JSONObject diamondDesc(Request req, JSONObject u) throws JSONException {
        return new JSONObject().put("money", money(u)).put("diamond", diamond(u))
                .put("rate", setting(req.store(), "moneyToDiamond").optString("rate"));
    }

    /** The user with the "invitationCode" parameter as invite code, not the sender; else the request is refused. */
    private static JSONObject receiver(Request req, JSONObject u) {
        String code = req.param("invitationCode");
        String upper = code == null ? null : code.trim().toUpperCase(Locale.US);
        JSONObject to = req.store().find("users", "inviteCode", upper);
        if (to == null || to == u) {
            throw new Reply.Halt(Reply.fail(REFUSED, to == null ? "邀请码不存在" : "转账对象不能为自己"));
        }
        return to;
    }

    /** Coins the user earned today (daysAgo 0) or yesterday (1). */
    private static String profit(Store s, JSONObject u, int daysAgo) {
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                .format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
        int sum = 0;
        for (JSONObject row : s.table("coin_log")) {
            if (u.optString("uid").equals(row.optString("uid")) && row.optString("addtime").startsWith(day)
                    && row.optInt("num") > 0) {
                sum += row.optInt("num");
            }
        }
        return String.valueOf(sum);
    }

    /** Whether a once-a-day amount ("daily" in cash_config) was already withdrawn today. */
    private static boolean usedToday(Store s, JSONObject u, JSONObject tier) {
        if (!tier.optBoolean("daily")) {
            return false;
        }
        String day = now().substring(0, 10);
        for (JSONObject w : s.table("withdrawals")) {
            if (u.optString("uid").equals(w.optString("uid")) && tier.optString("cashId").equals(w.optString("cashId"))
                    && w.optString("addtime").startsWith(day)) {
                return true;
            }
        }
        return false;
    }

    private static Reply refusal(int code, String title, String content, String... mark) throws JSONException {
        return Reply.json(new JSONObject().put("status", 0)
                .put("data", new JSONObject().put("title", title).put("content", content)
                        .put("mark", new JSONArray(mark)))
                .put("msg", new JSONObject().put("code", code).put("msg", content)));
    }

    /** The user's rows of &lt;field&gt;_log, newest first, each with the balance before and after it. */
    private static List<JSONObject> log(Store s, JSONObject u, String field) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : s.table(field + "_log")) {
            if (u.optString("uid").equals(row.optString("uid"))) {
                rows.add(0, row);
            }
        }
        rows.sort((a, b) -> b.optString("addtime").compareTo(a.optString("addtime")));
        double after = u.optDouble(field, 0);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows) {
            double before = after - row.optDouble("num");
            out.add(copy(row).put("after", after).put("before", before));
            after = before;
        }
        return out;
    }

    /** The older wallet's lists: title, signed amount under "cash" or "coin", addtime; paged in the path. */
    private static Reply oldLog(Request req, String field) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : log(req.store(), req.requireUser(), field)) {
            double num = row.optDouble("num");
            rows.add(new JSONObject().put("title", row.optString("title"))
                    .put(field, (num > 0 ? "+" : "-") + amount(field, Math.abs(num)))
                    .put("addtime", row.optString("addtime")));
        }
        return Reply.ok(page(rows, intArg(req, "page", 1), intArg(req, "pageSize", 10)));
    }
}
