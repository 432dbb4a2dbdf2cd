package com.norsavik.android.balancecar.main.activity;

import android.view.View;

final class UnlockCarClickListener implements View.OnClickListener {

    final CarDriverActivity activity;

    UnlockCarClickListener(CarDriverActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        // Action code 2 for unlock; lock sends 1 and mode sends 3.
        this.activity.switchStall(2);
    }
}
