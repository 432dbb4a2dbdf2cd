package com.norsavik.android.balancecar.common.bluetooth;

/**
 * One-shot version query, posted 1000 ms after services are discovered.
 */
final class RefreshTask implements Runnable {

    final BluetoothLeService service;

    RefreshTask(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public void run() {
        BluetoothCommands.sendVersionQuery();
    }
}
