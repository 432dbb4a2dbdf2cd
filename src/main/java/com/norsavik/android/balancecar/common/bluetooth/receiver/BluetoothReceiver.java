/*
 * Bridges Android's Bluetooth discovery broadcasts to a callback. Register an instance with
 * createIntentFilter. Each ACTION_FOUND intent then passes its device on, and
 * ACTION_DISCOVERY_FINISHED signals the end of the scan.
 */
package com.norsavik.android.balancecar.common.bluetooth.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Passes the adapter's discovery broadcasts to the listener: each found device to onDeviceFound,
 * the end of discovery to onScanFinished. Without a listener it does nothing.
 */
public class BluetoothReceiver extends BroadcastReceiver {

    public interface DeviceFoundListener {
        void onDeviceFound(BluetoothDevice device);

        void onScanFinished();
    }

    private DeviceFoundListener listener;

    /**
     * A receiver built this way has no listener, so onReceive returns at once for every intent.
     */
    public BluetoothReceiver() {
    }

    public BluetoothReceiver(DeviceFoundListener listener) {
        this.listener = listener;
    }

    /**
     * Matches exactly the two actions that onReceive handles. Any other action would fall through
     * both branches with no effect.
     */
    public static IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            // getParcelableExtra gives null when the extra is absent, and that null is passed on
            // to the listener.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            listener.onDeviceFound(device);
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            listener.onScanFinished();
        }
    }
}
