/*
 * Fills one grid row with a driving record's date, start time, duration, distance, average and top
 * speed. initView builds the holder once per row view, and bindData reuses it for whichever record
 * the row shows next. The row's check box appears only while the fragment's shared edit flag is
 * on, and ticking it writes straight into the record.
 */
package com.norsavik.android.balancecar.mycar.carlistory;

import android.content.Context;
import android.view.View;

import com.classic.core.adapter.AdapterItem;
import com.classic.core.util.DateUtils;
import com.classic.core.util.NumberUtils;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.model.DrivingRecordInfo;

public final class CarListoryItemAdapter implements AdapterItem<DrivingRecordInfo> {

    private Context context;
    private CarListoryItemHolder holder;

    public CarListoryItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.carlistory_item;
    }

    @Override
    public final void initView(View itemView) {
        // bindData reads this holder, so initView must run on the row view before any bind.
        holder = new CarListoryItemHolder(itemView);
    }

    @Override
    public final void bindData(DrivingRecordInfo item, int position) {
        CarListoryItemHolder viewHolder = holder;
        // A null item leaves the row showing whatever it held before.
        if (item != null) {


            viewHolder.dateView.setText(DateUtils.format(DateUtils.slashDateFormat,item.getCreateTime()));
            viewHolder.createTimeView.setText(DateUtils.format(DateUtils.timeFormat,item.getCreateTime()));
            // The value is divided by 3600 and printed with two decimals, so 5400 shows as 1.50.
            // String.format uses the default locale, so the separator may be a comma.
            viewHolder.timeView.setText(String.format("%.2f", (NumberUtils.divide(item.getDriveTime(), 3600, 7).doubleValue())));

            // The stored distance is in tenths, so 123 shows as 12.3.
            viewHolder.journeyView.setText(String.format("%.1f", (item.getDriveMileage() * 0.1f)));
            // Average speed is shown as stored, while top speed below is scaled by a tenth, so 250
            // shows as 25.0.
            viewHolder.speedView.setText(String.format("%.1f", (item.getDriveAvgSpeed())));
            viewHolder.maxSpeedView.setText(String.format("%.1f", (item.getDriveMaxSpeed() * 0.1)));
            // editMode is a static field, so every row in every list follows the same flag.
            if(MyCarListoryFragment.editMode)
                viewHolder.checkBox.setVisibility(View.VISIBLE);
            else
                viewHolder.checkBox.setVisibility(View.GONE);
            // The listener is rebuilt on every bind before the check is restored, so a reused row
            // writes to the record it now shows and never to the one it showed before.
            viewHolder.checkBox.setOnCheckedChangeListener(new ItemCheckListener(viewHolder, item));
            viewHolder.checkBox.setChecked(item.getIsCheck());
        }
    }
}
