/*
 * Formats a day picker value with the owning dialog's dayFormat pattern in the default locale,
 * with no offset applied.
 */
package com.norsavik.android.balancecar.user.dialog;

import com.calnotra.qysw.uikit.ui.widget.NumberPicker;

import java.util.Locale;

final class DayFormatter implements NumberPicker.Formatter {
    @Override
    public String format(int value) {
        return String.format(Locale.getDefault(), dialog.dayFormat, value);
    }

    final DateChooseDialog dialog;

    DayFormatter(DateChooseDialog dialog) {
        this.dialog = dialog;
    }
}
