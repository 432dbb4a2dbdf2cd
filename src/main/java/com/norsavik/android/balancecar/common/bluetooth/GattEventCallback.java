/*
 * Handles GATT events for the BluetoothGattManager singleton and turns them into app broadcasts
 * and frame parsing. A state change starts service discovery and broadcasts connected or
 * disconnected. Discovery finds the notify characteristic (FFE4 inside an FFE0 service) and the
 * write characteristic (FFE9 inside an FFE5 service). It stores both in the manager's static
 * fields, sends a serial query and broadcasts the result that BleEventReceiver uses to start
 * polling. The changed, read and write callbacks share one dispatch on FFE4 data, keyed by the
 * byte at index 3.
 */
package com.norsavik.android.balancecar.common.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;

import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.common.bluetooth.data.BleCommandManager;

import java.util.List;

final class GattEventCallback extends BluetoothGattCallback {

    final BluetoothGattManager owner;

    GattEventCallback(BluetoothGattManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // The UUID is upper-cased so the hex match also works on lowercase UUID strings; other
        // characteristics are ignored.
        if (characteristic.getUuid().toString().toUpperCase().contains("FFE4")) {
            byte[] data = characteristic.getValue();
            // A frame shorter than 4 bytes has no type byte at index 3 and is dropped.
            if (data == null || data.length < 4) {
                return;
            }
            // & 0xff turns the signed byte into 0..255. The byte 0x82 reads as -126 in Java and
            // would never equal 0x82 without the mask.
            if ((data[3] & 0xff) == 0x82) {
                BluetoothCommands.parseVersionFrame(data);
            }
            // Status frames are the only ones broadcast. The parsed object goes out as
            // EXTRA_DATA_RAW, so BleCommandManager must be Parcelable or Serializable for putExtra
            // to accept it.
            if((data[3]&0xff)==0x84){
                BleCommandManager bleCommandManager = BluetoothCommands.parseStatusFrame(data);
                final Intent intent = new Intent(BluetoothGattManager.ACTION_DATA_AVAILABLE);
                intent.putExtra(BluetoothGattManager.EXTRA_UUID_CHAR, characteristic.getUuid().toString());
                intent.putExtra(BluetoothGattManager.EXTRA_DATA_RAW, bleCommandManager);
                CarApplication.getAppContext().sendBroadcast(intent);
            }
            // The three checks are separate ifs, but a frame has one type byte, so at most one
            // branch runs.
            if ((data[3] & 0xff) == 0x92) {
                BluetoothCommands.resolveSerialNumber(data);
            }
        }
    }

