/*
 * Handles taps on the scanned-device list. It records the tapped device on the fragment and
 * refuses, with a toast, any device whose type is neither LE nor dual-mode. Otherwise it asks the
 * GATT manager to connect by address, and the outcome arrives later through the fragment's GATT
 * receiver.
 */
package com.norsavik.android.balancecar.detect.fragment;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.AdapterView;

import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.SessionState;
import com.norsavik.android.balancecar.common.bluetooth.BluetoothScanner;
import com.norsavik.android.balancecar.model.BleDevice;
import com.norsavik.android.balancecar.util.UiUtils;

final class DetectCarItemClickListener implements AdapterView.OnItemClickListener {
    final DetectCarFragmentNew fragment;

    DetectCarItemClickListener(DetectCarFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BleDevice device = this.fragment.devices.get(position);
        // This is set even for a refused device, so selectedDevice is always the last device
        // tapped.
        this.fragment.selectedDevice = device;
        //只有LE或双模设备才能连接
        if (device.getType() != BluetoothDevice.DEVICE_TYPE_LE
                && device.getType() != BluetoothDevice.DEVICE_TYPE_DUAL) {
            UiUtils.showCustomToast(this.fragment.context,
                    this.fragment.getString(R.string.message_device_not_ble));
        } else {
            // Scanning stops before connecting. The device name is stored in the session.
            BluetoothScanner.stopScan();
            SessionState.setDeviceName(device.getName());
            this.fragment.bluetoothConnectionManager.connect(device.getAddress());
        }
    }
}
