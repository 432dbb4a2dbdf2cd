/*
 * Confirm handler for ForgetPwdActivity's single-button tipDialog; pressing the button only
 * dismisses the dialog, keeping the activity open.
 */
package com.norsavik.android.balancecar.login.activity;

import android.app.Dialog;

import com.calnotra.qysw.uikit.ui.dialog.TipDialog;

final class ForgetPwdDismissListener implements TipDialog.OnConfirmListener {
    final ForgetPwdActivity activity;

    ForgetPwdDismissListener(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmClick(Dialog dialog) {
        dialog.dismiss();
    }
}
