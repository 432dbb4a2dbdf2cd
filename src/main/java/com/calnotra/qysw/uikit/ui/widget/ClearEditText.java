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
		// Starts with no drawables shown; clearDrawable keeps any right drawable set earlier,
		// because the override below ignores null.
		setCompoundDrawables((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
		addTextChangedListener(new ClearEditText.ClearEditTextWatcher(this));
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		clearDrawable = null;
		clearBounds = null;
	}

	/**
	 * The clear icon shows only while the field is focused and its text is non-empty.
	 */
	protected void onFocusChanged(boolean paramBoolean, int paramInt, Rect paramRect) {
		if (this.hasFocus() && this.getText().toString().length() != 0) {
			this.setCompoundDrawables((Drawable) null, (Drawable) null, this.clearDrawable, (Drawable) null);
		} else {
			this.setCompoundDrawables((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
		}

		super.onFocusChanged(paramBoolean, paramInt, paramRect);
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Action 1 is ACTION_UP, so the check runs only on release, and only while the icon shows.
		if (this.getCompoundDrawables()[2] != null && 1 == event.getAction()) {
			this.clearBounds = clearDrawable.getBounds();
			int x = (int) event.getX();
			// The hit zone is twice the icon width back from the field's own right edge: with a
			// 40px icon and a width of 1080, x above 1000 clears.
			if (x > this.getWidth() - 2 * this.clearBounds.width()) {
				this.setText("");
				// Turning the release into a cancel keeps the base class from handling it as an
				// ordinary tap.
				event.setAction(MotionEvent.ACTION_CANCEL);
			}
		}

		return super.onTouchEvent(event);
	}

	void updateClearIcon() {
		// Unlike onFocusChanged, this does not check focus, so setting text while unfocused
		// also shows the icon.
		if (this.getText().toString().length() != 0) {
			this.setCompoundDrawables((Drawable) null, (Drawable) null,
					this.clearDrawable, (Drawable) null);
		} else {
			this.setCompoundDrawables((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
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
		public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {

		}

		@Override
		public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
			this.editText.updateClearIcon();
		}

		@Override
		public void afterTextChanged(Editable paramEditable) {
		}

	}

	/**
	 * Only a non-null right drawable is remembered, so hiding the icon with null keeps it
	 * available to show again.
	 */
	@Override
	public void setCompoundDrawables(Drawable left, Drawable top,
			Drawable right, Drawable bottom) {
		if (right != null) {
			clearDrawable = right;
		}
		super.setCompoundDrawables(left, top, right, bottom);
	}

}
