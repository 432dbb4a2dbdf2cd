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
        if (code == 510) {
            ToastUtils.show(activity.context, msg);
        } else {
            String errorMsg = activity.getString(R.string.message_code_send_default);
            ToastUtils.show(activity.context, errorMsg);
        }
    }

    @Override
    public void onSuccess() {
        activity.disconnectDialog.setMessage(activity.getString(R.string.message_code_send_success2));
        activity.disconnectDialog.show();
        activity.startCodeCountDown();
    }
}
