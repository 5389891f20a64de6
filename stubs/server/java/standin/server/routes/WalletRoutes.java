package standin.server.routes;

import standin.server.Router;

/** Server stand-in paths of the Wallet area. */
public final class WalletRoutes {
    private WalletRoutes() {
    }

    public static void register(Router r) {
    }
}
