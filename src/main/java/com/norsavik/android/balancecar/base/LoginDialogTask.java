/*
 * Shows the shared message dialog on the UI thread once showOtherLoginDialog has set its message
 * and logout listener.
 */
package com.norsavik.android.balancecar.base;

final class LoginDialogTask implements java.lang.Runnable {
  final TActivity activity;

  LoginDialogTask(TActivity tactivity) {
    activity = tactivity;
  }

  @Override
  public final void run() {
    activity.messageDialog.show();
  }
}
