/**
 * Stand-in for the Geetest captcha SDK (not served): the captcha's two addresses; the stand-in
 * needs nothing from it.
 */
package com.geetest.sdk.Bind;

public class GT3Geetest {

    public GT3Geetest(String captchaURL, String validateURL, String extra) {
    }
}
