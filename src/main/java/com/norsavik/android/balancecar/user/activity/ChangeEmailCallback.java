/*
 * Reports the outcome of an email change for ChangeEmailActivity: HTTP and result errors each show
 * a toast and keep the screen open, while success copies the typed text from emailInput into
 * userInfo and closes the activity.
 */
package com.norsavik.android.balancecar.user.activity;

import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.api.ResultCallback;
import com.norsavik.android.balancecar.util.UiUtils;

final class ChangeEmailCallback extends ResultCallback {
    final ChangeEmailActivity activity;

    ChangeEmailCallback(ChangeEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHttpError(int errorNo) {
        super.onHttpError(errorNo);
        UiUtils.showToast(this.activity, this.activity.getString(R.string.message_on_http_error));
    }

    @Override
    public void onError(int resultCode, String resultMsg) {
        UiUtils.showToast(this.activity, this.activity.getString(R.string.message_modify_default));
    }

    @Override
    public void onSuccess() {
        // The email is read from the input at success time, not taken from the request.
        this.activity.userInfo.setUserEmail(this.activity.emailInput.getText().toString());
        this.activity.finish();
    }
}
