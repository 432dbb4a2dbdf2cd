/*
 * Copies a row check box's state into the record that the row was bound to.
 */
package com.norsavik.android.balancecar.mycar.carlistory;

import android.widget.CompoundButton;

import com.norsavik.android.balancecar.model.DrivingRecordInfo;

final class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CarListoryItemHolder holder;
    final DrivingRecordInfo record;

    ItemCheckListener(CarListoryItemHolder holder, DrivingRecordInfo record) {
        this.holder = holder;
        this.record = record;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the record changes here. The select-all box and the list are not updated.
        record.setIsCheck(isChecked);
    }
}
