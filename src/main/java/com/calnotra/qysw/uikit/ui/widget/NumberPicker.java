package com.calnotra.qysw.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calnotra.qysw.uikit.R;

/**
 * An increment button, the value's text and a decrement button, one above the other. The value
 * stays within minValue and maxValue; a button step past either end wraps to the other end. The
 * text is the displayed value for the position when those are set, else the formatter's text,
 * else the number. Only button steps tell onValueChangeListener.
 */
public class NumberPicker extends LinearLayout {
    private static final long LONG_PRESS_REPEAT_MILLIS = 200;

    public int value;
    public int maxValue;
    private int minValue;
    private String[] displayedValues;
    private Formatter formatter;
    public OnValueChangeListener onValueChangeListener;
    final CustomEditText inputText;
    private final View incrementButton;
    private final View decrementButton;

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        inflate(context, R.layout.uikit_number_picker, this);
        incrementButton = findViewById(R.id.np__increment);
        decrementButton = findViewById(R.id.np__decrement);
        inputText = (CustomEditText) findViewById(R.id.np__numberpicker_input);
        NumberPickerClickListener clickListener = new NumberPickerClickListener(this);
        NumberPickerLongClickListener longClickListener = new NumberPickerLongClickListener(this);
        incrementButton.setOnClickListener(clickListener);
        decrementButton.setOnClickListener(clickListener);
        incrementButton.setOnLongClickListener(longClickListener);
        decrementButton.setOnLongClickListener(longClickListener);
        inputText.setOnFocusChangeListener(new NumberPickerFocusListener(inputText));
        updateInputText();
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        setValue(value, false);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        setValue(value, false);
    }

    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        updateInputText();
    }

    public void setFormatter(Formatter formatter) {
        this.formatter = formatter;
        updateInputText();
    }

    /** Sets the value, held within the limits, and tells the listener only when notify is true. */
    public void setValue(int value, boolean notify) {
        this.value = Math.max(minValue, Math.min(maxValue, value));
        updateInputText();
        if (notify && onValueChangeListener != null) {
            onValueChangeListener.onValueChange(this);
        }
    }

    /** One step up or down, wrapping past either limit; the listener is told. */
    void changeValueByOne(boolean increment) {
        int next = increment ? value + 1 : value - 1;
        if (next > maxValue) {
            next = minValue;
        } else if (next < minValue) {
            next = maxValue;
        }
        setValue(next, true);
    }

    /** One step now, then another every 200 ms while the button stays pressed. */
    void changeValueFromLongPress(final boolean increment) {
        changeValueByOne(increment);
        final View button = increment ? incrementButton : decrementButton;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (button.isPressed()) {
                    changeValueByOne(increment);
                    postDelayed(this, LONG_PRESS_REPEAT_MILLIS);
                }
            }
        }, LONG_PRESS_REPEAT_MILLIS);
    }

    void hideSoftInput() {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager.isActive(inputText)) {
            manager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    private void updateInputText() {
        if (displayedValues != null) {
            inputText.setText(displayedValues[value - minValue]);
        } else if (formatter != null) {
            inputText.setText(formatter.format(value));
        } else {
            inputText.setText(String.valueOf(value));
        }
    }

    public interface Formatter {
        String format(int value);
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker);
    }

    /** The value's text field. */
    public static class CustomEditText extends EditText {
        public CustomEditText(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
