package standin.server.routes;

import standin.server.Router;

/** Server stand-in paths of the Accounts area. */
public final class AccountsRoutes {
    private AccountsRoutes() {
    }

    public static void register(Router r) {
    }
}
