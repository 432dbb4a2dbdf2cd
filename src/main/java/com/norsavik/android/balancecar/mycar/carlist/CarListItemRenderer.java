/*
 * Fills one car row with its name and total mileage, and wires the detail icon to open the name
 * editor for that car.
 */
package com.norsavik.android.balancecar.mycar.carlist;

import android.content.Context;
import android.view.View;

import com.classic.core.adapter.AdapterItem;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.model.CarInfo;

public final class CarListItemRenderer implements AdapterItem<CarInfo> {

    private CarListItemViews views;
    private Context context;

    public CarListItemRenderer(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.carlist_item;
    }

    @Override
    public void initView(View view) {
        views = new CarListItemViews(view);
    }

    @Override
    public void bindData(CarInfo carInfo, int position) {
        if (carInfo != null) {
            views.nameView.setText(carInfo.getCarName());
            views.detailView.setVisibility(View.VISIBLE);
            // Exactly zero prints "0 km"; any other value keeps one decimal, so 12.345 shows "12.3
            // km" and 0.04 shows "0.0 km". The format uses the default locale, which may use a
            // comma as the decimal separator.
            if(carInfo.getCarMileage() == 0){
                views.infoView.setText(context.getString(R.string.car_driver_total_driver_mileage) + " " + "0 km");
            }else{
                views.infoView.setText(context.getString(R.string.car_driver_total_driver_mileage) + " " + String.format("%.1f",carInfo.getCarMileage()) + " km");
            }
            // A new listener is set on each bind, so a reused row opens the car it now shows.
            views.detailView.setOnClickListener(new CarEditClickListener(views, context, carInfo));
        }
    }
}
