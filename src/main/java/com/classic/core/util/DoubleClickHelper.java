/*
 * Holds the state for a press-twice-to-exit pattern: a flag, a 2000 ms window, a main-thread
 * handler, a reusable long toast, and a reset task that clears the flag.
 */
package com.classic.core.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.classic.core.R;

/**
 * 连续点击帮助类，两次点击toast退出提醒
 */
public final class DoubleClickHelper {
    public final Activity activity;
    public boolean backPressed;
    public int intervalMillis = 2000;
    public Runnable resetTask = new ClickResetTask(this);
    public Handler handler;
    public Toast toast;
    private static String exitHint;

    public DoubleClickHelper(Activity activity) {
        this.activity = activity;
        this.handler = new Handler(Looper.getMainLooper());
        // exitHint is static, so each new helper overwrites it for all instances.
        exitHint = this.activity.getString(R.string.double_click);

        toast = Toast.makeText(this.activity, exitHint, Toast.LENGTH_LONG);
    }
}
