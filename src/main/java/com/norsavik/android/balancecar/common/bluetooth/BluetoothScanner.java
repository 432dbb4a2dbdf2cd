/*
 * Classic device discovery on a static adapter that callers must assign first; each method does
 * nothing or returns false while it is null. The scanning flag stores startDiscovery's result, and
 * isScanning also asks the adapter directly.
 */
package com.norsavik.android.balancecar.common.bluetooth;

import android.bluetooth.BluetoothAdapter;

public final class BluetoothScanner {

    public static BluetoothAdapter adapter;
    private static boolean scanning;

    public static void startScan() {
        if (adapter == null) return;
        if (!adapter.isEnabled()) {
            adapter.enable();
        }
        scanning = adapter.startDiscovery();
    }

    public static void stopScan() {
        if (adapter != null && (scanning || adapter.isDiscovering())) {
            adapter.cancelDiscovery();
            scanning = false;
        }
    }

    public static boolean isScanning() {
        return adapter != null && (scanning || adapter.isDiscovering());
    }
}
