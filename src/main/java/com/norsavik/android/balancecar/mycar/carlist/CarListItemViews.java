/*
 * Finds the name, mileage text and detail icon of one car row once, so CarListItemRenderer can
 * rebind them without searching again.
 */
package com.norsavik.android.balancecar.mycar.carlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.android.balancecar.R;

public final class CarListItemViews {
    TextView nameView;
    TextView infoView;
    ImageView detailView;

    public CarListItemViews(View itemView) {
        nameView =  (TextView) itemView.findViewById(R.id.carlist_item_carname);
        infoView = (TextView) itemView.findViewById(R.id.carlist_item_carinfo);
        detailView = (ImageView) itemView.findViewById(R.id.carlist_item_detail);

    }
}
