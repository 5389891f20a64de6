package com.telnono.quanmin.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.telnono.quanmin.app.server.net.control.ServerControl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import standin.server.StandInRunner;
import standin.server.StandInServer;

/**
 * Base of the app's tests: the server stand-in, helpers to drive screens. Every test starts as a fresh install:
 * StandInRunner resets the stand-in before the application is created, and Robolectric gives each test empty
 * SharedPreferences (so what the application's start stores stays). The screens a test opens are closed after it,
 * newest first (RxBus, Rong and Volley outlive them).
 */
@RunWith(StandInRunner.class)
public abstract class AppTest {
    protected StandInServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();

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

    /** A click once the double-click guard's second has passed. */
    protected static void click(Activity a, int id) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        clickAndIdle(a.findViewById(id));
    }

    /** Builds the screen through its first layout; a null intent is a plain one for it. Closed after the test. */
    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        return keep(Robolectric.buildActivity(cls, intent)).setup().get();
    }

    /** Closes the screen after the test, with those open() built: for one driven through its steps by hand. */
    protected <T extends Activity> ActivityController<T> keep(ActivityController<T> screen) {
        screens.add(0, screen);
        return screen;
    }

    /** The screen from started last, checked to be cls, built from its intent. */
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        return open(cls, starts(cls, shadowOf(from).getNextStartedActivity()));
    }

    /** Checks that the intent starts cls. */
    protected static Intent starts(Class<?> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Clicks v and returns what from started. */
    protected static Intent tap(Activity from, View v) {
        clickAndIdle(v);
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Closes the screens opened so far, newest first. The replies still on their way are dropped first: the app's
     * Volley queue outlives the test, and a late reply would reach a closed screen in the next test.
     */
    @After
    public void close() {
        RequestQueue queue = ReflectionHelpers.getStaticField(ServerControl.class, "queue");
        if (queue != null) {
            queue.cancelAll(request -> true);
        }
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        screens.clear();
    }

    /** The text of the TextView with this id in an activity or a view. */
    protected static String text(Object in, int id) {
        return ((TextView) (in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id))).getText().toString();
    }

    /** The shown view with this text, or of this class. */
    protected static View find(View v, Object what) {
        if (!v.isShown()) {
            return null;
        }
        if (what.equals(v.getClass()) || v instanceof TextView && what.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), what);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
