/*
 * Watches the signature field. After each edit it enables the complete button only for non-empty
 * text, and it trims input longer than 256 characters.
 */
package com.norsavik.android.balancecar.user.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.classic.core.util.ToastUtils;
import com.norsavik.android.balancecar.R;

final class ChangeSignTextWatcher implements TextWatcher {

	final ChangeSignActivity activity;

	ChangeSignTextWatcher(ChangeSignActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		if(s.length()>0){				
			activity.completeButton.setEnabled(true);
			activity.completeButton.setTextColor(Color.parseColor("#443b4b"));
		}else{
			activity.completeButton.setEnabled(false);
			// Color.parseColor reads eight hex digits as alpha then RGB, so this is the enabled
			// color with a low alpha byte in front, which makes the disabled button draw faded.
			activity.completeButton.setTextColor(Color.parseColor("#4c443b4b"));
		}
		// Cut the sign back to 256 characters
		if (s.length() > 256) {
			// setText re-enters onTextChanged with exactly 256 characters, which fails the length
			// check, so the trim runs once; pasting 300 characters keeps the first 256 and puts
			// the cursor at the end.
			activity.signEdit.setText(s.subSequence(0, 256).toString());
			ToastUtils.show(activity.context, activity.getString(R.string.message_input_length_out));
			activity.signEdit.setSelection(256);
		}
	}
}
