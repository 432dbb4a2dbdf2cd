/*
 * Handles the reply to a verification-code request: a network failure shows a toast and re-enables
 * the code button, a server error shows its message in the error dialog, and success shows a sent
 * notice and starts the countdown.
 */
package com.norsavik.android.balancecar.login.activity;

import com.classic.core.util.ToastUtils;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.api.ResultCallback;

final class SendCodeCallback extends ResultCallback {
    final RegisterActivity activity;

    SendCodeCallback(RegisterActivity registeractivity) {
        activity = registeractivity;
    }

    @Override
    public final void onHttpError(int code) {
        ToastUtils.show(activity.context, activity.getString(R.string.message_on_http_error));
        // Re-enabled so another code can be requested after the failed call.
        activity.updateCodeButton(true);
        activity.codeButton.setClickable(true);
    }

    @Override
    public final void onError(int code, String msg) {
        activity.codeErrorDialog.setMessage(msg);
        activity.codeErrorDialog.show();
    }

    @Override
    public final void onSuccess() {
        activity.tipDialog.setMessage(activity.getString(R.string.message_code_send_success2));
        activity.tipDialog.show();
        activity.startCodeCountDown();
    }
}
