/*
 * Click handler bound to a NewPersonalDrawerBaseActivity. It holds no state and runs no logic
 * beyond delegating the click to that activity.
 */
package com.norsavik.android.balancecar.main.activity;

import android.view.View;

final class ThirdMenuClickListener implements View.OnClickListener {

    final NewPersonalDrawerBaseActivity activity;

    ThirdMenuClickListener(NewPersonalDrawerBaseActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        // Third menu item calls closeCarInfo on the activity.
        this.activity.closeCarInfo();
    }
}
