package standin.server.routes;

import static standin.server.routes.TasksRoutes.REFUSED;
import static standin.server.routes.TasksRoutes.addCoin;
import static standin.server.routes.TasksRoutes.day;
import static standin.server.routes.TasksRoutes.member;
import static standin.server.routes.TasksRoutes.now;
import static standin.server.routes.TasksRoutes.obj;
import static standin.server.routes.TasksRoutes.rows;
import static standin.server.routes.TasksRoutes.rule;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.server.Reply;
import standin.server.Request;
import standin.server.Router;
import standin.server.Store;

/**
 * Server stand-in paths of the Reading area: channels and articles (galleries, videos), comments, follows, collects,
 * read history, read and share rewards, share links, and the outside video service.
 */
public final class ReadingRoutes {
    private static final Random RANDOM = new Random();

    private ReadingRoutes() {
    }

    public static void register(Router r) {
        // basis/getChannel/: the channels; the local one is named after the user's city
        r.post("newcontent/basis/getChannel", req -> {
            JSONArray data = new JSONArray();
            for (JSONObject c : req.store().table("channels")) {
                String city = req.param("city");
                data.put(obj("code", c.optString("code"), "name", c.optString("code").equals("local")
                        && city != null && !city.isEmpty() ? city : c.optString("name")));
            }
            return Reply.ok(data);
        });
        // news/getList/: the articles of a channel, newest first
        r.post("newcontent/news/getList", req -> Reply.ok(articles(req.store(), "channel", req.param("channel"))));
        // Highshare/listSign: the high-value articles under the sign-in page
        r.post("task/Highshare/listSign", req -> Reply.ok(articles(req.store(), "channel", "sign")));
        // view/info/id/<id>/ (content/ or cdn/): one article and its media; "rand" gives any article
        Router.Handler info = req -> {
            String id = req.rest().split("/")[0];
            List<JSONObject> all = req.store().table("articles");
            JSONObject a = id.equals("rand") ? all.get(RANDOM.nextInt(all.size())) : req.store().find("articles", "articleId", id);
            if (a == null) {
                return Reply.fail(REFUSED, "文章不存在或已删除");
            }
            return Reply.ok(obj("newsinfo", article(req.store(), a), "userinfo", req.store().find("medias", "mediaId", a.optString("mediaId"))));
        };
        r.get("content/view/info/id", info);
        r.get("cdn/view/info/id", info);
        // media/info/id/<mediaId>/[?type=video]: a media and its articles (only videos for type "video")
        r.get("content/media/info/id", req -> {
            JSONObject media = req.store().find("medias", "mediaId", req.rest().split("/")[0]);
            if (media == null) {
                return Reply.fail(REFUSED, "作者不存在");
            }
            List<JSONObject> list = articles(req.store(), "mediaId", media.optString("mediaId"));
            if ("video".equals(req.param("type"))) {
                list.removeIf(a -> !a.optString("i_show").equals("video_tpl"));
            }
            return Reply.ok(obj("userinfo", media, "list", list));
        });
        // Comment/getLists/: an article's comments, newest first, a page of them and their number
        r.post("comment/Comment/getLists", req -> {
            List<JSONObject> all = rows(req.store(), "comments", "articleId", String.valueOf(req.param("articleId")));
            List<JSONObject> page = new ArrayList<>();
            int size = req.intParam("pageSize", 10);
            for (int i = all.size() - 1 - (req.intParam("page", 1) - 1) * size; i >= 0 && page.size() < size; i--) {
                page.add(all.get(i));
            }
            return Reply.ok(obj("commentNum", all.size(), "list", page));
        });
        // Comment/add/: a signed-in user's comment on an article (pid: the comment answered)
        r.post("comment/Comment/add", req -> {
            JSONObject u = req.requireUser();
            String content = req.param("content") == null ? "" : req.param("content").trim();
            if (content.isEmpty()) {
                return Reply.fail(REFUSED, "评论内容不能为空");
            } else if (req.store().find("articles", "articleId", req.param("articleId")) == null) {
                return Reply.fail(REFUSED, "文章不存在或已删除");
            }
            JSONObject c = obj("id", req.store().nextId("comments"), "articleId", req.param("articleId"),
                    "pid", req.param("pid") == null ? "" : req.param("pid"), "uid", u.optString("uid"), "name", u.optString("name"),
                    "headimg", u.optString("headimg"), "content", content, "addtime", now());
            req.store().table("comments").add(c);
            return Reply.ok(c, "评论成功");
        });
        // Follow/post: follows the medias given (Attention rows: mediaId, headimg, alias, time)
        r.post("member/Follow/post", req -> {
            JSONObject u = req.requireUser();
            merge(req.store(), "follows", "mediaId", u, req.param("medias"));
            return Reply.ok(null, "关注成功");
        });
        // Follow/put: unfollows the follow made at followTime
        r.post("member/Follow/put", req -> {
            JSONObject u = req.requireUser();
            if (!remove(req.store(), "follows", u, new JSONArray().put(String.valueOf(req.param("followTime"))))) {
                return Reply.fail(REFUSED, "您还没有关注");
            }
            return Reply.ok(null, "取消关注");
        });
        // Follow/syncFollow: adds the device's follows and answers all of the user's
        r.post("member/Follow/syncFollow", req -> {
            JSONObject u = req.requireUser();
            merge(req.store(), "follows", "mediaId", u, req.param("medias"));
            return Reply.ok(rows(req.store(), "follows", "uid", u.optString("uid")));
        });
        // Collect/post: collects the articles given (Collect rows: articleId, time, bean)
        r.post("member/Collect/post", req -> {
            JSONObject u = req.requireUser();
            merge(req.store(), "collects", "articleId", u, req.param("article"));
            return Reply.ok(null, "收藏成功");
        });
        // api/Collect/post: collects one article by id (a guest's collect stays on the device)
        r.post("member/api/Collect/post", req -> {
            JSONObject u = member(req);
            JSONObject a = req.store().find("articles", "articleId", req.param("articleId"));
            if (a == null) {
                return Reply.fail(REFUSED, "文章不存在或已删除");
            } else if (u != null) {
                merge(req.store(), "collects", "articleId", u, new JSONArray().put(obj("articleId", a.optString("articleId"),
                        "time", String.valueOf(System.currentTimeMillis() / 1000), "bean", article(req.store(), a))).toString());
            }
            return Reply.ok(null, "收藏成功");
        });
        // Collect/put: removes the collects made at the times given (collectIds)
        r.post("member/Collect/put", req -> {
            JSONObject u = req.requireUser();
            if (!remove(req.store(), "collects", u, array(req.param("collectIds")))) {
                return Reply.fail(REFUSED, "收藏不存在");
            }
            return Reply.ok(null, "取消收藏");
        });
        // Collect/syncCollect: adds the device's collects and answers a page of the user's
        r.post("member/Collect/syncCollect", req -> {
            JSONObject u = req.requireUser();
            merge(req.store(), "collects", "articleId", u, req.param("articles"));
            List<JSONObject> all = rows(req.store(), "collects", "uid", u.optString("uid"));
            int size = req.intParam("pageSize", 50);
            int from = Math.min(all.size(), (req.intParam("page", 1) - 1) * size);
            return Reply.ok(all.subList(from, Math.min(all.size(), from + size)));
        });
        // api/Readhistory/post: records a signed-in user's read (a guest's read stays on the device)
        r.post("member/api/Readhistory/post", req -> {
            JSONObject u = member(req);
            JSONObject a = req.store().find("articles", "articleId", req.param("articleId"));
            if (a == null) {
                return Reply.fail(REFUSED, "文章不存在或已删除");
            } else if (u != null) {
                merge(req.store(), "read_history", "articleId", u, new JSONArray().put(obj("articleId", a.optString("articleId"),
                        "title", a.optString("title"), "time", now())).toString());
            }
            return Reply.ok(null);
        });
        // Readhistory/get: the user's reads, newest first
        r.post("member/Readhistory/get", req -> {
            List<JSONObject> reads = new ArrayList<>(rows(req.store(), "read_history", "uid", member(req) == null ? "" : member(req).optString("uid")));
            reads.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
            return Reply.ok(reads);
        });
        // Readhistory/put: removes the reads made at the times given (historyTimes)
        r.post("member/Readhistory/put", req -> {
            JSONObject u = req.requireUser();
            if (!remove(req.store(), "read_history", u, array(req.param("historyTimes")))) {
                return Reply.fail(REFUSED, "记录不存在");
            }
            return Reply.ok(null, "删除成功");
        });
        // Readhistory/syncHistory: adds the device's reads and answers all of the user's
        r.post("member/Readhistory/syncHistory", req -> {
            JSONObject u = req.requireUser();
            merge(req.store(), "read_history", "articleId", u, req.param("historys"));
            return Reply.ok(rows(req.store(), "read_history", "uid", u.optString("uid")));
        });
        // Readsec/ReadSec, Read/Read, Read/ReadVerification: the reading reward, once an article a user
        Router.Handler read = req -> {
            JSONObject u = member(req);
            String id = String.valueOf(req.param("wzId"));
            if (u == null) {
                return Reply.fail(REFUSED, "登录后阅读可得金币");
            } else if (req.store().find("articles", "articleId", id) == null) {
                return Reply.fail(REFUSED, "文章不存在或已删除");
            }
            for (JSONObject done : rows(req.store(), "read_reward", "uid", u.optString("uid"))) {
                if (done.optString("articleId").equals(id)) {
                    return Reply.fail(REFUSED, "这篇文章已经领过阅读奖励了");
                }
            }
            int coin = rule(req.store(), "read").optInt("coin");
            addCoin(req.store(), u, coin, "阅读奖励");
            req.store().table("read_reward").add(obj("uid", u.optString("uid"), "articleId", id, "sort", req.param("sort"), "addtime", now()));
            return Reply.ok(obj("cash", String.valueOf(coin)));
        };
        r.post("task/Readsec/ReadSec", read);
        r.post("task/Read/Read", read);
        r.post("task/Read/ReadVerification", read);
        // Share/shareTask: the share reward, once a day for each kind of share (tid)
        r.post("task/Share/shareTask", req -> shareReward(req, "share", String.valueOf(req.param("tid")), day(0)));
        // Highshare/sharetask: the high-value share reward, once an article (its quota, else the rule)
        r.post("task/Highshare/sharetask", req -> shareReward(req, "highshare", "17", String.valueOf(req.param("news_id"))));
        // Highshare/Forward: counts a forward of an article
        r.post("task/Highshare/Forward", req -> {
            JSONObject a = req.store().find("articles", "articleId", req.param("news_id"));
            if (a == null) {
                return Reply.fail(REFUSED, "文章不存在或已删除");
            }
            a.put("forward", a.optInt("forward") + 1);
            return Reply.ok(obj("forward", a.optInt("forward")));
        });
        // Paperextra/Share: keeps the user's share-paper state (1: shared, 2: high-value shared)
        r.post("task/Paperextra/Share", req -> {
            JSONObject u = member(req);
            if (u != null && req.param("sharePaperStatus") != null) {
                u.put("sharePaperStatus", req.param("sharePaperStatus"));
            }
            return Reply.ok(null);
        });
        // Rulsec/ForwardCoinExplain: the share bubbles' texts with the coins an article's share gives
        r.post("task/Rulsec/ForwardCoinExplain", req -> {
            JSONObject a = req.store().find("articles", "articleId", req.param("articleId"));
            int coin = a != null && a.optInt("quota") > 0 ? a.optInt("quota") : rule(req.store(), "share").optInt("coin");
            String red = "<font color='#e31c19'>" + coin + "金币</font>";
            return Reply.ok(obj("BubbleFirst", "分享到微信群，好友阅读得" + red, "BubbleSecond", "分享到朋友圈，阅读越多奖励越多",
                    "ShareFirst", "分享得" + coin + "金币", "ShareSecond", "好友阅读再奖励"));
        });
        // Share/searchShort: the link to share: an article's page, or the invite page (tid 14) with its texts
        r.post("task/Share/searchShort", req -> {
            Store s = req.store();
            JSONObject u = member(req);
            String tid = String.valueOf(req.param("tid"));
            if (tid.equals("14")) {
                if (u == null) {
                    return Reply.fail(REFUSED, "请先登录");
                }
                String link = InvitesRoutes.link(s, u) + "&plat=" + req.param("plat");
                return Reply.ok(obj("domaiName", link, "weSmallProUrl", "", "weSmallProStatus", "0",
                        "title", u.optString("name") + "邀请你一起赚零花钱", "content", "填我的邀请码" + u.optString("inviteCode") + "，新人领红包",
                        "describet", "填我的邀请码" + u.optString("inviteCode") + "，新人领红包", "titleLetter", "【全民赚零花钱】邀请你：",
                        "logo", s.base() + "img/logo.png"));
            }
            String id = req.param("wzId");
            if (id != null && s.find("articles", "articleId", id) == null) {
                return Reply.fail(REFUSED, "文章不存在或已删除");
            }
            return Reply.ok(obj("domaiName", s.base() + "h5/share?tid=" + tid + (id == null ? "" : "&id=" + id)
                    + (u == null ? "" : "&uid=" + u.optString("uid")) + "&plat=" + req.param("plat"),
                    "weSmallProUrl", "", "weSmallProStatus", "0"));
        });
        // The outside video service: the play address of a video of that source (gid), served under video/
        r.post("ext/third.api.btime.com/Yuekan/videoPlay", req -> {
            String gid = String.valueOf(req.param("gid"));
            JSONObject a = req.store().find("articles", "content", gid);
            a = a != null && a.optString("source").equals("北京时间") ? a : null;
            if (a == null || String.valueOf(req.param("sign")).length() != 7) {
                return Reply.json(obj("errno", 1, "msg", a == null ? "gid not found" : "sign error"));
            }
            return Reply.json(obj("errno", 0, "msg", "success",
                    "data", obj("gid", gid, "playurl", req.store().base() + "video/" + gid + ".mp4")));
        });
        // video/<name>.mp4: a tiny MP4 (its file-type box only)
        r.get("video", req -> Reply.bytes("video/mp4",
                new byte[] {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm'}));
    }

    /** An article as the app reads it: its comment count from the comments table. */
    private static JSONObject article(Store s, JSONObject a) throws Exception {
        return new JSONObject(a.toString()).put("comment", String.valueOf(rows(s, "comments", "articleId", a.optString("articleId")).size()));
    }

    /** The articles whose field (a space-separated list for "channel") holds value, newest first. */
    private static List<JSONObject> articles(Store s, String field, String value) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject a : s.table("articles")) {
            if ((" " + a.optString(field) + " ").contains(" " + value + " ")) {
                found.add(article(s, a));
            }
        }
        found.sort((a, b) -> b.optString("addtime").compareTo(a.optString("addtime")));
        return found;
    }

    /** Adds the user's rows given as a JSON array (text; "" for none), replacing the user's row with the same key. */
    private static void merge(Store s, String table, String key, JSONObject u, String json) throws Exception {
        JSONArray given = array(json);
        for (int i = 0; i < given.length(); i++) {
            JSONObject row = given.getJSONObject(i).put("uid", u.optString("uid"));
            for (JSONObject old : rows(s, table, "uid", u.optString("uid"))) {
                if (old.optString(key).equals(row.optString(key))) {
                    s.table(table).remove(old);
                }
            }
            s.table(table).add(row);
        }
    }

    /** A JSON array parameter; empty when missing or blank. */
    private static JSONArray array(String json) throws Exception {
        return json == null || json.trim().isEmpty() ? new JSONArray() : new JSONArray(json);
    }

    /** Removes the user's rows made at the given times; false when none was there. */
    private static boolean remove(Store s, String table, JSONObject u, JSONArray times) {
        List<String> t = new ArrayList<>();
        for (int i = 0; i < times.length(); i++) {
            t.add(times.optString(i));
        }
        return s.table(table).removeIf(row -> row.optString("uid").equals(u.optString("uid")) && t.contains(row.optString("time")));
    }

    /** A share reward of the rule's coins (a high-value article's quota first), once for each key. */
    private static Reply shareReward(Request req, String ruleName, String tid, String key) throws Exception {
        JSONObject u = req.requireUser();
        for (JSONObject done : rows(req.store(), "share_reward", "uid", u.optString("uid"))) {
            if (done.optString("tid").equals(tid) && done.optString("key").equals(key)) {
                return Reply.fail(REFUSED, "已经领过这次分享的奖励了");
            }
        }
        JSONObject a = req.store().find("articles", "articleId", key);
        int coin = a != null && a.optInt("quota") > 0 ? a.optInt("quota") : rule(req.store(), ruleName).optInt("coin");
        addCoin(req.store(), u, coin, "分享奖励");
        req.store().table("share_reward").add(obj("uid", u.optString("uid"), "tid", tid, "key", key, "plat", req.param("plat"), "addtime", now()));
        return Reply.ok(obj("cash", String.valueOf(coin)));
    }
}
