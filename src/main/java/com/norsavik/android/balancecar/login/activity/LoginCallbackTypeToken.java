package com.norsavik.android.balancecar.login.activity;

import com.norsavik.android.balancecar.model.UserInfo;
import com.google.gson.reflect.TypeToken;

final class LoginCallbackTypeToken extends TypeToken<UserInfo> {
    final LoginCallback2 parent;

    LoginCallbackTypeToken(LoginCallback2 logincallback2) {
        parent = logincallback2;
    }
}
