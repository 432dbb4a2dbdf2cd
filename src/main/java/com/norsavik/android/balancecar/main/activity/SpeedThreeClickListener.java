package com.norsavik.android.balancecar.main.activity;

import android.view.View;

final class SpeedThreeClickListener implements View.OnClickListener {

    final CarDriverActivity activity;

    SpeedThreeClickListener(CarDriverActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        // Speed level 3; the first and second buttons set levels 1 and 2.
        this.activity.switchStall(3);
    }
}
