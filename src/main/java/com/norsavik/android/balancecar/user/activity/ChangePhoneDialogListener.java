/*
 * Confirm handler for a tip dialog on the phone-change screen; pressing confirm only dismisses the
 * dialog and changes nothing else.
 */
package com.norsavik.android.balancecar.user.activity;

import android.app.Dialog;

import com.calnotra.qysw.uikit.ui.dialog.TipDialog;

final class ChangePhoneDialogListener implements TipDialog.OnConfirmListener {

	final ChangePhoneActivity activity;

	ChangePhoneDialogListener(ChangePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onConfirmClick(Dialog dialog) {
		dialog.dismiss();
	}
}
