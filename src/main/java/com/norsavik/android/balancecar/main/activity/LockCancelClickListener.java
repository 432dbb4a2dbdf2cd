/*
 * Forwards a click on the lock dialog's back area to the dialog's LockCarCallback.onCancel. It
 * does not dismiss the dialog itself.
 */
package com.norsavik.android.balancecar.main.activity;

import android.view.View;

final class LockCancelClickListener implements View.OnClickListener {

    final LockCarDialog dialog;

    LockCancelClickListener(LockCarDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {

        this.dialog.callback.onCancel();
    }
}
