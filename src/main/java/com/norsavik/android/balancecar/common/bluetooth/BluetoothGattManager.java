/*
 * Holds the one GATT connection to the car and the two characteristics used to talk to it. Most
 * state is static: the system manager, the adapter, the last address and both characteristics. The
 * gatt client belongs to the singleton. initialize() must set the adapter first, because connect()
 * and writeCharacteristic() return early while it is null. connect() opens the link with a
 * GattEventCallback bound to this instance. That callback fills in the characteristics and sends
 * the action broadcasts declared here. disconnect() closes the link and clears the
 * characteristics, so the next discovery looks them up again.
 */
package com.norsavik.android.balancecar.common.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;

import com.norsavik.android.balancecar.CarApplication;

public class BluetoothGattManager {

    private static final String TAG = BluetoothGattManager.class.getSimpleName();

    static BluetoothAdapter bluetoothAdapter;


    /**
     * One callback object per instance, passed to every connectGatt call, so all connections
     * report to the same handler.
     */
    private final BluetoothGattCallback gattCallback = new GattEventCallback(BluetoothGattManager.this);
    public static BluetoothManager bluetoothManager;
    /**
     * Set only when connect() opens a new link. GattEventCallback reuses it to reconnect after
     * status 133 and sends it as the discovery extra.
     */
    static String deviceAddress;

    /**
     * Assigned by GattEventCallback.onServicesDiscovered and reset to null in disconnect().
     */
    public static BluetoothGattCharacteristic notifyCharacteristic, writeCharacteristic;

    private static BluetoothGattManager instance = null;

    private BluetoothGattManager() {
    }

    public static BluetoothGattManager getInstance() {
        if (instance == null) {
            synchronized (BluetoothGattManager.class) {
                if (instance == null) {
                    instance = new BluetoothGattManager();
                }
            }
        }
        return instance;
    }

    public BluetoothGatt gatt;

    public final static String ACTION_GATT_CONNECTED =
            "com.norsavik.android.balancecar.ACTION_GATT_CONNECTED";

    public final static String ACTION_GATT_DISCONNECTED =
            "com.norsavik.android.balancecar.ACTION_GATT_DISCONNECTED";

    public final static String ACTION_GATT_SERVICESDISCOVERED =
            "com.norsavik.android.balancecar.ACTION_GATT_SERVICESDISCOVERED";

    public final static String ACTION_DATA_AVAILABLE =
            "com.norsavik.android.balancecar.ACTION_DATA_AVAILABLE";

    public final static String EXTRA_DATA_RAW =
            "com.norsavik.android.balancecar.EXTRA_DATA_RAW";

    public final static String EXTRA_SERVICE_RAW =
            "com.norsavik.android.balancecar.EXTRA_SERVICE_RAW";

    public final static String EXTRA_UUID_CHAR =
            "com.norsavik.android.balancecar.EXTRA_UUID_CHAR";



    /**
     * BleEventReceiver starts its query tasks only when serviceRaw, sent as EXTRA_SERVICE_RAW, is
     * not blank.
     */
    static void sendServiceBroadcast(String action,String serviceRaw) {
        final Intent intent = new Intent(action);
        intent.putExtra(EXTRA_SERVICE_RAW, serviceRaw);
        CarApplication.getAppContext().sendBroadcast(intent);
    }

    /**
     * Caches the system BluetoothManager after the first successful lookup but re-reads the
     * adapter on each call. Returns false when either one is unavailable.
     */
    public static boolean initialize() {

        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) CarApplication.getAppContext().getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                return false;
            }
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        return bluetoothAdapter != null;

    }

    public static BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    

    public final void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothAdapter == null || gatt == null) {
            return;
        }
        // Writes whatever value the characteristic currently holds. Does nothing without an
        // adapter or an open client.
        gatt.writeCharacteristic(characteristic);
    }


    /**
     * 连接设备
     */
    public final synchronized boolean connect(String address) {
        if (bluetoothAdapter == null || address == null) {
            return false;
        }

        // Same address with a live client: asks that client to reconnect instead of opening a new
        // one, and returns its result.
        if (deviceAddress != null && address.equals(deviceAddress)
                && gatt != null) {
            if (gatt.connect()) {
               return true;
            } else {
                return false;
            }
        }
        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            return false;
        }
        // A new address, or a first connection: closes any old client first, so only one stays
        // open.
        if (gatt != null) {
            disconnect();
        }
        try{
            // Waits 500 ms between closing the old link and opening the new one. An interrupt is
            // ignored and the connect goes ahead.
            Thread.sleep(500);
        }catch(InterruptedException e){

        }
        // autoConnect is false. True only means the request was issued; the real state arrives
        // later in onConnectionStateChange.
        gatt = device.connectGatt(CarApplication.getAppContext(), false, gattCallback);
        deviceAddress = address;
        return true;
    }

    public final void disconnect() {

        if (bluetoothAdapter != null && gatt != null) {
            gatt.disconnect();
        }

        // close() runs even without an adapter. Clearing both characteristics forces
        // onServicesDiscovered to find them again.
        if (gatt != null) {
            gatt.close();
            gatt = null;
            notifyCharacteristic = null;
            writeCharacteristic = null;
        }
    }
}
