/*
 * Bottom-aligned date picker built from three NumberPickers for year, month and day. The year
 * picker holds an offset from startYear, so value 0 is startYear and its maximum is the current
 * year. YearFormatter adds startYear back for display, while MonthFormatter and DayFormatter
 * format the raw value. All three pickers report to onValueChange, which trims the day range to
 * the month's length and pulls any date from today onward back to today. showWithDate loads a date
 * and shows the dialog, and OK rebuilds a Date for listener.
 */
package com.norsavik.android.balancecar.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.norsavik.android.balancecar.R;
import com.calnotra.qysw.uikit.ui.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public final class DateChooseDialog extends Dialog implements NumberPicker.OnValueChangeListener {
    private Activity activity;
    NumberPicker yearPicker;
    NumberPicker monthPicker;
    NumberPicker dayPicker;
    private View okView;
    private View cancelView;
    private int yearRange;
    /**
     * Captured once when the dialog is built; both the year range and the not-after-today check
     * measure against this instant.
     */
    private Calendar today = Calendar.getInstance();
    private Calendar startCalendar = Calendar.getInstance();

    String yearFormat;
    String monthFormat;
    String dayFormat;
    public DateChooseDialog(Activity activity) {
        // 设置dialog的自定义style：common_dialog
        super(activity, R.style.common_dialog);
        // 此处可调节dialog的基本显示效果
        setCanceledOnTouchOutside(true);
        this.activity = activity;
        LayoutInflater mInflater = LayoutInflater.from(this.activity);
        // 从布局文件中获取布局结构
        View mView = mInflater.inflate(R.layout.personal_date_choose_dialog, null);
        yearPicker = (NumberPicker) mView.findViewById(R.id.year_picker);
        monthPicker = (NumberPicker) mView.findViewById(R.id.month_picker);
        dayPicker = (NumberPicker) mView.findViewById(R.id.day_picker);
        okView = mView.findViewById(R.id.text_ok);
        cancelView = mView.findViewById(R.id.text_cancel);

        setContentView(mView);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);// 此处可以设置dialog显示的位置
        dialogWindow.setWindowAnimations(R.style.window_anim_style);
        // 设置弹起的动画

        DateButtonClickListener clickListener = new DateButtonClickListener();
        okView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
        yearFormat = activity.getString(R.string.age_dialog_year);
        monthFormat = activity.getString(R.string.age_dialog_month);
        dayFormat = activity.getString(R.string.age_dialog_day);

        // 宽度设置为全屏，高度自适应
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The first moment of startYear; only its year is read below.
        startCalendar.set(startYear, 0, 1, 0, 0, 0);

        // The number of years from startYear to the current year. With startYear 1970 and a
        // current year 54 later, the picker spans 0 to 54, shown as 1970 onward.
        yearRange = today.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR);
        // 设置数字选择框的最小值
        yearPicker.setMinValue(0);
        // 设置数字选择框的最大值
        yearPicker.setMaxValue(yearRange);
        yearPicker.setDisplayedValues(null);
        // Opens on the last entry, the current year.
        yearPicker.setValue(yearRange, false);
        yearPicker.invalidate();
        yearPicker.setFocusable(true);
        yearPicker.setFocusableInTouchMode(true);
        yearPicker.setFormatter(new YearFormatter(this));
        yearPicker.onValueChangeListener = this;

        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setDisplayedValues(null);
        monthPicker.setValue(1, false);
        monthPicker.invalidate();
        monthPicker.setFocusable(true);
        monthPicker.setFocusableInTouchMode(true);
        monthPicker.setFormatter(new MonthFormatter(this));
        monthPicker.onValueChangeListener = this;

        dayPicker.setMinValue(1);
        // The day picker starts at 31 days until onValueChange narrows the range to the chosen
        // month.
        dayPicker.setMaxValue(31);
        dayPicker.setFocusable(true);
        dayPicker.setFocusableInTouchMode(true);
        dayPicker.setValue(1, false);
        dayPicker.invalidate();

        dayPicker.setFormatter(new DayFormatter(this));
        dayPicker.onValueChangeListener = this;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker) {
        // The picker value is an offset, so startYear is added back before the leap-year test.
        int year = yearPicker.value + startYear;
        int month = monthPicker.value;
        dayPicker.setMinValue(1);
        boolean bigMonth = month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10
                || month == 12;
        int maxDay;
        if (bigMonth) {
            maxDay = 31;
        } else if (month == 2) {
            // 1972 is leap and gives 29, while 1973 gives 28. A century year counts as leap only
            // when it divides by 400.
            boolean leapYear = year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
            maxDay = leapYear ? 29 : 28;
        } else {
            maxDay = 30;
        }
        // Read before the maximum changes, so a day past the new month's length can be pulled
        // back. For example, day 31 with the month moved to 4 becomes 30.
        int oldDay = dayPicker.value;
        dayPicker.setMaxValue(maxDay);
        if (oldDay > maxDay) {
            dayPicker.setValue(maxDay, false);
        }
        dayPicker.invalidate();
        // 选中的日期不能晚于今天
        Calendar choosed = Calendar.getInstance();
        // Set to the last second of the chosen day, so picking today itself counts as not earlier
        // than today. Like any later day, it resets the pickers to today's values.
        choosed.set(year, month-1, dayPicker.value, 23, 59, 59);
        if (choosed.getTimeInMillis() >= today.getTimeInMillis()) {
            // Resets all three pickers to today; the year picker's maximum is the offset of the
            // current year.
            yearPicker.setValue(yearPicker.maxValue, false);
            monthPicker.setValue(today.get(Calendar.MONTH) + 1, false);
            dayPicker.setMaxValue(today.getActualMaximum(Calendar.DAY_OF_MONTH));
            dayPicker.setValue(today.get(Calendar.DAY_OF_MONTH), false);
        }
    }

    // 设置了数字选择框的已选中的值
    public void showWithDate(Date date) {
        // date must not be null. Year, month and day go into the pickers, the day's maximum set to
        // that month's length.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Converts the real year into the picker's offset, e.g. 1985 becomes 15 with startYear
        // 1970.
        yearPicker.setValue(year - startYear, false);
        // Calendar的月份从0开始，所以要加上1
        monthPicker.setValue(month + 1, false);
        dayPicker.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        dayPicker.setValue(day, false);
        super.show();
    }

    private final class DateButtonClickListener implements
            View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_cancel:
                    dismiss();
                    break;
                case R.id.text_ok:
                    // Dismisses before notifying, so the listener runs with the dialog already
                    // closed.
                    dismiss();
                    if (listener != null) {
                        // The Calendar starts at the current time, so the returned Date keeps the
                        // present time of day alongside the picked year, month and day.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, yearPicker.value+startYear);
                        // NumberPicker的月份从1到12，Calendar的月份从0到11
                        calendar.set(Calendar.MONTH, monthPicker.value-1);
                        calendar.set(Calendar.DAY_OF_MONTH, dayPicker.value);
                        Date date = calendar.getTime();
                        listener.onDateChosen(date);
                    }
                    break;
                default:
                    break;
            }
        }
    }
    public interface DateChosenListener {
        void onDateChosen(Date date);
    }
    /**
     * Optional; when it is null, OK only closes the dialog.
     */
    public DateChosenListener listener;

    /**
     * Field initialisers run before the constructor body, so the constructor already sees 1970.
     * Changing it later shifts what every existing year picker value means.
     */
    int startYear = 1970;
}
