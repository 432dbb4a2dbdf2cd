/*
 * Confirm handler for a TipDialog on the registration screen; confirming only dismisses the dialog
 * that was clicked and leaves the stored activity as it is.
 */
package com.norsavik.android.balancecar.login.activity;

import android.app.Dialog;

import com.calnotra.qysw.uikit.ui.dialog.TipDialog;

final class CancelDialogListener implements TipDialog.OnConfirmListener {
    final RegisterActivity activity;

    CancelDialogListener(RegisterActivity registeractivity) {
        activity = registeractivity;
    }

    @Override
    public final void onConfirmClick(Dialog dialog) {
        dialog.dismiss();
    }
}
