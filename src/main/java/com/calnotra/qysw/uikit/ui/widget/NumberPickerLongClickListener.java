/*
 * Long-press handler for NumberPicker's buttons: after hiding the keyboard and clearing text
 * focus, it calls changeValueFromLongPress upward for np__increment and downward for any other
 * view.
 */
package com.calnotra.qysw.uikit.ui.widget;

import android.view.View;

import com.calnotra.qysw.uikit.R;

final class NumberPickerLongClickListener implements View.OnLongClickListener {
    final NumberPicker numberPicker;

    NumberPickerLongClickListener(NumberPicker picker) {
        numberPicker = picker;
    }

    public final boolean onLongClick(View view) {
        numberPicker.hideSoftInput();
        numberPicker.inputText.clearFocus();
        if (view.getId() == R.id.np__increment)
            numberPicker.changeValueFromLongPress(true);
        else
            numberPicker.changeValueFromLongPress(false);
        // Returning true marks the long press as handled, so no click is delivered after it.
        return true;
    }
}
