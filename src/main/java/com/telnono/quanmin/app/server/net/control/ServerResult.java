package com.telnono.quanmin.app.server.net.control;

import org.json.JSONObject;

/**
 * One reply: isContinue is true when its "status" is 1; bodyData is the whole reply.
 */
public class ServerResult {
    public boolean isContinue;
    public JSONObject bodyData;
}
