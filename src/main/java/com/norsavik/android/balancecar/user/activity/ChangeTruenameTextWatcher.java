/*
 * Keeps the real-name screen's complete button in step with the name field: it is enabled in full
 * color while the field holds text, and disabled and faded while the field is empty.
 */
package com.norsavik.android.balancecar.user.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class ChangeTruenameTextWatcher implements TextWatcher {

	final ChangeTruenameActivity activity;

	ChangeTruenameTextWatcher(ChangeTruenameActivity activity) {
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
		// Reads the field itself rather than s. TextUtils.isEmpty counts null and "" as empty, so
		// clearing the field disables the button.
		String str = activity.nameEdit.getText().toString();
		if (TextUtils.isEmpty(str)) {
			activity.completeButton.setEnabled(false);
			activity.completeButton.setTextColor(Color.parseColor("#4c443b4b"));
		} else {
			activity.completeButton.setEnabled(true);
			activity.completeButton.setTextColor(Color.parseColor("#443b4b"));
		}
	}
}
