/*
 * Keeps ChangePhoneActivity's complete button in step with phoneEdit: it is disabled and dimmed
 * while the input is empty and enabled in full colour once any text is typed. No length or format
 * check happens here.
 */
package com.norsavik.android.balancecar.user.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class ChangePhoneTextWatcher implements TextWatcher {
    final ChangePhoneActivity activity;

    ChangePhoneTextWatcher(ChangePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(this.activity.phoneEdit.getText().toString())) {
            this.activity.completeButton.setEnabled(false);
            // The dimmed colour adds alpha 0x4c to the enabled RGB 443b4b.
            this.activity.completeButton.setTextColor(Color.parseColor("#4c443b4b"));
        } else {
            this.activity.completeButton.setEnabled(true);
            this.activity.completeButton.setTextColor(Color.parseColor("#443b4b"));
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
