/*
 * One-shot serial query, posted on the service's delayHandler 200 ms after a successful discovery
 * broadcast.
 */
package com.norsavik.android.balancecar.common.bluetooth;

final class SerialQueryTask implements Runnable {
    SerialQueryTask(BluetoothLeService service) {
        this.service = service;
    }

    final BluetoothLeService service;

    @Override
    public final void run() {
        BluetoothCommands.sendSerialQuery();
    }

}
