/*
 * Keeps the email screen's save button in step with the input: an empty emailInput disables it and
 * dims its text, and any non-empty text enables it.
 */
package com.norsavik.android.balancecar.user.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class ChangeEmailTextWatcher implements TextWatcher {
    final ChangeEmailActivity activity;

    ChangeEmailTextWatcher(ChangeEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(activity.emailInput.getText().toString())) {
            this.activity.saveView.setEnabled(false);
            // #4c443b4b is the enabled colour 443b4b with alpha 0x4c, about 30 percent opacity, in
            // Android's AARRGGBB form.
            this.activity.saveView.setTextColor(Color.parseColor("#4c443b4b"));
        } else {
            this.activity.saveView.setEnabled(true);
            this.activity.saveView.setTextColor(Color.parseColor("#443b4b"));
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
