/*
 * Gson TypeToken subclass whose type is UserInfo, so login JSON can be parsed into that class; the
 * parent callback is just kept.
 */
package com.norsavik.android.balancecar.login.activity;

import com.norsavik.android.balancecar.model.UserInfo;
import com.google.gson.reflect.TypeToken;

final class LoginCallbackTypeToken extends TypeToken<UserInfo> {
    final RegisterLoginCallback parent;

    LoginCallbackTypeToken(RegisterLoginCallback callback) {
        parent = callback;
    }
}
