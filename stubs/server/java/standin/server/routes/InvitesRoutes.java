package standin.server.routes;

import standin.server.Router;

/** Server stand-in paths of the Invites area. */
public final class InvitesRoutes {
    private InvitesRoutes() {
    }

    public static void register(Router r) {
    }
}
