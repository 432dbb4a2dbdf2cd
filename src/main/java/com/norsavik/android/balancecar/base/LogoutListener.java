/*
 * Confirm handler for the other-login dialog, which logs the user out on this device.
 */
package com.norsavik.android.balancecar.base;

import android.app.Dialog;

import com.norsavik.android.balancecar.SessionState;
import com.norsavik.android.balancecar.api.ServerApi;
import com.norsavik.android.balancecar.common.bluetooth.BluetoothGattManager;
import com.norsavik.android.balancecar.login.activity.NewLoginActivity;
import com.calnotra.qysw.uikit.ui.dialog.TipDialog;

final class LogoutListener implements TipDialog.OnConfirmListener {
  final TActivity activity;

  LogoutListener(TActivity tactivity) {
    activity = tactivity;
  }

  @Override
  public final void onConfirmClick(Dialog dialog) {
    // Marks cached user info as stale, sets request encryption back to the base key, drops the
    // Bluetooth connection and opens login, in that order.
    SessionState.setUserInfoStale(true);
    ServerApi.resetDataKey();
    BluetoothGattManager.getInstance().disconnect();
    NewLoginActivity.startLogin(activity.activity);

  }
}
