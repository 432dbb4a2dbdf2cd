/*
 * Subclasses Gson's TypeToken so that its getType reports ClientInfo, the type
 * VersionCheckCallback parses into.
 */
package com.norsavik.android.balancecar.user.activity;

import com.norsavik.android.balancecar.model.ClientInfo;
import com.google.gson.reflect.TypeToken;

final class VersionCheckTypeToken extends TypeToken<ClientInfo> {
    final VersionCheckCallback outer;

    VersionCheckTypeToken(VersionCheckCallback outer) {
        this.outer = outer;
    }
}
