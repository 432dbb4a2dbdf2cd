/*
 * Turns a year picker offset back into a year and formats it with the dialog's yearFormat pattern;
 * for example, 15 with startYear 1970 shows 1985.
 */
package com.norsavik.android.balancecar.user.dialog;

import com.calnotra.qysw.uikit.ui.widget.NumberPicker;

import java.util.Locale;

final class YearFormatter implements NumberPicker.Formatter {
    @Override
    public String format(int value) {
        return String.format(Locale.getDefault(), dialog.yearFormat, value+dialog.startYear);
    }

    final DateChooseDialog dialog;

    YearFormatter(DateChooseDialog dialog) {
        this.dialog = dialog;
    }
}
