/*
 * Confirm handler for tip dialogs on ChangeEmailActivity; confirming only dismisses the clicked
 * dialog, with no further action.
 */
package com.norsavik.android.balancecar.user.activity;

import android.app.Dialog;

import com.calnotra.qysw.uikit.ui.dialog.TipDialog;

final class ChangeEmailDialogListener implements TipDialog.OnConfirmListener {
    final ChangeEmailActivity activity;

    ChangeEmailDialogListener(ChangeEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirmClick(Dialog dialog) {
        dialog.dismiss();
    }
}
