/*
 * Handles the online login reply for NewLoginActivity, parsed as a UserInfo. Each outcome first
 * restores the login button's label and enables it, undoing the signing state set before the
 * request. A non-null user is stored as the session with the data key, saved credentials and a
 * local database row, and is marked online. MainActivity then replaces the login screen.
 */
package com.norsavik.android.balancecar.login.activity;

import com.classic.core.util.ToastUtils;
import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.SessionState;
import com.norsavik.android.balancecar.api.JsonCallback;
import com.norsavik.android.balancecar.api.ServerApi;
import com.norsavik.android.balancecar.main.activity.MainActivity;
import com.norsavik.android.balancecar.model.UserInfo;

import java.lang.reflect.Type;

final class LoginCallback extends JsonCallback<UserInfo> {
    final NewLoginActivity activity;

    LoginCallback(NewLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHttpError(int code) {
        activity.loginButton.setText(R.string.login_sign);
        activity.loginButton.setEnabled(true);
        ToastUtils.show(activity.context, activity.getString(R.string.message_on_http_error));
    }

    @Override
    public void onError(int code, String msg) {
        activity.loginButton.setText(R.string.login_sign);
        activity.loginButton.setEnabled(true);
        // The server's message is shown as is, with no per-code text.
        ToastUtils.show(activity.context, msg);
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        activity.loginButton.setText(R.string.login_sign);
        activity.loginButton.setEnabled(true);
        // For a null user only the button is restored.
        if (userInfo != null) {
            ServerApi.setDataKey(userInfo.getKey());
            CarApplication.getShareStore().putString("parmas_account", activity.account);
            // These saved values are what the offline branch of NewLoginActivity compares against.
            CarApplication.getShareStore().putString("parmas_pwd", activity.password);

            CarApplication.getDaoSession().userInfoDao.insertOrReplace(userInfo);
            SessionState.setUser(userInfo);
            SessionState.setOffline(false);

            MainActivity.start(activity);
            activity.finish();
        }
    }

    @Override
    public Type getDataType() {
        return new LoginUserTypeToken(this).getType();
    }

}
