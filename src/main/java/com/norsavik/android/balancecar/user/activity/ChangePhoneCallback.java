/*
 * Reports the outcome of a phone-number change request. Both failure paths show a fixed toast and
 * leave the screen open. Success stores the edited number on the user and closes the screen.
 */
package com.norsavik.android.balancecar.user.activity;

import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.api.ResultCallback;
import com.norsavik.android.balancecar.util.UiUtils;

final class ChangePhoneCallback extends ResultCallback {

	final ChangePhoneActivity activity;

	ChangePhoneCallback(ChangePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onHttpError(int code) {
		UiUtils.showToast(activity,
				activity.getString(R.string.message_on_http_error));
	}

	@Override
	public final void onError(int code, String message) {
		UiUtils.showToast(activity,
				activity.getString(R.string.message_modify_default));
	}

	@Override
	public final void onSuccess() {
		// Reads the field's text at the moment of success.
		activity.user.setUserPhone(activity.phoneEdit.getText().toString());
		activity.finish();
	}
}
