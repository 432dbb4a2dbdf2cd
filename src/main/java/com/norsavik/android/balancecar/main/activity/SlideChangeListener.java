/*
 * Checked-change listener for a slide switch on the driver screen. It holds the CarDriverActivity
 * and passes each change through without filtering or debouncing.
 */
package com.norsavik.android.balancecar.main.activity;

import com.calnotra.qysw.uikit.ui.widget.OnCheckedChangeListener;

final class SlideChangeListener implements OnCheckedChangeListener {

    final CarDriverActivity activity;

    SlideChangeListener(CarDriverActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(boolean selection) {

        // Forwards the new checked state to CarDriverActivity.onLockSwitchChanged.
        this.activity.onLockSwitchChanged(selection);
    }
}
