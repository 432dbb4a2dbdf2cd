/*
 * Click handler for NumberPicker's buttons: it hides the soft keyboard and clears focus from the
 * text field, then steps the value up by one for the np__increment view and down for any other
 * view.
 */
package com.calnotra.qysw.uikit.ui.widget;

import android.view.View;

import com.calnotra.qysw.uikit.R;

final class NumberPickerClickListener implements View.OnClickListener {
    final NumberPicker numberPicker;

    NumberPickerClickListener(NumberPicker picker) {
        numberPicker = picker;
    }

    public final void onClick(View view) {
        numberPicker.hideSoftInput();
        numberPicker.inputText.clearFocus();
        if (view.getId() == R.id.np__increment)
            numberPicker.changeValueByOne(true);
        else
            numberPicker.changeValueByOne(false);
    }
}
