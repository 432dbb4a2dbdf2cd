/*
 * Handles the welcome screen's enter button. It starts the login screen, then finishes
 * WelcomeActivity so that going back does not return to the guide pages.
 */
package com.norsavik.android.balancecar.main.activity;

import android.view.View;

import com.norsavik.android.balancecar.login.activity.NewLoginActivity;

final class EnterClickListener implements View.OnClickListener {

    final WelcomeActivity activity;

    EnterClickListener(WelcomeActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        NewLoginActivity.startLogin(activity);
        activity.finish();
    }
}
