/*
 * Looks up the seven views of a driving record row once, so that binding can reuse them without
 * searching the layout again.
 */
package com.norsavik.android.balancecar.mycar.carlistory;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norsavik.android.balancecar.R;

public final class CarListoryItemHolder {

    /**
     * Fields are package-private so CarListoryItemAdapter can set them directly when binding.
     */
    TextView dateView;
    TextView createTimeView;
    TextView timeView;
    TextView journeyView;
    TextView speedView;
    TextView maxSpeedView;
    CheckBox checkBox;


    /**
     * The IDs must exist in the carlistory_item layout. A missing one leaves its field null, and
     * the next bind fails.
     */
    public CarListoryItemHolder(View itemView) {
        dateView=(TextView)itemView.findViewById(R.id.carlistory_item_date);
        createTimeView=(TextView)itemView.findViewById(R.id.carlistory_item_creat_time);
        timeView=(TextView)itemView.findViewById(R.id.carlistory_item_time);
        journeyView=(TextView)itemView.findViewById(R.id.carlistory_item_journey);
        speedView=(TextView)itemView.findViewById(R.id.carlistory_item_speed);
        maxSpeedView=(TextView)itemView.findViewById(R.id.carlistory_item_heispeed);
        checkBox=(CheckBox)itemView.findViewById(R.id.carlistory_item_check);


    }
}
