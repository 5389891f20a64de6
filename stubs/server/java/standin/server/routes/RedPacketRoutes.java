package standin.server.routes;

import standin.server.Router;

/** Server stand-in paths of the RedPacket area. */
public final class RedPacketRoutes {
    private RedPacketRoutes() {
    }

    public static void register(Router r) {
    }
}
