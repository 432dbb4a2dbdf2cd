/*
 * Gson TypeToken subclass that captures UserInfo; MainActivityCallback.getDataType returns its
 * type. The callback reference is only stored.
 */
package com.norsavik.android.balancecar.main.activity;

import com.norsavik.android.balancecar.model.UserInfo;
import com.google.gson.reflect.TypeToken;

final class MainActivityTypeToken extends TypeToken<UserInfo> {

    final MainActivityCallback callback;

    MainActivityTypeToken(MainActivityCallback callback) {

        this.callback = callback;
    }
}
