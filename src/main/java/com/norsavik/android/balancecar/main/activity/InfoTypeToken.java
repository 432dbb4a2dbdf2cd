/*
 * Gson TypeToken subclass that captures OtherInfo; LeftDrawerInfoCallback uses it to report its
 * data type. The callback is only stored.
 */
package com.norsavik.android.balancecar.main.activity;

import com.norsavik.android.balancecar.model.OtherInfo;
import com.google.gson.reflect.TypeToken;

final class InfoTypeToken extends TypeToken<OtherInfo> {

    final LeftDrawerInfoCallback callback;

    InfoTypeToken(LeftDrawerInfoCallback callback) {

        this.callback = callback;
    }
}
