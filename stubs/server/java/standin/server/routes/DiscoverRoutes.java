package standin.server.routes;

import static standin.server.routes.TasksRoutes.REFUSED;
import static standin.server.routes.TasksRoutes.day;
import static standin.server.routes.TasksRoutes.member;
import static standin.server.routes.TasksRoutes.obj;
import static standin.server.routes.TasksRoutes.rows;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.server.Reply;
import standin.server.Router;
import standin.server.Store;

/** Server stand-in paths of the Discover area: the grouped entries, the novel page, the 2008 page look-up. */
public final class DiscoverRoutes {
    private DiscoverRoutes() {
    }

    public static void register(Router r) {
        // Findsec/list/: the entries in their groups; the sign-in entry tells whether the user signed in today
        r.post("task/Findsec/list", req -> {
            Map<Integer, JSONArray> groups = new TreeMap<>();
            for (JSONObject e : entries(req.store(), member(req))) {
                groups.computeIfAbsent(e.optInt("group"), k -> new JSONArray()).put(e);
            }
            return Reply.ok(new JSONArray(groups.values()));
        });
        // Tasklist/find/ (the older discover page): the same entries in one list
        r.post("task/Tasklist/find", req -> Reply.ok(entries(req.store(), member(req))));
        // Findsec/Novel: the novel pages, the user's id on the start page
        r.post("task/Findsec/Novel", req -> {
            JSONObject novel = req.store().table("novel").get(0);
            JSONObject u = member(req);
            return Reply.ok(obj("url", novel.optString("base_url") + (u == null ? "" : "?uid=" + u.optString("uid")),
                    "base_url", novel.optString("base_url"), "female_url", novel.optString("female_url"),
                    "male_url", novel.optString("male_url")));
        });
        // Topadvert/SearchOne: the page of an ad slot (news_id), opened at the novel URL when one is given (the news
        // feed gives none), as a one-article list
        r.post("task/Topadvert/SearchOne", req -> {
            JSONObject slot = req.store().find("topadvert", "news_id", req.param("news_id"));
            if (slot == null) {
                return Reply.fail(REFUSED, "没有找到该页面");
            }
            String novelUrl = req.param("novelUrl");
            JSONObject u = member(req);
            String url = slot.optString("content") + "?novelUrl=" + URLEncoder.encode(novelUrl == null ? "" : novelUrl, "UTF-8")
                    + (u == null ? "" : "&uid=" + u.optString("uid"));
            return Reply.ok(new JSONArray().put(obj("articleId", slot.optString("news_id"), "title", slot.optString("title"),
                    "content", url)));
        });
    }

    /** The discover entries; a signed-in user's sign-in entry shows whether today's sign-in is done. */
    private static List<JSONObject> entries(Store s, JSONObject u) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject e : s.table("found_entries")) {
            JSONObject out = new JSONObject(e.toString());
            if (u != null && e.optString("id").equals("2001")) {
                boolean signed = false;
                for (JSONObject sign : rows(s, "sign_log", "uid", u.optString("uid"))) {
                    signed |= sign.optString("addtime").startsWith(day(0));
                }
                out.put("tip", signed ? "今日已签到" : e.optString("tip")).put("tip_state", signed ? "0" : "1")
                        .put("spot", signed ? "0" : "1");
            }
            list.add(out);
        }
        return list;
    }
}
