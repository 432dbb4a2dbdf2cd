/*
 * Click handler for CarDriverActivity that opens its info popup through showInfoPopup, but only
 * once the activity holds a currentStatus; the field is read at click time, so later status
 * changes are seen.
 */
package com.norsavik.android.balancecar.main.activity;

import android.view.View;

import com.norsavik.android.balancecar.R;

final class InfoPopupClickListener implements View.OnClickListener {

    final CarDriverActivity activity;

    InfoPopupClickListener(CarDriverActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        // The ride info popup needs currentStatus; without it, message_param_null is shown.
        if (this.activity.currentStatus == null) {
            com.classic.core.util.ToastUtils.show(this.activity.context, this.activity.getString(R.string.message_param_null));
        } else {
            this.activity.showInfoPopup();
        }
    }
}
