package com.telnono.quanmin.app.server.net.control.unlogin;

import org.json.JSONObject;

/**
 * Told when the server answers that the token is no longer valid.
 */
public interface UnloginInterface {
    void unloginlistener();

    void showDialog(JSONObject jsonObject);
}
