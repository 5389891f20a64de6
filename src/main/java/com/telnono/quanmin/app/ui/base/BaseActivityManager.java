/*
 * Gives one shared instance whose AppExit finishes every activity currently in ActivityManagers'
 * list.
 */
package com.telnono.quanmin.app.ui.base;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

public class BaseActivityManager {
    private static final BaseActivityManager instance = new BaseActivityManager();

    public static BaseActivityManager getInstance() {
        return instance;
    }

    /** Leaves the app: finishes every open screen. */
    public void AppExit(Context context) {
        // Iterates a copy, so the loop is not disturbed if the list changes while activities
        // finish.
        for (Activity activity : new ArrayList<>(ActivityManagers.activityStack)) {
            activity.finish();
        }
    }
}
