package standin.server.routes;

import standin.server.Router;

/** Server stand-in paths of the Reading area. */
public final class ReadingRoutes {
    private ReadingRoutes() {
    }

    public static void register(Router r) {
    }
}
