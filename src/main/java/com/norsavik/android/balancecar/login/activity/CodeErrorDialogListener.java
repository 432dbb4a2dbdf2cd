/*
 * Handles confirmation of a tip dialog on the register screen. The activity's code button is
 * restored through updateCodeButton(true) and made clickable again, codeTimer is cancelled when
 * set, and the dialog is dismissed.
 */
package com.norsavik.android.balancecar.login.activity;

import android.app.Dialog;

import com.calnotra.qysw.uikit.ui.dialog.TipDialog;

final class CodeErrorDialogListener implements TipDialog.OnConfirmListener {
    final RegisterActivity activity;

    CodeErrorDialogListener(RegisterActivity registeractivity) {
        activity = registeractivity;
    }

    @Override
    public final void onConfirmClick(Dialog dialog) {
        activity.updateCodeButton(true);
        activity.codeButton.setClickable(true);
        if (activity.codeTimer != null) {
            activity.codeTimer.cancel();
        }
        dialog.dismiss();
    }
}
