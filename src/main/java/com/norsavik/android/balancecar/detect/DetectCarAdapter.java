/*
 * Adapts the fragment's list of scanned devices for a ListView. The list given to the constructor
 * is handed to the base adapter, and each new row gets a CarDetailItemHolder built with the stored
 * context.
 */
package com.norsavik.android.balancecar.detect;

import android.content.Context;
import android.support.annotation.NonNull;

import com.classic.core.adapter.AdapterItem;
import com.classic.core.adapter.BaseListAdapter;
import com.norsavik.android.balancecar.model.BleDevice;

import java.util.List;

public final class DetectCarAdapter extends BaseListAdapter<BleDevice> {
    private Context mContext;

    public DetectCarAdapter(Context context, @NonNull List<BleDevice> data) {
        super(data);
        this.mContext = context;
    }

    @NonNull
    @Override
    public final AdapterItem<BleDevice> createViewHolder() {
        // Each holder keeps its own views object, so a new instance is returned per call.
        return new CarDetailItemHolder(mContext);
    }
}
