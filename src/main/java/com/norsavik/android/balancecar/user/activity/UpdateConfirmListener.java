/*
 * On confirming the update dialog, opens updateUrl from the latest version check in whatever app
 * handles ACTION_VIEW for that URI; the dialog is left open.
 */
package com.norsavik.android.balancecar.user.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.calnotra.qysw.uikit.ui.dialog.TipDialog;

final class UpdateConfirmListener implements TipDialog.OnConfirmListener {
    final VersionInfoActivity activity;

    UpdateConfirmListener(VersionInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirmClick(Dialog dialog) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(this.activity.updateUrl));
        this.activity.startActivity(intent);
    }
}
