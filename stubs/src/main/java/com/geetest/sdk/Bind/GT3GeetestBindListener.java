/**
 * Stand-in for the Geetest captcha SDK (not served): the captcha callbacks the app implements.
 */
package com.geetest.sdk.Bind;

import org.json.JSONObject;

import java.util.Map;

public interface GT3GeetestBindListener {

    Map<String, String> gt3CaptchaApi1();

    void gt3FirstResult(JSONObject result);

    void gt3DialogReady();

    boolean gt3SetIsCustom();

    void gt3GetDialogResult(String result);

    void gt3GetDialogResult(boolean success, String result);

    void gt3GeetestStatisticsJson(JSONObject statistics);

    Map<String, String> gt3SecondResult();

    void gt3DialogSuccessResult(String result);

    void gt3DialogOnError(String error);

    void gt3CloseDialog(int num);
}
