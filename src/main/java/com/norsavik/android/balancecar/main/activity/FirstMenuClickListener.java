/*
 * Click handler that opens the drawer of the NewPersonalDrawerBaseActivity it was created for.
 */
package com.norsavik.android.balancecar.main.activity;

import android.view.View;

final class FirstMenuClickListener implements View.OnClickListener {

    final NewPersonalDrawerBaseActivity activity;

    FirstMenuClickListener(NewPersonalDrawerBaseActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        this.activity.openDrawer();
    }
}
