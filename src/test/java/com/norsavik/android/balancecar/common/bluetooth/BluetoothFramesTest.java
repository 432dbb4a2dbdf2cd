/*
 * Checks the byte layout that BluetoothCommands builds and parses. Outgoing frames are captured
 * from the static write characteristic on BluetoothGattManager, and incoming status, version and
 * serial frames go straight to the parse methods. The serial fallback chain is walked by changing
 * SessionState and the Robolectric phone and settings shadows between calls. The sequence counter,
 * the write characteristic and the CarConnectionState singleton are static, so the first sequence
 * number is read from the frame rather than assumed.
 */
package com.norsavik.android.balancecar.common.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGattCharacteristic;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.norsavik.android.balancecar.SessionState;
import com.norsavik.android.balancecar.common.bluetooth.data.BatteryManager;
import com.norsavik.android.balancecar.common.bluetooth.data.BleCommandManager;
import com.norsavik.android.balancecar.common.bluetooth.data.CarConnectionState;
import com.norsavik.android.balancecar.common.bluetooth.model.BluetoothErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** The command frames sent to the car and the status, version and serial frames it sends back. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothFramesTest {

    /**
     * Keeps only the low eight bits of each int, so checksum sums wrap as a one-byte checksum
     * does: with seq 0, 0xA5 + 0x05 + 0x81 = 0x12B becomes 0x2B.
     */
    private static byte[] bytes(int... values) {
        byte[] data = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            data[i] = (byte) values[i];
        }
        return data;
    }

    @Test
    public void commandFramesCarryLengthSequenceAndChecksum() {
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(
                UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb"), 0, 0);
        BluetoothGattManager.writeCharacteristic = write;
        BluetoothCommands.sendVersionQuery();
        int seq = write.getValue()[2] & 0xFF;
        // Layout: the 0xA5 header, the whole frame length (5 here), the sequence byte, the command
        // byte, then the checksum of all earlier bytes.
        assertArrayEquals(bytes(0xA5, 0x05, seq, 0x81, 0xA5 + 0x05 + seq + 0x81), write.getValue());
        // 300 is 0x12C; only its low byte 0x2C is sent, and the length byte grows to 6.
        BluetoothCommands.sendSpeedSetting(300);
        seq = (seq + 1) % 256;
        assertArrayEquals(bytes(0xA5, 0x06, seq, 0x87, 0x2C, 0xA5 + 0x06 + seq + 0x87 + 0x2C), write.getValue());
        // The parameter frame carries the character '1', then 1000 as the two bytes 0x03 and 0xE8,
        // high byte first, in an 8-byte frame.
        BluetoothCommands.sendParameter('1', "1000");
        seq = (seq + 1) % 256;
        assertArrayEquals(bytes(0xA5, 0x08, seq, 0x85, '1', 0x03, 0xE8, 0xA5 + 0x08 + seq + 0x85 + '1' + 0x03 + 0xE8),
                write.getValue());

        // 256 more sends must pass through 0, which shows the sequence byte counts modulo 256
        // instead of overflowing.
        boolean wrapped = false;
        for (int i = 0; i < 256; i++) {
            BluetoothCommands.sendSerialQuery();
            int next = write.getValue()[2] & 0xFF;
            assertEquals((seq + 1) % 256, next);
            wrapped |= next == 0;
            seq = next;
        }
        assertTrue(wrapped);

        // Without a write characteristic nothing is sent
        BluetoothGattManager.writeCharacteristic = null;
        BluetoothCommands.sendStatusQuery();
        // The last write was the serial query, so its command byte 0x91 is still in place, which
        // shows the status query wrote nothing.
        assertEquals(0x91, write.getValue()[3] & 0xFF);
    }

    @Test
    public void statusVersionAndSerialFramesAreParsedAndErrorBitsDecoded() {
        // The plain numbers in this frame: 420 is 0x01A4, 125 is 0x7D and 3600 is 0x0E10; a frame
        // only four bytes long parses to null.
        BleCommandManager car = BluetoothCommands.parseStatusFrame(bytes(0xA5, 0x12, 0x00, 0x84, 0x01, 0xA4,
                0x2C, 0x1B, 0x04, 0xD2, 0x00, 0x7D, 0x0E, 0x10, 0xA2, 0x42, 0x18, 0x00));
        assertEquals(420, car.getCurrentVoltage());
        assertEquals(300, car.getCurrentSpeed());
        assertEquals(0xB04D2, car.getTotalMiles());
        assertEquals(125, car.getCurrentMiles());
        assertEquals(3600, car.getCurrentRideTime());
        assertEquals(1, car.getStatusLock());
        assertEquals(1, car.getStatusLed());
        assertEquals(0, car.getStatusAutoLed());
        assertEquals(0, car.getStatusOff());
        assertEquals("010", car.getStatusStall());
        assertNull(BluetoothCommands.parseStatusFrame(bytes(0xA5, 0x05, 0x00, 0x84)));
        // The error field, bit by bit as the screens decode it
        List<BluetoothErrorCode> errors = new ArrayList<>();
        // The error string is read one character per bit, with the index as the bit number, and
        // each '1' is mapped through BluetoothErrorCode.fromBit.
        for (int bit = 0; bit < car.getError().length(); bit++) {
            if (car.getError().charAt(bit) == '1') {
                errors.add(BluetoothErrorCode.fromBit(bit));
            }
        }
        assertEquals(Arrays.asList(BluetoothErrorCode.RIGHT_MOTOR, BluetoothErrorCode.LOW_POWER,
                BluetoothErrorCode.CONTROLLER, BluetoothErrorCode.UNKNOWN), errors);
        // LOW_POWER has type 7 and a localised text taken from the application's resources.
        assertEquals(7, errors.get(1).getType());
        assertEquals("Battery low", errors.get(1).getValue(RuntimeEnvironment.getApplication()));

        BatteryManager battery = BluetoothCommands.parseVersionFrame(bytes(0xA5, 0x12, 0x00, 0x82, 0x1E, 0x2A,
                0x0A, 0x0F, 0x12, 0x34, 0, 0, 0, 0x01, 0x02, 0x40, 0x33));
        assertEquals(30, battery.getMinVoltage());
        assertEquals(42, battery.getMaxVoltage());
        assertEquals(0x1234, battery.getLockCarPwd());
        // The status string is the byte 0x40 written as eight bits, most significant first:
        // 01000000.
        assertEquals("01000000", battery.getStatus());

        // Serial in bytes 4 to 19: a zero at 15 becomes a space, and 15 characters are kept
        byte[] serial = new byte[21];
        System.arraycopy("ABCDEFGHIJK".getBytes(), 0, serial, 4, 11);
        System.arraycopy("LMNO".getBytes(), 0, serial, 16, 4);
        BluetoothCommands.resolveSerialNumber(serial);
        assertEquals("ABCDEFGHIJK LMN", CarConnectionState.getInstance().getCarSerialNumber());
        // An unreadable serial falls back to the device name (the car's name)
        Arrays.fill(serial, 4, 20, (byte) 0xFF);
        SessionState.setDeviceName("Car-07");
        BluetoothCommands.resolveSerialNumber(serial);
        assertEquals("Car-07", CarConnectionState.getInstance().getCarSerialNumber());
        // Nor a device name: the android id, where the phone refuses its device id (not asked at run time)
        SessionState.setDeviceName(null);
        // Denying READ_PHONE_STATE makes the device id unavailable, so the android id written to
        // Settings.Secure is what remains.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService("phone")).setReadPhoneStatePermission(false);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6");
        BluetoothCommands.resolveSerialNumber(serial);
        assertEquals("a1b2c3d4e5f6", CarConnectionState.getInstance().getCarSerialNumber());
    }
}
