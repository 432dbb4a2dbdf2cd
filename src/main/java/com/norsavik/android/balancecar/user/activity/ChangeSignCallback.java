/*
 * Reports the outcome of a signature change request. Network and server errors alike show a fixed
 * toast and ignore the code and message. Success saves the edited text as the user's option and
 * closes the screen.
 */
package com.norsavik.android.balancecar.user.activity;

import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.api.ResultCallback;
import com.norsavik.android.balancecar.util.UiUtils;

final class ChangeSignCallback extends ResultCallback {
	final ChangeSignActivity activity;
	
	ChangeSignCallback(ChangeSignActivity activity){
		this.activity=activity;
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
		activity.user.setUserOption(activity.signEdit.getText().toString());
		activity.finish();		
	}
}
