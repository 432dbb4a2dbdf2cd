/*
 * When run, clears the helper's back-pressed flag and cancels its toast, which ends the
 * double-press window.
 */
package com.classic.core.util;

final class ClickResetTask implements Runnable {

    final DoubleClickHelper helper;

    ClickResetTask(DoubleClickHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.backPressed = false;
        if (helper.toast != null) {
            helper.toast.cancel();
        }
    }
}
