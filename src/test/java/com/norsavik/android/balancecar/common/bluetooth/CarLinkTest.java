package com.norsavik.android.balancecar.common.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norsavik.android.balancecar.common.bluetooth.data.BatteryManager;
import com.norsavik.android.balancecar.common.bluetooth.data.BleCommandManager;
import com.norsavik.android.balancecar.common.bluetooth.data.CarConnectionState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import carstub.FakeCar;

/** The app's GATT link to the car: discovery, the frames it writes, the car's answers parsed. */
@RunWith(RobolectricTestRunner.class)
public class CarLinkTest {

    @Test
    public void connectedCarAnswersTheAppsFramesIntoItsParsers() {
        FakeCar car = FakeCar.install();
        car.speed = 300;
        car.mileage = 70000;
        car.locked = true;
        car.password = 4321;
        assertTrue(BluetoothGattManager.initialize());
        BluetoothGattManager manager = BluetoothGattManager.getInstance();
        assertTrue(manager.connect(FakeCar.ADDRESS));
        shadowOf(Looper.getMainLooper()).idle();
        // Discovery found both characteristics and the serial query it sends was answered
        assertEquals(FakeCar.NOTIFY, BluetoothGattManager.notifyCharacteristic.getUuid());
        assertEquals(FakeCar.WRITE, BluetoothGattManager.writeCharacteristic.getUuid());
        assertEquals("SC20160001", CarConnectionState.getmInstance().getCarSerialNumber());

        BluetoothCommands.sendStatusQuery();
        BluetoothCommands.sendPowerCommand();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4321, BatteryManager.getInstance().getLockCarPwd());
        BleCommandManager status = BleCommandManager.getInstance();
        assertEquals(300, status.getCurrentSpeed());
        assertEquals(70000, status.getTotalMiles());
        assertEquals(1, status.getStatusLock());

        // Unlocking with the car's password and a new speed level show in the next status
        BluetoothCommands.sendParameter('0', "4321");
        BluetoothCommands.sendSpeedSetting(3);
        BluetoothCommands.sendPowerCommand();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, status.getStatusLock());
        assertEquals("011", status.getStatusStall());
        assertEquals(Arrays.asList(0x91, 0x81, 0x83, 0x85, 0x87, 0x83), car.commands());
        manager.disconnect();
    }
}
