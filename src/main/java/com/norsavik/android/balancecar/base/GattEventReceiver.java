package com.norsavik.android.balancecar.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norsavik.android.balancecar.common.bluetooth.data.BleCommandManager;

final class GattEventReceiver extends BroadcastReceiver {
  final TActivity activity;

  GattEventReceiver(TActivity tactivity) {
    activity = tactivity;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (action.equals("com.norsavik.android.balancecar.ACTION_GATT_CONNECTED")) {
      return;
    } else if ("com.norsavik.android.balancecar.ACTION_GATT_DISCONNECTED".equals(action)) {
      activity.showDisconnectNotice();
      return;
    } else {
      if ("com.norsavik.android.balancecar.ACTION_GATT_SERVICESDISCOVERED".equals(action)) {
        return;
      }

      if ("com.norsavik.android.balancecar.ACTION_DATA_AVAILABLE".equals(action)) {
        intent.getStringExtra("com.norsavik.android.balancecar.EXTRA_UUID_CHAR");
        BleCommandManager raw = (BleCommandManager) intent.getSerializableExtra("com.norsavik.android.balancecar.EXTRA_DATA_RAW");
        activity.decodeErrors(raw);
      }

    }
  }
}
