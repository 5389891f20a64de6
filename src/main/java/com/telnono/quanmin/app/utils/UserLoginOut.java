/*
 * Copies the signed-in user's fields from a login JSON object into SetData and blanks them again
 * on sign-out, through one shared instance.
 */
package com.telnono.quanmin.app.utils;

import org.json.JSONObject;

/**
 * Keeps the signed-in user from a login reply's "data", and forgets it on sign-out.
 */
public class UserLoginOut {
    private static final UserLoginOut instance = new UserLoginOut();

    public static UserLoginOut getInstance() {
        return instance;
    }

    public void SaveData(JSONObject data) {
        // optString gives an empty string for a missing key, so each missing field overwrites the
        // stored one.
        SetData.setUserID(data.optString("uid"));
        SetData.setToken(data.optString("token"));
        SetData.setUserName(data.optString("name"));
        SetData.setHeadImg(data.optString("headimg"));
        SetData.setUserInviCode(data.optString("inviteCode"));
        // The phone is written only when the key is present, so an earlier number survives a reply
        // without it.
        if (data.has("mobile")) {
            SetData.setUserPhone(data.optString("mobile"));
        }
    }

    public void CleanData() {
        SetData.setUserID("");
        SetData.setToken("");
        SetData.setUserName("");
        SetData.setHeadImg("");
        SetData.setUserInviCode("");
        SetData.setUserPhone("");
    }
}
