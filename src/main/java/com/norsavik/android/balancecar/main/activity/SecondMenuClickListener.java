/*
 * Click handler that calls openSettings on the NewPersonalDrawerBaseActivity it was built with.
 */
package com.norsavik.android.balancecar.main.activity;

import android.view.View;

final class SecondMenuClickListener implements View.OnClickListener {

    final NewPersonalDrawerBaseActivity activity;

    SecondMenuClickListener(NewPersonalDrawerBaseActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        this.activity.openSettings();

    }
}
