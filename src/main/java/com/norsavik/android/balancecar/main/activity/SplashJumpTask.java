/*
 * If this is the first launch, opens the welcome screen, otherwise the login screen, and then
 * finishes the splash activity.
 */
package com.norsavik.android.balancecar.main.activity;

import android.content.Intent;

import com.norsavik.android.balancecar.login.activity.NewLoginActivity;

final class SplashJumpTask implements Runnable {
    final SplashActivity activity;

    SplashJumpTask(SplashActivity splashactivity) {
        activity = splashactivity;
    }

    @Override
    public final void run() {
        if (SplashActivity.isFirstEnter) {
            // The flag is cleared in memory and saved under "isFristEnter" before leaving, so
            // later launches go to login.
            SplashActivity.isFirstEnter = false;
            activity.prefs.putBoolean("isFristEnter", SplashActivity.isFirstEnter);
            activity.startActivity(new Intent(activity, WelcomeActivity.class));
        } else {
            activity.startActivity(new Intent(activity, NewLoginActivity.class));
        } 
        activity.finish();
    }
}
