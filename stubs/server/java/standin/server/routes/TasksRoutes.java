package standin.server.routes;

import standin.server.Router;

/** Server stand-in paths of the Tasks area. */
public final class TasksRoutes {
    private TasksRoutes() {
    }

    public static void register(Router r) {
    }
}
