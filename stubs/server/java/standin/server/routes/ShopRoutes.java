package standin.server.routes;

import standin.server.Router;

/** Server stand-in paths of the Shop area. */
public final class ShopRoutes {
    private ShopRoutes() {
    }

    public static void register(Router r) {
    }
}
