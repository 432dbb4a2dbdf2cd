/*
 * Adds a clear icon to an autocomplete field: the icon shows whenever the field holds text, and a
 * release over it empties the field. The view is its own text watcher and touch listener; each
 * text change calls updateClearIcon, which rebuilds the compound drawables from the saved left
 * drawable, the current top and bottom ones, and the icon or null. onTouch never consumes the
 * event, so the field's normal touch handling still runs.
 */
package com.calnotra.qysw.uikit.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.calnotra.qysw.uikit.R;

/**
 *<p>
 *带清除按钮的AutoCompleteTextView
 */
public class ClearableAutoCompleteTextWithIcon extends AutoCompleteTextView
        implements TextWatcher, View.OnTouchListener {
    Drawable startDrawable;
    /**
     * A field initializer runs after the superclass constructor, so getResources() is available
     * here; init then gives the drawable its bounds.
     */
    Drawable clearDrawable = getResources().getDrawable(
            R.drawable.common_clear_btn_bg);

    public ClearableAutoCompleteTextWithIcon(Context context,
                                             AttributeSet attributes) {
        super(context, attributes);
        init();
    }

    public ClearableAutoCompleteTextWithIcon(Context context,
                                             AttributeSet attributes, int defStyle) {
        super(context, attributes, defStyle);
        init();
    }

    private void init() {
        super.setOnTouchListener(this);
        super.addTextChangedListener(this);
        // setCompoundDrawables draws each drawable inside the bounds it already has, so the icon
        // needs these before it is first shown.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
                clearDrawable.getIntrinsicHeight());
        // Keeps the left drawable the layout gave; the icon updates put it back each time.
        startDrawable = getCompoundDrawables()[0];
        // Shows the icon at once for any text present at construction.
        updateClearIcon();
    }

    private void updateClearIcon() {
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
        if (getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_UP) {
            // The hit zone is one intrinsic icon width inside the right padding: a 600px field
            // with 20px padding and a 48px icon clears for x above 532.
            if (event.getX() > (getWidth() - getPaddingRight() - clearDrawable
                    .getIntrinsicWidth())) {
                this.setText("");
                hideClearIcon();
            }
        }
        // Leaving the event unconsumed lets onTouchEvent still receive it, including the release
        // that cleared the text.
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
        updateClearIcon();
    }
}
