/*
 * Opens the name editor for the car that was bound when this listener was made;
 * EditCarNameActivity.start does nothing when the context is null.
 */
package com.norsavik.android.balancecar.mycar.carlist;

import android.content.Context;
import android.view.View;

import com.norsavik.android.balancecar.model.CarInfo;
import com.norsavik.android.balancecar.mycar.EditCarNameActivity;

final class CarEditClickListener implements View.OnClickListener {

    final CarListItemViews holder;
    final Context context;
    final CarInfo carInfo;


    CarEditClickListener(CarListItemViews holder, Context context, CarInfo carInfo) {
        this.holder = holder;
        this.context = context;
        this.carInfo = carInfo;
    }

    @Override
    public void onClick(View v) {
        EditCarNameActivity.start(context, carInfo);
    }
}
