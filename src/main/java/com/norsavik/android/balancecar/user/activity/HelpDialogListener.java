/*
 * Confirm handler for a tip dialog on the help screen; confirming just dismisses the dialog.
 */
package com.norsavik.android.balancecar.user.activity;

import android.app.Dialog;

import com.calnotra.qysw.uikit.ui.dialog.TipDialog;

final class HelpDialogListener implements TipDialog.OnConfirmListener {

	final HelpActivity activity;

	HelpDialogListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onConfirmClick(Dialog dialog) {
		dialog.dismiss();
	}

}
