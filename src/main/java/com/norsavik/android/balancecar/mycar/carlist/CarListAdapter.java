/*
 * Adapter for the car list. carList holds the same list passed to the base adapter, which the
 * fragment fills and then refreshes with notifyDataSetChanged. Each row gets its own
 * CarListItemRenderer.
 */
package com.norsavik.android.balancecar.mycar.carlist;

import android.content.Context;
import android.support.annotation.NonNull;

import com.classic.core.adapter.BaseListAdapter;
import com.classic.core.adapter.AdapterItem;
import com.norsavik.android.balancecar.model.CarInfo;

import java.util.List;

public final class CarListAdapter extends BaseListAdapter<CarInfo> {
    private Context  context;
    private List<CarInfo> carList;

    public CarListAdapter(Context context, @NonNull List<CarInfo> mdata) {
        super(mdata);
        this.context = context;
        this.carList = mdata;
    }

    @Override @NonNull
    public AdapterItem<CarInfo> createViewHolder() {
        return new CarListItemRenderer(context);
    }
}
