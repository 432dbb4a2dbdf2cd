package com.norsavik.android.balancecar.main.activity;

import android.view.View;

final class SpeedTwoClickListener implements View.OnClickListener {

    final CarDriverActivity activity;

    SpeedTwoClickListener(CarDriverActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        // Speed level 2; the first and third buttons set levels 1 and 3.
        this.activity.switchStall(2);
    }
}
