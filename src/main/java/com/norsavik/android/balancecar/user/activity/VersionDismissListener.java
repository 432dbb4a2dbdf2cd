/*
 * Confirm handler for tip dialogs on VersionActivity; confirming only dismisses the clicked
 * dialog.
 */
package com.norsavik.android.balancecar.user.activity;

import android.app.Dialog;

import com.calnotra.qysw.uikit.ui.dialog.TipDialog;

final class VersionDismissListener implements TipDialog.OnConfirmListener {
    final VersionActivity activity;

    VersionDismissListener(VersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirmClick(Dialog dialog) {
        dialog.dismiss();
    }
}
