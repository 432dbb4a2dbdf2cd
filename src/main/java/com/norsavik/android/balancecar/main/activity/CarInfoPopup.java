/*
 * Shows ride statistics in a popup window. The constructor inflates the layout, looks up six text
 * views and applies a Roboto font to three of them. bindData then fills the views from a
 * BleCommandManager snapshot. It derives average speed from distance counts scaled by 0.1 and ride
 * seconds, and styles the number and the unit of each value with two text appearances. It also
 * maps pack voltage onto a 0–100% charge between BatteryManager's minimum and maximum voltage.
 */
package com.norsavik.android.balancecar.main.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.classic.core.util.NumberUtils;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.common.bluetooth.data.BatteryManager;
import com.norsavik.android.balancecar.common.bluetooth.data.BleCommandManager;

public class CarInfoPopup extends PopupWindow {

    private static final String TAG = CarInfoPopup.class.getSimpleName();
    private TextView timeView, distanceView, speedView, powerView, mileageView, slideUpView;
    private Context context;
    /**
     * Kept from the last bindData call. It is replaced on each non-null call.
     */
    private BleCommandManager carData;
    private BatteryManager batteryManager;

    public CarInfoPopup(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.activity_car_info, null);
        timeView = (TextView) view.findViewById(R.id.this_driver_time);
        distanceView = (TextView) view.findViewById(R.id.this_driver_discont);
        speedView = (TextView) view.findViewById(R.id.this_driver_speed);
        powerView = (TextView) view.findViewById(R.id.residue_power_percent);
        mileageView = (TextView) view.findViewById(R.id.residue_total_mileage);
        slideUpView = (TextView) view.findViewById(R.id.slide_up);

        // The slide-up view starts hidden, but it is already wired to dismiss the popup if it is
        // ever shown.
        slideUpView.setVisibility(View.GONE);
        slideUpView.setOnClickListener(new PopupDismissListener(this));

        // The font is loaded from assets on each construction and applied only to the time,
        // distance and speed values.
        Typeface typeFace = Typeface.createFromAsset(this.context.getAssets(), "fonts/Roboto-Regular.ttf");
        timeView.setTypeface(typeFace);
        distanceView.setTypeface(typeFace);
        speedView.setTypeface(typeFace);

        // Touches outside the popup do not dismiss it, so it closes only through an explicit
        // dismiss().
        setOutsideTouchable(false);
        setContentView(view);
    }

    public final void bindData(BleCommandManager data) {

        // A null snapshot returns early and leaves every view showing its previous text.
        if (data == null) {

            return;
        }
        this.carData = data;
        batteryManager = BatteryManager.getInstance();

        double speed = 0;
        double miles = 0;
        // A zero ride time skips the division and leaves speed at 0. For example, currentMiles 25
        // and rideTime 1800 give miles 2.5, hours 0.5 and speed 5.0, shown as "5.0 km/h".
        if (carData.getCurrentRideTime() != 0) {
            miles = carData.getCurrentMiles() * 0.1;
            // Seconds are converted to hours (seconds / 3600) before distance is divided by them.
            double hours = NumberUtils.divide(carData.getCurrentRideTime(), 3600, 6).doubleValue();
            speed = NumberUtils.divide(miles, hours, 2).doubleValue();
        }

        int rideTime = carData.getCurrentRideTime();
        int rideMiles = carData.getCurrentMiles();

        // The text must end in a space and "h", because the span offsets below count back from the
        // end of the string.
        timeView.setText(NumberUtils.divide(rideTime, 3600, 2) + " h");

        String distanceText = String.format("%.1f", 0.1F * rideMiles);
        distanceView.setText(distanceText + " km");

        String speedText = String.format("%.1f", speed);
        speedView.setText(speedText + " km/h");

        // Set style of spannable string
        SpannableString spannableString = new SpannableString(timeView.getText());
        TextAppearanceSpan patternStyle1 = new TextAppearanceSpan(this.context, R.style.carinfo_text_style1);
        TextAppearanceSpan patternStyle0 = new TextAppearanceSpan(this.context, R.style.carinfo_text_style0);

        // Style1 covers everything before the space and style0 covers the last character. For
        // "1.50 h" (length 6), that is "1.50" at [0,4) and "h" at [5,6); the space at index 4 gets
        // neither.
        spannableString.setSpan(patternStyle1, 0, timeView.getText().length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(patternStyle0, timeView.getText().length() - 1, timeView.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        timeView.setText(spannableString, TextView.BufferType.SPANNABLE);

        SpannableString spannableString1 = new SpannableString(distanceView.getText());
        TextAppearanceSpan patternStyle3 = new TextAppearanceSpan(this.context, R.style.carinfo_text_style1);
        TextAppearanceSpan patternStyle4 = new TextAppearanceSpan(this.context, R.style.carinfo_text_style0);

        // For "12.3 km" (length 7), style1 covers "12.3" at [0,4) and style0 covers "km" at [5,7).
        // Changing the unit suffix requires changing these offsets.
        spannableString1.setSpan(patternStyle3, 0, distanceView.getText().length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(patternStyle4, distanceView.getText().length() - 2, distanceView.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        distanceView.setText(spannableString1, TextView.BufferType.SPANNABLE);

        SpannableString spannableString2 = new SpannableString(speedView.getText());
        TextAppearanceSpan patternStyle5 = new TextAppearanceSpan(this.context, R.style.carinfo_text_style1);
        TextAppearanceSpan patternStyle6 = new TextAppearanceSpan(this.context, R.style.carinfo_text_style0);

        // For "5.0 km/h" (length 8), style1 covers "5.0" at [0,3) and style0 covers "km/h" at
        // [4,8). The subtractions of 5 and 4 depend on the 4-character unit.
        spannableString2.setSpan(patternStyle5, 0, speedView.getText().length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(patternStyle6, speedView.getText().length() - 4, speedView.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        speedView.setText(spannableString2, TextView.BufferType.SPANNABLE);

        // Power
        double percent = 0.0f;
        float max = batteryManager.getMaxVoltage();
        float min = batteryManager.getMinVoltage();
        // The raw voltage is scaled by 0.1, so a reading of 420 becomes 42.0.
        float voltage = (float) (carData.getCurrentVoltage() * 0.1);
        // Reports 0% when there is no reading, when the voltage is at or below the minimum, or
        // when max <= min. The last case also avoids dividing by a zero or negative range.
        if (voltage <= 0.0 || voltage <= min || max <= min) {
            percent = 0.0f;
        } else if (max < voltage) {
            percent = 1.0;
        } else {
            // Linear position within the range. For example, min 30, max 42 and voltage 36 give
            // 6/12 = 0.5, shown as "50.0%".
            percent = NumberUtils.divide(voltage - min, max - min, 3).doubleValue();
        }

        // A second clamp keeps the ratio within [0, 1] whichever branch produced it.
        if (percent <= 0.0) {
            percent = 0.0;
        } else if (percent > 1.0) {
            percent = 1.0;
        }
        String powerText = String.format("%.1f", percent * 100);

        // Total mileage uses the same 0.1 scale as distance. Unlike the other values, it is joined
        // to "km" with no space.
        String mileage = String.format("%.1f", 0.1F * carData.getTotalMiles());
        powerView.setText(powerText + "%");
        mileageView.setText(mileage + "km");
    }
}
