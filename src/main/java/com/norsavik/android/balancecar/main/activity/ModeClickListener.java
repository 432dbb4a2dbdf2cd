package com.norsavik.android.balancecar.main.activity;

import android.view.View;

final class ModeClickListener implements View.OnClickListener {

    final CarDriverActivity activity;

    ModeClickListener(CarDriverActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        // Action code 3 for mode; lock and unlock send 1 and 2.
        this.activity.switchStall(3);
    }
}
