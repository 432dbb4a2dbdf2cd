/*
 * Receives the lock dialog's result: either a mode with the entered password, or a cancellation.
 */
package com.norsavik.android.balancecar.main.activity;

public interface LockCarCallback {

    void onConfirm(int mode, String password);

    void onCancel();
}
