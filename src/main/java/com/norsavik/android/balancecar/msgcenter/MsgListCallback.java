/*
 * Receives the server's message list as List<MessageInfo>. Both failure paths only hide the
 * fragment's loading indicator. On success the messages are stored first and then reloaded from
 * the local store, so the shown list includes what was just saved.
 */
package com.norsavik.android.balancecar.msgcenter;

import com.norsavik.android.balancecar.api.JsonCallback;
import com.norsavik.android.balancecar.model.MessageInfo;

import java.lang.reflect.Type;
import java.util.List;

final class MsgListCallback extends JsonCallback<List<MessageInfo>> {
    final MessageCenterFragment fragment;

    MsgListCallback(MessageCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHttpError(int resultStatus) {
        fragment.hideLoading();
    }

    @Override
    public void onError(int resultStatus, String resultMessage) {
        fragment.hideLoading();
    }

    @Override
    public void onSuccess(List<MessageInfo> messageInfos) {
        fragment.saveMessages(messageInfos);
        fragment.loadLocalMessages();
    }

    @Override
    public Type getDataType() {
        return new MsgListTypeToken(this).getType();
    }
}
