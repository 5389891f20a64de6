/*
 * Keeps a static, ordered list of open activities. pushStack appends, popStack removes, and the
 * last entry counts as the current screen. clean finishes and drops all the others.
 */
package com.telnono.quanmin.app.ui.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens, oldest first.
 */
public class ActivityManagers {
    private static final ActivityManagers instance = new ActivityManagers();
    static final List<Activity> activityStack = new ArrayList<>();

    public static ActivityManagers getInstance() {
        return instance;
    }

    public void pushStack(Activity activity) {
        activityStack.add(activity);
    }

    public void popStack(Activity activity) {
        activityStack.remove(activity);
    }

    public static Activity getCurrentActivity() {
        // Null when the list is empty; otherwise the most recently pushed activity still in the
        // list.
        return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
    }

    /** Finishes every screen below the current one. */
    public void clean() {
        Activity current = getCurrentActivity();
        // Iterates a copy because entries are removed inside the loop. Activities are compared by
        // reference.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity != current) {
                activity.finish();
                activityStack.remove(activity);
            }
        }
    }
}
