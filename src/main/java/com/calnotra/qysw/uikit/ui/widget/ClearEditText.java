/*
 * Shows a clear icon at the field's right end while it holds text, and empties the field when a
 * release lands near that end. The icon is the last non-null right drawable passed to
 * setCompoundDrawables; a text watcher re-checks it after each edit, and a focus change also hides
 * it when the field is not focused.
 */
package com.calnotra.qysw.uikit.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * <p>
 *通用的edit
 */
public class ClearEditText extends EditText {

	public Drawable clearDrawable;
	private Rect clearBounds;

	@SuppressWarnings("unused")
	public ClearEditText(Context context, AttributeSet attributeSet, int style) {
		super(context, attributeSet, style);
		init();
	}

	public ClearEditText(Context context) {
		super(context);
		init();
	}

	public ClearEditText(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init();
	}

	private void init() {
		// Hides any icon at the start; because a null right drawable is ignored by the override,
		// this does not erase a stored icon.
		setCompoundDrawables(null, null, null, null);
		addTextChangedListener(new ClearEditText.ClearEditTextWatcher(this));
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		clearDrawable = null;
		clearBounds = null;
	}

	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		if (this.hasFocus() && this.getText().toString().length() != 0) {
			this.setCompoundDrawables(null, null, this.clearDrawable, null);
		} else {
			this.setCompoundDrawables(null, null, null, null);
		}

		// The drawables change before super runs, so the focus listener that the base class
		// notifies already sees them.
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

	public boolean onTouchEvent(MotionEvent event) {
		// The check runs only on release, and only while the icon shows.
		if (this.getCompoundDrawables()[2] != null && MotionEvent.ACTION_UP == event.getAction()) {
			// The drawable's bounds give its drawn width, which sizes the hit zone below.
			this.clearBounds = clearDrawable.getBounds();
			int x = (int) event.getX();
			// The hit zone is twice the icon width back from the field's own right edge: with a
			// 40px icon and a width of 1080, x above 1000 clears.
			if (x > this.getWidth() - 2 * this.clearBounds.width()) {
				this.setText("");
				// Passing the release on as a cancel stops the base class from handling it as an
				// ordinary release.
				event.setAction(MotionEvent.ACTION_CANCEL);
			}
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Checks only the text, not focus, so an edit on an unfocused field can still show the icon.
	 */
	void updateClearIcon() {
		if (this.getText().toString().length() != 0) {
			this.setCompoundDrawables(null, null,
					this.clearDrawable, null);
		} else {
			this.setCompoundDrawables(null, null, null, null);
		}
	}

	/**
	 * 实时刷新删除按钮的显示或隐藏
	 * 
	 */
	private static class ClearEditTextWatcher implements TextWatcher {

		private final ClearEditText editText;

		public ClearEditTextWatcher(ClearEditText editText) {
			this.editText = editText;
		}

		@Override
		public void beforeTextChanged(CharSequence text, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence text, int start, int before, int count) {
			// Also runs for the setText("") in onTouchEvent, which hides the icon again.
			this.editText.updateClearIcon();
		}

		@Override
		public void afterTextChanged(Editable editable) {
		}

	}

	@Override
	public void setCompoundDrawables(Drawable left, Drawable top,
			Drawable right, Drawable bottom) {
		// Only a non-null right drawable replaces the stored icon; a null one just hides it.
		if (right != null) {
			clearDrawable = right;
		}
		super.setCompoundDrawables(left, top, right, bottom);
	}

}
