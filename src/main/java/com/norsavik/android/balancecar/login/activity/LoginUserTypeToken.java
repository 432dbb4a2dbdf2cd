/*
 * Gson TypeToken subclass giving UserInfo as the parse type for LoginCallback.getDataType.
 */
package com.norsavik.android.balancecar.login.activity;

import com.norsavik.android.balancecar.model.UserInfo;
import com.google.gson.reflect.TypeToken;

final class LoginUserTypeToken extends TypeToken<UserInfo> {
    final LoginCallback callback;

    LoginUserTypeToken(LoginCallback callback) {
        this.callback = callback;
    }
}
