package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.Executors;

import standin.server.routes.AccountsRoutes;
import standin.server.routes.CoreRoutes;
import standin.server.routes.DiscoverRoutes;
import standin.server.routes.InvitesRoutes;
import standin.server.routes.MeRoutes;
import standin.server.routes.ReadingRoutes;
import standin.server.routes.RedPacketRoutes;
import standin.server.routes.ShopRoutes;
import standin.server.routes.StartRoutes;
import standin.server.routes.TasksRoutes;
import standin.server.routes.WalletRoutes;

/**
 * Stand-in for the app's own server (not to be had): an in-process HTTP server on 127.0.0.1, a free port, state in
 * memory. {@link #shared()} points the app at it through the system property "quanmin.server".
 */
public final class StandInServer {
    private static StandInServer shared;

    private final HttpServer http;
    private final Router router = new Router();
    private final Store store;
    private final String base;

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store = new Store(base);
        routes();
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** The one server of this JVM (started on first use); sets "quanmin.server" to its base URL. */
    public static synchronized StandInServer shared() {
        if (shared == null) {
            try {
                shared = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server: " + e, e);
            }
        }
        System.setProperty("quanmin.server", shared.base);
        return shared;
    }

    /** "http://127.0.0.1:&lt;port&gt;/". */
    public String base() {
        return base;
    }

    public Store store() {
        return store;
    }

    public Router router() {
        return router;
    }

    /** Back to the seed state and the areas' own paths (paths a test added are dropped), log emptied. */
    public void reset() {
        synchronized (router) {
            router.clear();
            routes();
        }
        store.reset();
    }

    private void routes() {
        CoreRoutes.register(router);
        StartRoutes.register(router);
        AccountsRoutes.register(router);
        ReadingRoutes.register(router);
        DiscoverRoutes.register(router);
        TasksRoutes.register(router);
        InvitesRoutes.register(router);
        WalletRoutes.register(router);
        ShopRoutes.register(router);
        RedPacketRoutes.register(router);
        MeRoutes.register(router);
    }

    /** Every line logged since the last reset: requests ("POST member/x {..} -> 200"), SMS codes ("sms m c"). */
    public List<String> log() {
        return store.log();
    }

    private void handle(HttpExchange ex) throws IOException {
        String line = ex.getRequestMethod() + " " + ex.getRequestURI();
        Reply reply;
        try {
            Request req = new Request(ex, store);
            line = req.method() + " " + req.path() + " " + req.params();
            Router.Route route = router.find(req.method(), req.path());
            if (route == null) {
                reply = Reply.fail(404, "no such path: " + req.path()).status(404);
            } else {
                req.rest(Router.trim(req.path().substring(route.path.length())));
                synchronized (store) {
                    reply = route.handler.handle(req);
                }
            }
        } catch (Reply.Halt h) {
            reply = h.reply;
        } catch (Throwable t) {
            t.printStackTrace();
            reply = Reply.fail(-1, String.valueOf(t)).status(500);
        }
        store.log(line + " -> " + reply.status);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }
}