    @Override
    public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Same dispatch as onCharacteristicChanged. The status argument is not checked, so a
        // failed read's value is parsed as well.
        if (characteristic.getUuid().toString().toUpperCase().contains("FFE4")) {
            byte[] data = characteristic.getValue();
            if (data == null || data.length < 4) {
                return;
            }
            if ((data[3] & 0xff) == 0x82) {
                BluetoothCommands.parseVersionFrame(data);
            }
            if((data[3]&0xff)==0x84){
                BleCommandManager bleCommandManager = BluetoothCommands.parseStatusFrame(data);
                final Intent intent = new Intent(BluetoothGattManager.ACTION_DATA_AVAILABLE);
                intent.putExtra(BluetoothGattManager.EXTRA_UUID_CHAR, characteristic.getUuid().toString());
                intent.putExtra(BluetoothGattManager.EXTRA_DATA_RAW, bleCommandManager);
                CarApplication.getAppContext().sendBroadcast(intent);
            }
            if ((data[3] & 0xff) == 0x92) {
                BluetoothCommands.resolveSerialNumber(data);
            }
        }
    }

    @Override
    public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Same dispatch again, applied to the written characteristic's value when its UUID
        // contains FFE4. Status is ignored.
        if (characteristic.getUuid().toString().toUpperCase().contains("FFE4")) {
            byte[] data = characteristic.getValue();
            if (data == null || data.length < 4) {
                return;
            }
            if ((data[3] & 0xff) == 0x82) {
                BluetoothCommands.parseVersionFrame(data);
            }
            if((data[3]&0xff)==0x84){
                BleCommandManager bleCommandManager = BluetoothCommands.parseStatusFrame(data);

                final Intent intent = new Intent(BluetoothGattManager.ACTION_DATA_AVAILABLE);
                intent.putExtra(BluetoothGattManager.EXTRA_UUID_CHAR, characteristic.getUuid().toString());
                intent.putExtra(BluetoothGattManager.EXTRA_DATA_RAW, bleCommandManager);
                CarApplication.getAppContext().sendBroadcast(intent);
            }
            if ((data[3] & 0xff) == 0x92) {
                BluetoothCommands.resolveSerialNumber(data);
            }
        }
    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // Discovery uses owner.gatt, the manager's stored client, not the gatt argument.
            owner.gatt.discoverServices();
            final Intent intent = new Intent(BluetoothGattManager.ACTION_GATT_CONNECTED);
            CarApplication.getAppContext().sendBroadcast(intent);
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            final Intent intent = new Intent(BluetoothGattManager.ACTION_GATT_DISCONNECTED);
            CarApplication.getAppContext().sendBroadcast(intent);
        }
        // Checked after the state broadcast, so a 133 that reports disconnected first sends
        // ACTION_GATT_DISCONNECTED. disconnect() then nulls gatt, which sends connect() down its
        // new-link path with its own 500 ms wait, about 1 s of pause in all.
        if(status==133){
            // 状态 133 时断开后重连
            owner.disconnect();
            try{
                Thread.sleep(500);
            }catch(Exception e){

            }
            owner.connect(BluetoothGattManager.deviceAddress);
        }
    }

    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // A failed discovery sends no broadcast at all.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // A missing client yields a null list, which skips straight to the null-extra
            // broadcast below.
            final List<BluetoothGattService> gattServices =
                    (owner.gatt == null) ? null
                            : owner.gatt.getServices();
            if (gattServices != null) {
                for (BluetoothGattService gattService : gattServices) {
                    final String uuid = gattService.getUuid().toString().toUpperCase();
                    // Both UUID checks run on every service, so one service could supply either
                    // characteristic.
                    if (uuid.contains("FFE0")) {
                        for (BluetoothGattCharacteristic gattCharacteristic : gattService.getCharacteristics()) {
                            if (gattCharacteristic.getUuid().toString().toUpperCase().contains("FFE4")) { // 通知特征
                                BluetoothGattManager.notifyCharacteristic = gattCharacteristic;                      // 把通知特征放到蓝牙管理者对象中

                                if (BluetoothGattManager.bluetoothAdapter != null && owner.gatt != null) {
                                    owner.gatt.setCharacteristicNotification(gattCharacteristic, true);   // 强制这个特征值启用通知
                                }
                                // Takes the first matching characteristic within the service.
                                break;
                            }
                        }
                    }
                    if (uuid.contains("FFE5")) {
                        for (BluetoothGattCharacteristic gattCharacteristic : gattService.getCharacteristics()) {
                            if (gattCharacteristic.getUuid().toString().toUpperCase().contains("FFE9")) {
                                BluetoothGattManager.writeCharacteristic = gattCharacteristic;                  // 把写的特征放到蓝牙管理者对象中
                                break;
                            }
                        }
                    }
                    // Stops scanning services once both are known. They stay set from an earlier
                    // discovery unless disconnect() cleared them.
                    if (BluetoothGattManager.notifyCharacteristic != null && BluetoothGattManager.writeCharacteristic != null) {
                        break;
                    }
                }
                if (BluetoothGattManager.notifyCharacteristic != null && BluetoothGattManager.writeCharacteristic != null) {
                    // A serial query is sent right away on the write characteristic.
                    // SerialQueryTask sends another 200 ms after this broadcast is received.
                    BluetoothCommands.sendSerialQuery(BluetoothGattManager.writeCharacteristic);
                    // The success extra is the stored device address, which connect() set before
                    // this link opened.
                    BluetoothGattManager.sendServiceBroadcast(
                            BluetoothGattManager.ACTION_GATT_SERVICESDISCOVERED, BluetoothGattManager.deviceAddress);
                    return;
                }
            }
            // Reached when the service list is null or either characteristic is missing. It sends
            // a null extra in place of the address.
            BluetoothGattManager.sendServiceBroadcast(
                    BluetoothGattManager.ACTION_GATT_SERVICESDISCOVERED, null);
        }
    }

}
