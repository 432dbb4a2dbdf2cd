/*
 * Subclassing TypeToken records List<MessageInfo> as its generic argument, so getType returns that
 * full parameterized type for Gson.
 */
package com.norsavik.android.balancecar.msgcenter;

import com.norsavik.android.balancecar.model.MessageInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class MsgListTypeToken extends TypeToken<List<MessageInfo>> {
    final MsgListCallback callback;

    MsgListTypeToken(MsgListCallback callback) {
        this.callback = callback;
    }
}
