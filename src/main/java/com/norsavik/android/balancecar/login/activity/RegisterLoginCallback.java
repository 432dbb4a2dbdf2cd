/*
 * Receives the register screen's login response as a UserInfo and, on success, makes that user the
 * current session. The key and account go to ServerApi, the user row is stored, the session user
 * is set, and the account and code are saved in the shared store. Every stacked activity is then
 * finished before MainActivity starts. HTTP failures show a toast, and server errors show their
 * message in the activity's tip dialog.
 */
package com.norsavik.android.balancecar.login.activity;

import com.classic.core.activity.ActivityStack;
import com.classic.core.util.ToastUtils;
import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.SessionState;
import com.norsavik.android.balancecar.api.JsonCallback;
import com.norsavik.android.balancecar.api.ServerApi;
import com.norsavik.android.balancecar.main.activity.MainActivity;
import com.norsavik.android.balancecar.model.UserInfo;

import java.lang.reflect.Type;

final class RegisterLoginCallback extends JsonCallback<UserInfo> {
    final RegisterActivity activity;

    RegisterLoginCallback(RegisterActivity registeractivity) {
        activity = registeractivity;
    }

    @Override
    public final void onHttpError(int code) {
        ToastUtils.show(activity.context, activity.getString(R.string.message_on_http_error));
    }

    @Override
    public final void onError(int code, String msg) {
        activity.tipDialog.setMessage(msg);
        activity.tipDialog.show();
    }

    @Override
    public final void onSuccess(UserInfo userInfo) {
        // A null user does nothing, leaving the register screen open with no message.
        if (userInfo != null) {
            ServerApi.setDataKey(userInfo.getKey());
            ServerApi.setUserAccount(activity.account);
            // insertOrReplace overwrites a stored row with the same _id instead of failing on the
            // key.
            CarApplication.getDaoSession().userInfoDao.insertOrReplace(userInfo);
            SessionState.setUser(userInfo);
            CarApplication.getShareStore().putString("parmas_account", activity.account);
            CarApplication.getShareStore().putString("parmas_pwd", activity.code);
            ActivityStack.finishAll();
            ActivityStack.releaseAll();
            MainActivity.start(activity.context);
            activity.finish();
        }
    }

    @Override
    public final Type getDataType() {
        return new LoginCallbackTypeToken(this).getType();
    }
}
