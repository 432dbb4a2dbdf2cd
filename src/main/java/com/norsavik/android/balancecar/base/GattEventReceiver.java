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
    String s = intent.getAction();
    if (s.equals("com.norsavik.android.balancecar.ACTION_GATT_CONNECTED")) {
      return;
    } else if ("com.norsavik.android.balancecar.ACTION_GATT_DISCONNECTED".equals(s)) {
      activity.showDisconnectNotice();
      return;
    } else {
      if ("com.norsavik.android.balancecar.ACTION_GATT_SERVICESDISCOVERED".equals(s)) {
        return;
      }

      if ("com.norsavik.android.balancecar.ACTION_DATA_AVAILABLE".equals(s)) {
        intent.getStringExtra("com.norsavik.android.balancecar.EXTRA_UUID_CHAR");
        BleCommandManager raw = (BleCommandManager) intent.getSerializableExtra("com.norsavik.android.balancecar.EXTRA_DATA_RAW");
        activity.decodeErrors(raw);
      }

    }
  }
}
