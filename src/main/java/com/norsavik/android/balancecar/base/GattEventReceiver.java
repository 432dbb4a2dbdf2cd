/*
 * Handles the GATT broadcasts listed in TActivity.createGattFilter on behalf of its activity. Only
 * two actions do any work: a disconnect triggers the activity's disconnect notice, and a data
 * event passes the raw command object to decodeErrors, which refreshes TActivity.lastError.
 * Connect and services-discovered events are accepted and then ignored.
 */
package com.norsavik.android.balancecar.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norsavik.android.balancecar.common.bluetooth.BluetoothGattManager;
import com.norsavik.android.balancecar.common.bluetooth.data.BleCommandManager;

final class GattEventReceiver extends BroadcastReceiver {
  final TActivity activity;

  GattEventReceiver(TActivity tactivity) {
    activity = tactivity;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (action.equals(BluetoothGattManager.ACTION_GATT_CONNECTED)) {
      return;
    } else if (BluetoothGattManager.ACTION_GATT_DISCONNECTED.equals(action)) {
      activity.showDisconnectNotice();
      return;
    } else {
      if (BluetoothGattManager.ACTION_GATT_SERVICESDISCOVERED.equals(action)) {
        return;
      }

      if (BluetoothGattManager.ACTION_DATA_AVAILABLE.equals(action)) {
        intent.getStringExtra(BluetoothGattManager.EXTRA_UUID_CHAR);
        // If the extra is missing this is null, which decodeErrors ignores.
        BleCommandManager raw = (BleCommandManager) intent.getSerializableExtra(BluetoothGattManager.EXTRA_DATA_RAW);
        activity.decodeErrors(raw);
      }

    }
  }
}
