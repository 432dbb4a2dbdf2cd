/*
 * Formats a month picker value, 1 to 12, with the owning dialog's monthFormat pattern in the
 * default locale, with no offset applied.
 */
package com.norsavik.android.balancecar.user.dialog;

import com.calnotra.qysw.uikit.ui.widget.NumberPicker;

import java.util.Locale;

final class MonthFormatter implements NumberPicker.Formatter {
    @Override
    public String format(int value) {
        return String.format(Locale.getDefault(), dialog.monthFormat, value);
    }

    final DateChooseDialog dialog;

    MonthFormatter(DateChooseDialog dialog) {
        this.dialog = dialog;
    }
}
