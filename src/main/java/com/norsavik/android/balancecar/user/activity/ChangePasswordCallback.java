/*
 * Reports a password change for ChangePasswordActivity: errors show toasts and leave the screen
 * open, while success shows a confirmation, saves the new password in the application's shared
 * store and closes the activity.
 */
package com.norsavik.android.balancecar.user.activity;

import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.api.ResultCallback;
import com.norsavik.android.balancecar.util.UiUtils;

final class ChangePasswordCallback extends ResultCallback {
    final ChangePasswordActivity activity;

    ChangePasswordCallback(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHttpError(int errorNo) {
        UiUtils.showToast(this.activity, this.activity.getString(R.string.message_on_http_error));
    }

    @Override
    public void onError(int resultCode, String resultMsg) {
        UiUtils.showToast(this.activity, this.activity.getString(R.string.message_modify_pwd_default));
    }

    @Override
    public void onSuccess() {
        UiUtils.showToast(this.activity, this.activity.getString(R.string.message_pwd_modify_success));
        // Stores activity.newPassword under the key parmas_pwd, spelled as it stands; readers of
        // the shared store must use the same key.
        CarApplication.getShareStore().putString("parmas_pwd", this.activity.newPassword);
        this.activity.finish();
    }
}
