/*
 * Shows the car-disconnected toast. TActivity.showDisconnectNotice posts it to the UI thread
 * unless disconnectShown is set.
 */
package com.norsavik.android.balancecar.base;

import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.util.UiUtils;

final class CarDisconnectTask implements Runnable {
  final TActivity activity;

  CarDisconnectTask(TActivity tactivity) {
    activity = tactivity;
  }

  @Override
  public final void run() {
    UiUtils.showCustomToast(activity.activity, activity.activity.getString(R.string.message_car_disconnect));
  }
}
