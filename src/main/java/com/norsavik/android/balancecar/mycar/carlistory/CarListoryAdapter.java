/*
 * Lists driving records in the car history grid. Each row gets a new CarListoryItemAdapter, which
 * receives the Context given to this adapter.
 */
package com.norsavik.android.balancecar.mycar.carlistory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.classic.core.adapter.AdapterItem;
import com.classic.core.adapter.BaseListAdapter;
import com.norsavik.android.balancecar.model.DrivingRecordInfo;

import java.util.List;

public final class CarListoryAdapter extends BaseListAdapter<DrivingRecordInfo> {

    private Context context;

    public CarListoryAdapter(Context context, @NonNull List<DrivingRecordInfo> dataList) {
        super(dataList);
        this.context = context;
    }

    @NonNull
    @Override
    public final AdapterItem<DrivingRecordInfo> createViewHolder() {
        // A new item is built for each view holder, so each row keeps its own CarListoryItemHolder
        // and check listener.
        return new CarListoryItemAdapter(context);
    }
}
