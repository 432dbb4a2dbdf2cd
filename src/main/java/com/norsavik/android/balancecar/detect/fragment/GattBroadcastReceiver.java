/*
 * Reacts to GATT broadcasts for the scan fragment, using the device the user last tapped. After
 * service discovery, an empty raw-service string means the expected services are absent, so a
 * toast is shown and scanning resumes if it had stopped; otherwise the driving screen opens for
 * that device. The first data broadcast saves the car and ride once, guarded by the fragment's
 * data counter.
 */
package com.norsavik.android.balancecar.detect.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.common.bluetooth.BluetoothCommands;
import com.norsavik.android.balancecar.common.bluetooth.BluetoothGattManager;
import com.norsavik.android.balancecar.common.bluetooth.BluetoothScanner;
import com.norsavik.android.balancecar.common.bluetooth.data.BleCommandManager;
import com.norsavik.android.balancecar.main.activity.CarDriverActivity;
import com.norsavik.android.balancecar.util.UiUtils;

final class GattBroadcastReceiver extends BroadcastReceiver {
    final DetectCarFragmentNew fragment;

    GattBroadcastReceiver(DetectCarFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Actions other than the two handled below are ignored.
        String action = intent.getAction();
        if (BluetoothGattManager.ACTION_GATT_SERVICESDISCOVERED.equals(action)) {
            //这里根据返回的服务发现结果字符串判断是不是我们需要连接的设备
            String extra = intent.getStringExtra(BluetoothGattManager.EXTRA_SERVICE_RAW);
            //根据该字符串判断是否有对应的服务
            if (TextUtils.isEmpty(extra)) {
                //如果没有，提示不是BLE设备并重新开始扫描
                UiUtils.showCustomToast(fragment.context, fragment.getString(R.string.message_device_not_ble));
                // The scan is restarted only if it is not already running, so it is never started
                // twice.
                if (!BluetoothScanner.isScanning()) {
                    BluetoothScanner.startScan();
                }
            } else {
                //如果有我们需要的服务功能，则启动驾驶界面
                CarDriverActivity.launch(fragment.context, fragment.selectedDevice);
            }
        } else if (BluetoothGattManager.ACTION_DATA_AVAILABLE.equals(action)) {
            //只在第一次收到数据时处理
            if (0 == fragment.dataCount) {
                // The counter is raised before saving, so later data broadcasts are skipped even
                // if this save fails.
                fragment.dataCount++;
                //保存用户扫描到的车辆信息
                BluetoothCommands.saveCarAndRide(fragment.context, fragment.selectedDevice,
                        BleCommandManager.getInstance(), false);
            }
        }
    }
}
