/*
 * Focus listener attached to a NumberPicker.CustomEditText; onFocusChange is empty, so focus
 * changes on that field trigger nothing.
 */
package com.calnotra.qysw.uikit.ui.widget;

import android.view.View;

final class NumberPickerFocusListener implements View.OnFocusChangeListener {
    final NumberPicker.CustomEditText editText;

    NumberPickerFocusListener(NumberPicker.CustomEditText text) {
        editText = text;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
    }
}
