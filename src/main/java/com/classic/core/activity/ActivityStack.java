package com.classic.core.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens: every BaseActivity is added when created and removed when destroyed.
 */
public final class ActivityStack {
    private static final ActivityStack instance = new ActivityStack();
    private static final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    static void add(Activity activity) {
        activities.add(activity);
    }

    static void remove(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open screen; each leaves the stack when it is destroyed. */
    public static void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** Drops the stack's references at once, for callers that end the process next. */
    public static void releaseAll() {
        activities.clear();
    }
}
