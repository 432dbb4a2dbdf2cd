/*
 * Receives GATT broadcasts for BluetoothLeService and runs its query schedule. A disconnect
 * cancels the repeating status poll and every pending one-shot task. A service-discovery broadcast
 * with a non-blank service extra starts the serial query, the version query and polling. It uses
 * the service's two handlers directly, so they must already exist, as created in the service's
 * onCreate.
 */
package com.norsavik.android.balancecar.common.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.classic.core.util.StringUtils;

final class BleEventReceiver extends BroadcastReceiver {

    final BluetoothLeService service;

    BleEventReceiver(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (BluetoothGattManager.ACTION_GATT_DISCONNECTED.equals(action)) {
            // 移除计时器
            service.pollHandler.removeCallbacks(service.pollTask);
            service.delayHandler.removeCallbacksAndMessages(null);
        } else if (BluetoothGattManager.ACTION_GATT_SERVICESDISCOVERED.equals(action)) {
            // 成功读取到所有服务
            if (!StringUtils.isBlank(intent
                    .getStringExtra(BluetoothGattManager.EXTRA_SERVICE_RAW))) {
                // Resulting timeline: serial query at 200 ms, version query at 1000 ms, then status
                // polling from 1500 ms and every second after that.
                service.delayHandler.postDelayed(service.serialQueryTask, 200);
                service.delayHandler.postDelayed(service.refreshTask, 1000);
                service.pollHandler.postDelayed(service.pollTask, 1500);
            }
        }
    }
}
