/*
 * Gson TypeToken that captures AppConfigInfo as its generic type and keeps the creating callback
 * in outer.
 */
package com.norsavik.android.balancecar.user.activity;

import com.norsavik.android.balancecar.model.AppConfigInfo;
import com.google.gson.reflect.TypeToken;

final class OfficialWebTypeToken extends TypeToken<AppConfigInfo> {
    final OfficialWebDataCallback outer;

    OfficialWebTypeToken(OfficialWebDataCallback outer) {
        this.outer = outer;
    }
}
