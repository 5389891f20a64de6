package com.telnono.quanmin.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInRunner;
import standin.server.StandInServer;

/**
 * Base of the app's tests: the server stand-in, helpers to drive screens. Every test starts as a fresh install:
 * StandInRunner resets the stand-in before the application is created, and Robolectric gives each test empty
 * SharedPreferences (so what the application's start stores stays).
 */
@RunWith(StandInRunner.class)
public abstract class AppTest {
    protected StandInServer server;

    @Before
    public void standIn() {
        server = StandInServer.shared();
    }

    /** The app's own settings file (utils.SetData). */
    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("minTop", Context.MODE_PRIVATE);
    }

    /** Signs in a seeded user the way the app stores a sign-in. */
    protected JSONObject login(String uid) {
        JSONObject u = server.store().user(uid);
        prefs().edit()
                .putString("userID", u.optString("uid"))
                .putString("Token", u.optString("token"))
                .putString("UserName", u.optString("name"))
                .putString("userPhone", u.optString("mobile"))
                .putString("userInviCode", u.optString("inviteCode"))
                .putString("head_img", u.optString("headimg"))
                .commit();
        return u;
    }

    /** Runs the main looper until cond holds (server replies arrive from other threads), at most 10 s. */
    protected static void waitFor(String what, Callable<Boolean> cond) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle();
            if (cond.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    protected static void clickAndIdle(View v) {
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }
}
