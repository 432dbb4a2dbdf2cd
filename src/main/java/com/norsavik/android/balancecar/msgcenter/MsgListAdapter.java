/*
 * List adapter for messages: the base adapter holds the data list, and each createViewHolder call
 * makes a fresh MsgItemRenderer, so each row keeps its own view holder and context.
 */
package com.norsavik.android.balancecar.msgcenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.classic.core.adapter.BaseListAdapter;
import com.classic.core.adapter.AdapterItem;
import com.norsavik.android.balancecar.model.MessageInfo;

import java.util.List;

public final class MsgListAdapter extends BaseListAdapter<MessageInfo> {
    private Context  context;

    public MsgListAdapter(Context context, @NonNull List<MessageInfo> mdata) {
        super(mdata);
        this.context = context;
    }

    @Override @NonNull
    public AdapterItem<MessageInfo> createViewHolder() {
        return new MsgItemRenderer(context);
    }
}
