/*
 * Reports a code request's outcome on ForgetPwdActivity: toasts for HTTP and server errors, and on
 * success a tipDialog message plus a countdown restart.
 */
package com.norsavik.android.balancecar.login.activity;

import com.classic.core.util.ToastUtils;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.api.ResultCallback;

final class ForgetPwdCallback extends ResultCallback {
    final ForgetPwdActivity activity;

    ForgetPwdCallback(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHttpError(int code) {
        ToastUtils.show(activity.context, activity.getString(R.string.message_on_http_error));
    }

    @Override
    public void onError(int code, String msg) {
        // Only code 510 shows the server's own message; every other error code gets a fixed
        // default string.
        if (code == 510) {
            ToastUtils.show(activity.context, msg);
        } else {
            ToastUtils.show(activity.context, activity.getString(R.string.message_code_send_default));
        }
    }

    @Override
    public void onSuccess() {
        activity.tipDialog.setMessage(activity.getString(R.string.message_code_send_success2));
        activity.tipDialog.show();
        // Restarting cancels the countdown begun at click time and runs a fresh 60 seconds.
        activity.startCodeCountDown();
    }
}
