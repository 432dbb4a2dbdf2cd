/*
 * Click handler for the lock dialog's OK button. It passes the dialog's current lockMode and typed
 * password to the callback's onConfirm without dismissing the dialog.
 */
package com.norsavik.android.balancecar.main.activity;

import android.view.View;

final class LockConfirmClickListener implements View.OnClickListener {

    final LockCarDialog dialog;

    LockConfirmClickListener(LockCarDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {

        this.dialog.callback.onConfirm(this.dialog.lockMode, this.dialog.passwordView.getPassWord());
    }
}
