/*
 * Relays a serial-number error broadcast to its TActivity by posting SerialErrorTask through
 * runOnUiThread.
 */
package com.norsavik.android.balancecar.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the serial-number error broadcast and shows its dialog.
 */
final class SerialNumberReceiver extends BroadcastReceiver {
  final TActivity activity;

  SerialNumberReceiver(TActivity tactivity) {
    activity = tactivity;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    activity.runOnUiThread(new SerialErrorTask(this));
  }
}
