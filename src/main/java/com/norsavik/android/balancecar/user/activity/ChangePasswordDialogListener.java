/*
 * Confirm handler for tip dialogs on ChangePasswordActivity; confirming only dismisses the clicked
 * dialog, with no further action.
 */
package com.norsavik.android.balancecar.user.activity;

import android.app.Dialog;

import com.calnotra.qysw.uikit.ui.dialog.TipDialog;

final class ChangePasswordDialogListener implements TipDialog.OnConfirmListener {
    final ChangePasswordActivity activity;

    ChangePasswordDialogListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirmClick(Dialog dialog) {
        dialog.dismiss();
    }
}
