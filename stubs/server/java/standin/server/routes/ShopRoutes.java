package standin.server.routes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.server.Reply;
import standin.server.Request;
import standin.server.Router;

/**
 * Server stand-in paths of the Shop area: the coupon groups and coupons, the coin shop's categories, goods and share
 * state (two shares, then the exchange opens), the checkout data and the user's addresses (shop.json).
 */
public final class ShopRoutes {
    private ShopRoutes() {
    }

    public static void register(Router r) {
        // coupons: groups, a group's coupons (paged in the path), the share link of one
        r.any("taskcdn/Taobaoke/favorites",
                req -> Reply.ok(new JSONArray(req.store().table("tbk_favorites").toString())));
        r.any("taskcdn/Taobaoke/list", req -> {
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject item : req.store().table("tbk_items")) {
                if (item.optString("favorites_id").equals(WalletRoutes.arg(req, "favorites_id"))) {
                    items.add(item);
                }
            }
            JSONArray page = WalletRoutes.page(items, WalletRoutes.intArg(req, "page_no", 1),
                    WalletRoutes.intArg(req, "page_size", 20));
            return Reply.ok(new JSONObject().put("results", new JSONObject().put("uatm_tbk_item", page)));
        });
        r.any("task/Taobaoke/share", req -> {
            req.requireUser();
            JSONObject item = req.store().find("tbk_items", "num_iid", req.param("num_iid"));
            if (item == null) {
                return Reply.fail(WalletRoutes.REFUSED, "商品已下架");
            }
            JSONObject c = req.store().table("shop_config").get(0);
            return Reply.ok(new JSONObject().put("taokeAppkey", c.optString("taokeAppkey"))
                    .put("pid", c.optString("pid"))
                    .put("adzoneid", c.optString("adzoneid"))
                    .put("shareTburl", req.store().base() + "h5/coupon.html?num_iid=" + item.optString("num_iid")));
        });

        // the coin shop
        r.any("task/Shoplist/favorites", req -> Reply.ok(new JSONObject()
                .put("category", new JSONArray(req.store().table("shop_categories").toString()))));
        r.any("task/Shoplist/list", req -> {
            List<JSONObject> goods = new ArrayList<>();
            for (JSONObject g : req.store().table("shop_goods")) {
                if (g.optString("cat_id").equals(req.param("cat_id"))) {
                    goods.add(g);
                }
            }
            return Reply.ok(WalletRoutes.page(goods, req.intParam("page_no", 1), req.intParam("page_size", 10)));
        });
        r.any("task/Shoplist/info", req -> {
            JSONObject g = goods(req);
            String page = req.store().base() + "h5/goods_" + g.optString("goods_id") + ".html";
            return Reply.ok(new JSONObject(g.toString()).put("desc_url", page)
                    .put("exchange_explain", req.store().base() + "h5/exchange_explain.html"));
        });
        // shareState "0" asks the state (0: share to Moments next, 1: to a WeChat chat, 2: may exchange); "1" records
        // a share that went through and moves the state on
        r.any("task/Shoplist/share", req -> {
            JSONObject u = req.requireUser();
            JSONObject g = goods(req);
            JSONObject state = null;
            for (JSONObject row : req.store().table("shop_share")) {
                if (row.optString("uid").equals(u.optString("uid"))
                        && row.optString("goods_id").equals(g.optString("goods_id"))) {
                    state = row;
                }
            }
            if (state == null) {
                state = new JSONObject().put("uid", u.optString("uid")).put("goods_id", g.optString("goods_id"))
                        .put("state", 0);
                req.store().table("shop_share").add(state);
            }
            if ("1".equals(req.param("shareState"))) {
                state.put("state", Math.min(2, state.optInt("state") + 1));
            }
            return Reply.ok(new JSONObject().put("shareState", state.optInt("state"))
                    .put("shareUrl", req.store().base() + "h5/goods_share.html?goods_id=" + g.optString("goods_id")
                            + "&inviteCode=" + u.optString("inviteCode"))
                    .put("shareExplain", req.store().table("shop_config").get(0).optJSONArray("shareExplain")));
        });
        r.any("task/Shoplist/payment", req -> {
            JSONObject u = req.requireUser();
            JSONObject d = new JSONObject(goods(req).toString()).put("userCoin", WalletRoutes.coin(u))
                    .put("payment", new JSONArray(req.store().table("shop_payment").toString()));
            for (JSONObject a : req.store().table("shop_address")) {
                if (a.optString("uid").equals(u.optString("uid")) && d.opt("userAddress") == null) {
                    d.put("userAddress", a);
                }
            }
            return Reply.ok(d);
        });
        r.any("task/Shopaddress/list", req -> {
            JSONObject u = req.requireUser();
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject a : req.store().table("shop_address")) {
                if (a.optString("uid").equals(u.optString("uid"))) {
                    mine.add(a);
                }
            }
            return Reply.ok(WalletRoutes.page(mine, req.intParam("page_no", 1), req.intParam("page_size", 10)));
        });
    }

    /** The goods of the "goods_id" parameter; else the request is refused. */
    private static JSONObject goods(Request req) throws JSONException {
        JSONObject g = req.store().find("shop_goods", "goods_id", req.param("goods_id"));
        if (g == null) {
            throw new Reply.Halt(Reply.fail(WalletRoutes.REFUSED, "商品不存在或已下架"));
        }
        return g;
    }
}
