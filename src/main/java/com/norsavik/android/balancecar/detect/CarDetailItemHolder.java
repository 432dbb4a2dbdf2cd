/*
 * Binds one scanned Bluetooth device to a list row. The holder supplies the row layout, initView
 * builds the views object once, and bindData then fills the name label for each position, showing
 * "unknown" when the device name is blank.
 */
package com.norsavik.android.balancecar.detect;

import android.content.Context;
import android.view.View;

import com.classic.core.adapter.AdapterItem;
import com.classic.core.util.StringUtils;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.model.BleDevice;

/**
 * 车辆扫描item控制
 *
 */
public final class CarDetailItemHolder implements AdapterItem {
    private Context context;
    private CarDetailItemViews views;

    public CarDetailItemHolder(Context context) {
        this.context = context;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.detectcar_details_item_new;
    }

    @Override
    public final void initView(View itemView) {
        views =  new CarDetailItemViews(itemView, context);
    }

    @Override
    public final void bindData(Object data, int position) {
        // Any data that is not a BleDevice makes this cast throw ClassCastException.
        BleDevice device = (BleDevice) data;
        CarDetailItemViews viewHolder = this.views;
        viewHolder.nameView.setTypeface(viewHolder.typeface);
        viewHolder.nameView.setText(StringUtils.isBlank(device.getName()) ? "unknown" : device.getName());
    }
}
