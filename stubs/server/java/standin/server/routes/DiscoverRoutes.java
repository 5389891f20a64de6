package standin.server.routes;

import standin.server.Router;

/** Server stand-in paths of the Discover area. */
public final class DiscoverRoutes {
    private DiscoverRoutes() {
    }

    public static void register(Router r) {
    }
}
