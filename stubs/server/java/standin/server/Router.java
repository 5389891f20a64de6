package standin.server;

import java.util.ArrayList;
import java.util.List;

/** Paths of the stand-in: a registered path also matches longer paths; the longest registration wins. */
public final class Router {
    /** Answers one request. */
    public interface Handler {
        Reply handle(Request req) throws Exception;
    }

    static final class Route {
        final String method;
        final String path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    public synchronized void post(String path, Handler h) {
        add("POST", path, h);
    }

    public synchronized void get(String path, Handler h) {
        add("GET", path, h);
    }

    public synchronized void any(String path, Handler h) {
        add(null, path, h);
    }

    synchronized void clear() {
        routes.clear();
    }

    private void add(String method, String path, Handler h) {
        String p = trim(path);
        routes.removeIf(r -> r.path.equals(p) && (r.method == null ? method == null : r.method.equals(method)));
        routes.add(new Route(method, p, h));
    }

    /** The route for a request path (already trimmed of leading and trailing '/'), or null. */
    synchronized Route find(String method, String path) {
        Route best = null;
        for (Route r : routes) {
            if (r.method != null && !r.method.equalsIgnoreCase(method)) {
                continue;
            }
            if (!(path.equals(r.path) || path.startsWith(r.path + "/"))) {
                continue;
            }
            if (best == null || r.path.length() > best.path.length()
                    || r.path.length() == best.path.length() && best.method == null) {
                best = r;
            }
        }
        return best;
    }

    static String trim(String path) {
        int a = 0;
        int b = path.length();
        while (a < b && path.charAt(a) == '/') {
            a++;
        }
        while (b > a && path.charAt(b - 1) == '/') {
            b--;
        }
        return path.substring(a, b);
    }
}
