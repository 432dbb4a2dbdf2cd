/*
 * Confirm handler for a tip dialog on the real-name screen; pressing confirm only dismisses the
 * dialog and does nothing else.
 */
package com.norsavik.android.balancecar.user.activity;

import android.app.Dialog;

import com.calnotra.qysw.uikit.ui.dialog.TipDialog;

final class ChangeTruenameDialogListener implements TipDialog.OnConfirmListener {

	final ChangeTruenameActivity activity;

	ChangeTruenameDialogListener(ChangeTruenameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onConfirmClick(Dialog dialog) {
		dialog.dismiss();
	}
}
