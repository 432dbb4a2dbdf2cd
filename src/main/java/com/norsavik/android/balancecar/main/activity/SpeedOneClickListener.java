package com.norsavik.android.balancecar.main.activity;

import android.view.View;

final class SpeedOneClickListener implements View.OnClickListener {

    final CarDriverActivity activity;

    SpeedOneClickListener(CarDriverActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        // Speed level 1; the second and third buttons set levels 2 and 3.
        this.activity.switchStall(1);
    }
}
