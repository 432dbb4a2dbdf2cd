/*
 * Watches the nickname input, enabling the save button only while text is present and capping the
 * nickname at 20 characters.
 */
package com.norsavik.android.balancecar.user.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.classic.core.util.ToastUtils;
import com.norsavik.android.balancecar.R;

final class ChangeNicknameTextWatcher implements TextWatcher {
    final ChangeNicknameActivity activity;

    ChangeNicknameTextWatcher(ChangeNicknameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(this.activity.nicknameInput.getText().toString())) {
            this.activity.saveView.setEnabled(false);
            // Dimmed colour: the enabled RGB 443b4b with alpha 0x4c in AARRGGBB form.
            this.activity.saveView.setTextColor(Color.parseColor("#4c443b4b"));
        } else {
            this.activity.saveView.setEnabled(true);
            this.activity.saveView.setTextColor(Color.parseColor("#443b4b"));
        }
        // Once the text reaches 21 characters, it warns and keeps the first 20, with the cursor at
        // the end; pasting 25 characters keeps characters 0 to 19. setText runs this watcher again
        // with 20 characters, which passes this check, so the truncation does not loop.
        if (s.length() >= 21) {
            ToastUtils.show(this.activity.context, this.activity.getString(R.string.message_input_length_out));
            this.activity.nicknameInput.setText(s.subSequence(0, 20));
            this.activity.nicknameInput.setSelection(20);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
