package standin.server.routes;

import standin.server.Router;

/** Server stand-in paths of the Start area. */
public final class StartRoutes {
    private StartRoutes() {
    }

    public static void register(Router r) {
    }
}
