/*
 * Holds the views of one scanned-device row: it finds the name TextView and loads a font from the
 * app assets, which the holder applies when binding.
 */
package com.norsavik.android.balancecar.detect;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.norsavik.android.balancecar.R;

/**
 * 车辆扫描item试图
 *
 */

public final class CarDetailItemViews {

    private Context context;
    Typeface typeface;

    TextView nameView;

    public CarDetailItemViews(View itemView, Context context) {
        this.context = context;

        // A fresh Typeface is loaded from assets each time a row holder is built.
        this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");

        this.nameView = (TextView) itemView.findViewById(R.id.detectcar_detail_item_name);
    }
}
