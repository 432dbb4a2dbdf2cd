package com.calnotra.qysw.uikit.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Calls back into the ClearEditText on every text change. The before and after hooks do nothing.
 */
final class ClearEditTextWatcher implements TextWatcher {
    final ClearEditText editText;

    ClearEditTextWatcher(ClearEditText clearEditText) {
        this.editText = clearEditText;
    }

    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        editText.updateClearIcon();
    }

    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public final void afterTextChanged(Editable editable) {
    }
}
