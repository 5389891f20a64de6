package standin.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in's state: tables of JSON rows, seeded from every standin/seed/&lt;area&gt;.json on the class path
 * ({"table": [rows...]}, "{base}" in the text becomes the server's base URL). Handlers run holding this object's lock.
 */
public final class Store {
    static final String[] AREAS = {"core", "start", "accounts", "reading", "discover", "tasks", "invites", "wallet",
            "shop", "redpacket", "me"};

    private final String base;
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, Long> ids = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<String> log = new ArrayList<>();
    private final Random random = new Random();

    Store(String base) {
        this.base = base;
        reset();
    }

    /** The server's base URL, ending in "/". */
    public String base() {
        return base;
    }

    /** Drops all state and loads the seed files again. */
    public synchronized void reset() {
        tables.clear();
        ids.clear();
        codes.clear();
        log.clear();
        for (String area : AREAS) {
            try (InputStream in = Store.class.getClassLoader().getResourceAsStream("standin/seed/" + area + ".json")) {
                if (in == null) {
                    continue;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                JSONObject seed = new JSONObject(new String(out.toByteArray(), UTF_8).replace("{base}", base));
                for (Iterator<String> it = seed.keys(); it.hasNext(); ) {
                    String name = it.next();
                    JSONArray rows = seed.getJSONArray(name);
                    for (int i = 0; i < rows.length(); i++) {
                        table(name).add(rows.getJSONObject(i));
                    }
                }
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("seed " + area + ".json: " + e, e);
            }
        }
    }

    /** The live list of a table's rows (created empty when new). */
    public synchronized List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized List<JSONObject> users() {
        return table("users");
    }

    public synchronized JSONObject user(String uid) {
        return find("users", "uid", uid);
    }

    public synchronized JSONObject userByMobile(String mobile) {
        return find("users", "mobile", mobile);
    }

    /** The first row of a table whose field, as text, equals value; or null. */
    public synchronized JSONObject find(String table, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JSONObject row : table(table)) {
            if (value.equals(row.optString(field, null))) {
                return row;
            }
        }
        return null;
    }

    /** A new user with a fresh uid, token and invite code and zero balances, added to "users". */
    public synchronized JSONObject newUser(String mobile) {
        long uid = Math.max(100000, max("users", "uid")) + 1;
        try {
            JSONObject u = new JSONObject()
                    .put("uid", String.valueOf(uid))
                    .put("token", UUID.randomUUID().toString().replace("-", ""))
                    .put("mobile", mobile == null ? "" : mobile)
                    .put("name", "用户" + uid)
                    .put("headimg", base + "img/head_" + uid + ".png")
                    .put("inviteCode", Long.toString(uid * 37 + 11, 36).toUpperCase())
                    .put("cash", 0)
                    .put("coin", 0)
                    .put("diamond", 0);
            users().add(u);
            return u;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next free numeric "id" of a table (above every id it held). */
    public synchronized long nextId(String table) {
        long next = Math.max(ids.getOrDefault(table, 0L), max(table, "id")) + 1;
        ids.put(table, next);
        return next;
    }

    private long max(String table, String field) {
        long max = 0;
        for (JSONObject row : table(table)) {
            max = Math.max(max, row.optLong(field, 0));
        }
        return max;
    }

    /** Makes, keeps and logs the 4-digit SMS code the app's forms take ("sms &lt;mobile&gt; &lt;code&gt;"). */
    public synchronized String sms(String mobile) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(mobile, code);
        log("sms " + mobile + " " + code);
        return code;
    }

    public synchronized boolean checkSms(String mobile, String code) {
        return code != null && code.equals(codes.get(mobile));
    }

    public synchronized void log(String line) {
        log.add(line);
        if (System.getProperty("standin.verbose") != null) {
            System.err.println("[standin] " + line);
        }
    }

    /** A copy of what was logged since the last reset. */
    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }
}
