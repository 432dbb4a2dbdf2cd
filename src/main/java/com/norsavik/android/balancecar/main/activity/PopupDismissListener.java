/*
 * Click handler that dismisses the CarInfoPopup it belongs to. CarInfoPopup attaches it to its
 * slide-up view.
 */
package com.norsavik.android.balancecar.main.activity;

import android.view.View;

final class PopupDismissListener implements View.OnClickListener {

    final CarInfoPopup popup;

    PopupDismissListener(CarInfoPopup popup) {

        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {

        this.popup.dismiss();
    }
}
