/*
 * Repeating status query: each run sends one query, then reposts itself on pollHandler one second
 * later until it is removed.
 */
package com.norsavik.android.balancecar.common.bluetooth;

final class PollTask implements Runnable {

    final BluetoothLeService service;

    PollTask(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // 发送后一秒再次执行
        BluetoothCommands.sendStatusQuery();
        service.pollHandler.postDelayed(this, 1000);
    }

}
