/*
 * Gives a plain text field a clear icon at its right edge while it holds text, and clears the
 * field when a touch is released over that icon. The field listens to itself: onTextChanged
 * re-evaluates the icon after every edit, and onTouch tests the release position against the icon
 * width and right padding. The icon updates always pass back the left drawable captured in init,
 * while top and bottom are reread from the view each time.
 */
package com.calnotra.qysw.uikit.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.calnotra.qysw.uikit.R;

/**
 *<p>
 *只含有清除按钮的EditText
 */
public class ClearableEditTextWithIcon extends EditText
        implements TextWatcher, View.OnTouchListener {
    Drawable startDrawable;

    /**
     * Loaded per instance while the object is built; init must set its bounds before it is first
     * shown.
     */
    Drawable clearDrawable = getResources().getDrawable(
            R.drawable.common_clear_btn_bg);

    public ClearableEditTextWithIcon(Context context,
                                     AttributeSet attributes) {
        super(context, attributes);
        init();
    }

    public ClearableEditTextWithIcon(Context context,
                                     AttributeSet attributes, int defStyle) {
        super(context, attributes, defStyle);
        init();
    }

    private void init() {
        setOnTouchListener(this);
        addTextChangedListener(this);
        // Bounds equal to the intrinsic size are needed because setCompoundDrawables paints each
        // drawable within the bounds it already carries.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
                clearDrawable.getIntrinsicHeight());
        // Keeps the left drawable the layout gave; the icon updates put it back each time.
        startDrawable = getCompoundDrawables()[0];
        // Runs once at construction, so text from the layout shows the icon from the start.
        updateClearIcon();
    }

    private void updateClearIcon() {
        // Only a truly empty field hides the icon; a single space still shows it.
        if (getText().toString().equals(""))
            hideClearIcon();
        else
            setCompoundDrawables(this.startDrawable,
                    this.getCompoundDrawables()[1], this.clearDrawable,
                    this.getCompoundDrawables()[3]);
    }

    private void hideClearIcon() {
        setCompoundDrawables(this.startDrawable,
                this.getCompoundDrawables()[1], null,
                this.getCompoundDrawables()[3]);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Example: width 480, right padding 16 and a 40px icon clear the field when x is
                // above 424.
                if (event.getX() >   getWidth() -getPaddingRight()- clearDrawable
                        .getIntrinsicWidth()) {
                    this.setText("");
                    hideClearIcon();
                }
            }
        }
        // Never consumes the touch, so the EditText's own handling of the same event still runs
        // afterwards.
        return false;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every change, including the clear done in onTouch, passes through here.
        updateClearIcon();
    }

}
