/*
 * Opens the serial-number error dialog for the activity held by its SerialNumberReceiver.
 */
package com.norsavik.android.balancecar.base;

final class SerialErrorTask implements Runnable {
  final SerialNumberReceiver receiver;

  SerialErrorTask(SerialNumberReceiver serialnumberreceiver) {
    receiver = serialnumberreceiver;
  }

  @Override
  public final void run() {
    TActivity.showSerialNumberErrorDialog(receiver.activity);
  }
}
