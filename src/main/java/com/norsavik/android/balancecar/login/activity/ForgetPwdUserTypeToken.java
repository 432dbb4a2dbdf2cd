/*
 * Gson TypeToken subclass whose getType gives UserInfo for ForgetPwdLoginCallback.getDataType; the
 * generic superclass carries the type.
 */
package com.norsavik.android.balancecar.login.activity;

import com.norsavik.android.balancecar.model.UserInfo;
import com.google.gson.reflect.TypeToken;

final class ForgetPwdUserTypeToken extends TypeToken<UserInfo> {
    final ForgetPwdLoginCallback callback;

    ForgetPwdUserTypeToken(ForgetPwdLoginCallback callback) {
        this.callback = callback;
    }
}
