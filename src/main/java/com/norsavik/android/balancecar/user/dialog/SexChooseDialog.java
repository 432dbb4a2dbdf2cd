/*
 * Bottom-aligned picker with two entries, built from sex_dialog_man and sex_dialog_woman. The
 * picker's value, 0 or 1, indexes sexOptions. onValueChange copies the chosen entry into
 * selectedSex, and showWithSex presets both the picker and selectedSex before showing. The OK
 * button passes selectedSex to listener after dismissing.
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

public final class SexChooseDialog extends Dialog implements NumberPicker.OnValueChangeListener {
    private String[] sexOptions;
    private Activity activity;
    private NumberPicker sexPicker;
    private View okView;
    private View cancelView;
    /**
     * Null until showWithSex or a picker change sets it; OK sends whatever it holds at that
     * moment, including null.
     */
    String selectedSex;

    public SexChooseDialog(Activity activity) {
        // 设置dialog的自定义style：common_dialog
        super(activity, R.style.common_dialog);
        // 此处可调节dialog的基本显示效果
        setCanceledOnTouchOutside(true);
        this.activity = activity;
        // Index 0 holds the man string and index 1 the woman string; the picker's values 0 and 1
        // map onto these.
        sexOptions = new String[2];
        sexOptions[0] = activity.getString(R.string.sex_dialog_man);
        sexOptions[1] = activity.getString(R.string.sex_dialog_woman);
        LayoutInflater mInflater = LayoutInflater.from(this.activity);
        // 从布局文件中获取布局结构
        View mView = mInflater.inflate(R.layout.personal_sex_choose_dialog, null);
        sexPicker = (NumberPicker) mView.findViewById(R.id.sex_picker);
        okView = mView.findViewById(R.id.sex_text_ok);
        cancelView = mView.findViewById(R.id.sex_text_cancel);
        setContentView(mView);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);// 此处可以设置dialog显示的位置
        dialogWindow.setWindowAnimations(R.style.window_anim_style);
        // 设置弹起的动画

        SexClickListener clickListener = new SexClickListener();
        okView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);

        // 宽度设置为全屏，高度自适应
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        sexPicker.setMinValue(0);
        sexPicker.setMaxValue(1);
        // The two strings are shown in place of the numbers 0 and 1.
        sexPicker.setDisplayedValues(sexOptions);
        sexPicker.setValue(0, false);
        sexPicker.invalidate();
        sexPicker.setFocusable(true);
        sexPicker.setFocusableInTouchMode(true);
        sexPicker.onValueChangeListener = this;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker) {
        // The picker's range of 0 to 1 keeps this index within sexOptions.
        selectedSex = sexOptions[numberPicker.value];
        if (numberPicker.value == 1) {
            selectedSex = sexOptions[1];
        } else {
            selectedSex = sexOptions[0];
        }
        sexPicker.invalidate();
    }


    /**
     * sex must not be null. A string equal to the first option selects index 0, and any other
     * string selects index 1. selectedSex keeps the string as given, so OK returns it unchanged
     * unless the picker is moved.
     */
    public void showWithSex(String sex) {
        selectedSex = sex;
        if (sex.equals(sexOptions[0])) {
            sexPicker.setValue(0, false);
        } else {
            sexPicker.setValue(1, false);
        }
        super.show();
    }
    private final class SexClickListener implements
            View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sex_text_cancel:
                    dismiss();
                    break;
                case R.id.sex_text_ok:
                    // Dismisses before the callback, which then runs with the dialog closed.
                    dismiss();
                    if (listener != null) {
                        listener.onSexChosen(selectedSex);
                    }
                    break;
                default:
                    break;
            }
        }
    }
    public interface OnSexChosenListener {
        void onSexChosen(String sex);
    }
    /**
     * Optional; without it, OK only closes the dialog.
     */
    public OnSexChosenListener listener;
}
