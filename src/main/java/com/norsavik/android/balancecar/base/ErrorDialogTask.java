/*
 * Shows the shared message dialog on the UI thread after showSerialNumberErrorDialog has
 * configured it.
 */
package com.norsavik.android.balancecar.base;

final class ErrorDialogTask implements Runnable {
  final TActivity activity;

  ErrorDialogTask(TActivity tactivity) {
    activity = tactivity;
  }

  @Override
  public final void run() {
    activity.messageDialog.show();
  }
}
