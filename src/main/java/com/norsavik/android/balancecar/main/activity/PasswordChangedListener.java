/*
 * Watches the lock dialog's password grid. Once input is finished, it confirms with the dialog's
 * lockMode and the entered text; intermediate changes are ignored.
 */
package com.norsavik.android.balancecar.main.activity;

import com.jungly.gridpasswordview.GridPasswordView;

final class PasswordChangedListener implements GridPasswordView.OnPasswordChangedListener {

    final LockCarDialog dialog;

    PasswordChangedListener(LockCarDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public final void onTextChanged(String psw) {

    }

    @Override
    public final void onInputFinish(String psw) {

        this.dialog.callback.onConfirm(this.dialog.lockMode, psw);
    }
}
