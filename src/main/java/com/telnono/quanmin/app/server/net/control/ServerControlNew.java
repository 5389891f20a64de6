package com.telnono.quanmin.app.server.net.control;

import java.util.HashMap;
import java.util.Map;

/**
 * The same request as ServerControl, with its parameters given as a map.
 */
public class ServerControlNew {
    public ServerListener serverListener;
    private final int method;
    private final String url;
    private final Map<String, Object> params;

    public interface ServerListener {
        void serverFinish(ServerResult sr);
    }

    public ServerControlNew(int method, String url) {
        this(method, url, new HashMap<String, Object>());
    }

    public ServerControlNew(int method, String url, Map<String, Object> params) {
        this.method = method;
        this.url = url;
        this.params = params;
    }

    public void startVolley() {
        ServerControl.send(method, url, params, new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                if (serverListener != null) {
                    serverListener.serverFinish(sr);
                }
            }
        });
    }

    /**
     * For a URL on another host: its reply has no envelope and it carries no app parameters.
     */
    public void startVolleyExternal() {
        startVolley();
    }
}
