/*
 * Keeps the connected car's serial number in one shared object created at class load. The number
 * stays null until something sets it, so readers must handle null.
 */
package com.norsavik.android.balancecar.common.bluetooth.data;

/**
 * The connected car's serial number, as BluetoothCommands.resolveSerialNumber settled it.
 */
public class CarConnectionState {

    private static final CarConnectionState mInstance = new CarConnectionState();

    private String carSerialNumber;

    public static CarConnectionState getInstance() {
        return mInstance;
    }

    public String getCarSerialNumber() {
        return carSerialNumber;
    }

    public void setCarSerialNumber(String carSerialNumber) {
        this.carSerialNumber = carSerialNumber;
    }
}
