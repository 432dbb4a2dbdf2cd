package com.norsavik.android.balancecar.main.activity;

import android.view.View;

final class LockCarClickListener implements View.OnClickListener {

    final CarDriverActivity activity;

    LockCarClickListener(CarDriverActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        // Action code 1 for lock; unlock sends 2 and mode sends 3.
        this.activity.switchStall(1);
    }
}
