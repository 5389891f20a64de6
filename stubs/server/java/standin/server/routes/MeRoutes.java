package standin.server.routes;

import standin.server.Router;

/** Server stand-in paths of the Me area. */
public final class MeRoutes {
    private MeRoutes() {
    }

    public static void register(Router r) {
    }
}
