/*
 * Stand-in for the car (the self-balancing scooter's Bluetooth LE controller) for tests under
 * Robolectric, built on its Bluetooth shadows (ShadowBluetoothAdapter's device cache,
 * ShadowBluetoothDevice, ShadowBluetoothGatt). It is an LE device whose GATT offers service FFE0
 * with the notify characteristic FFE4 and service FFE5 with the write characteristic FFE9. It
 * accepts a connection a moment after connectGatt (posted on the main looper, as a real link
 * reports later on another thread), records every frame the app writes to FFE9 and answers each
 * valid one (A5, length byte, sequence, command, data, checksum = sum of the bytes before it mod
 * 256) as a notify on FFE4, through the app's callback's characteristic-changed call:
 *   0x81 -> 0x82 version frame: min and max voltage (V), rim size, pole pairs, password (2 bytes),
 *           3 spare bytes, version (2 bytes), status byte;
 *   0x83 -> 0x84 status frame: voltage (0.1 V, 2 bytes), speed (0.1 km/h, 12 bits: low 8 in byte
 *           6, top 4 in the high nibble of byte 7), total mileage (0.1 km, 20 bits: low nibble of
 *           byte 7, bytes 8-9), ride distance (0.1 km, 2 bytes), ride time (s, 2 bytes), status
 *           bits (lock, charge, light, auto light, off, then the speed level in 3 bits), error
 *           bits (2 bytes; fault type t is bit t-1 counted from the top of byte 15);
 *   0x91 -> 0x92 serial frame: the serial number in ASCII, 16 bytes zero-padded;
 *   0x85 -> lock ('1': locks and keeps the value, 2 bytes, as the password) or unlock ('0': only
 *           with the password); 0x87 -> speed level; 0x89 -> lights (0 toggles the auto light,
 *           1 light on, 2 light off). These answer nothing; the next status frame shows them.
 * A second device, classic (not LE), is found by the same scan. Usage in a test:
 *   FakeCar car = FakeCar.install(); car.speed = 123; ...; (the app connects to FakeCar.ADDRESS)
 *   shadowOf(Looper.getMainLooper()).idle(); car.commands() / car.received.
 */
package carstub;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public final class FakeCar {

    public static final String ADDRESS = "C0:FF:EE:00:00:01";
    public static final String NAME = "Scooter-01";
    public static final String CLASSIC_ADDRESS = "C0:FF:EE:00:00:02";
    public static final String CLASSIC_NAME = "Headset-02";

    public static final UUID SERVICE_NOTIFY = uuid("ffe0"), NOTIFY = uuid("ffe4");
    public static final UUID SERVICE_WRITE = uuid("ffe5"), WRITE = uuid("ffe9");

    // The car's state, read by every answer; tests set it freely.
    public int voltage = 400;           // 0.1 V
    public int minVoltage = 30, maxVoltage = 42, rimSize = 10, polePairs = 15;
    public int version = 0x0102;
    public int speed;                   // 0.1 km/h
    public int mileage = 1234;          // total, 0.1 km
    public int rideDistance, rideTime;  // 0.1 km, seconds
    public boolean locked, charging, light, autoLight, off;
    public int level = 1;               // 1 to 3
    public int password = 1234;         // four digits
    public int errors;                  // bytes 15-16 of the status frame, see faults()
    public String serial = "SC20160001";

    /** Every frame the app wrote to FFE9, in order. */
    public final List<byte[]> received = new ArrayList<>();
    public final BluetoothDevice device, classic;

    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGattCharacteristic notify;

    private FakeCar() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        device = adapter.getRemoteDevice(ADDRESS);
        classic = adapter.getRemoteDevice(CLASSIC_ADDRESS);
        ShadowBluetoothDevice car = shadowOf(device);
        car.setName(NAME);
        car.setType(BluetoothDevice.DEVICE_TYPE_LE);
        car.setGattConnectionInterceptor(this::accept);
        shadowOf(classic).setName(CLASSIC_NAME);
        shadowOf(classic).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
    }

    /** Puts the car and the classic device in range of this test's Bluetooth adapter. */
    public static FakeCar install() {
        return new FakeCar();
    }

    /** The error bits of the given fault types (1 to 16), as the status frame carries them. */
    public static int faults(int... types) {
        int bits = 0;
        for (int type : types) {
            bits |= 0x8000 >>> (type - 1);
        }
        return bits;
    }

    /** The command byte of every frame received, in order. */
    public List<Integer> commands() {
        List<Integer> list = new ArrayList<>();
        for (byte[] frame : received) {
            list.add(frame.length > 3 ? frame[3] & 0xFF : -1);
        }
        return list;
    }

    /** While the adapter discovers, reports both devices found, as the system's scan would. */
    public void discover() {
        if (!BluetoothAdapter.getDefaultAdapter().isDiscovering()) {
            return;
        }
        for (BluetoothDevice found : new BluetoothDevice[] {device, classic}) {
            Intent intent = new Intent(BluetoothDevice.ACTION_FOUND);
            intent.putExtra(BluetoothDevice.EXTRA_DEVICE, found);
            RuntimeEnvironment.getApplication().sendBroadcast(intent);
        }
    }

    /** The car goes out of range (or is switched off): the link reports the disconnection. */
    public void dropConnection() {
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS,
                BluetoothProfile.STATE_DISCONNECTED);
    }

    private void accept(BluetoothGatt newGatt) {
        ShadowBluetoothGatt link = shadowOf(newGatt);
        BluetoothGattService notifyService = new BluetoothGattService(SERVICE_NOTIFY,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notifyService.addCharacteristic(notify);
        BluetoothGattService writeService = new BluetoothGattService(SERVICE_WRITE,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        writeService.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        link.addDiscoverableService(notifyService);
        link.addDiscoverableService(writeService);
        link.allowCharacteristicNotification(notify);
        link.setGattCallback(new Link(link.getGattCallback()));
        // BluetoothGatt.connect() on the shadow reports STATE_CONNECTED to the callback
        main.post(newGatt::connect);
    }

    /** Sits between the shadow and the app's callback to see the writes reach the car. */
    private final class Link extends BluetoothGattCallback {
        final BluetoothGattCallback app;

        Link(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // The shadow discovers at once; a real stack reports it later, after the connection
            main.post(() -> app.onServicesDiscovered(g, status));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch, byte[] value) {
            app.onCharacteristicChanged(g, ch, value);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            app.onCharacteristicWrite(g, ch, status);
            if (WRITE.equals(ch.getUuid()) && ch.getValue() != null) {
                byte[] frame = ch.getValue().clone();
                received.add(frame);
                main.post(() -> answer(g, frame));
            }
        }
    }

    private void answer(BluetoothGatt g, byte[] in) {
        if (!shadowOf(g).isConnected() || in.length < 5 || (in[0] & 0xFF) != 0xA5 || (in[1] & 0xFF) != in.length
                || in[in.length - 1] != sum(in, in.length - 1)) {
            return;
        }
        int seq = in[2] & 0xFF;
        int value = in.length > 5 ? in[4] & 0xFF : 0;
        switch (in[3] & 0xFF) {
            case 0x81:
                notify(g, seq, 0x82, minVoltage, maxVoltage, rimSize, polePairs, password >> 8, password,
                        0, 0, 0, version >> 8, version, status());
                break;
            case 0x83:
                notify(g, seq, 0x84, voltage >> 8, voltage, speed,
                        ((speed >> 8) & 0x0F) << 4 | ((mileage >> 16) & 0x0F), mileage >> 8, mileage,
                        rideDistance >> 8, rideDistance, rideTime >> 8, rideTime, status(), errors >> 8, errors);
                break;
            case 0x91:
                int[] ascii = new int[16];
                for (int i = 0; i < serial.length() && i < 16; i++) {
                    ascii[i] = serial.charAt(i);
                }
                notify(g, seq, 0x92, ascii);
                break;
            case 0x85:
                int given = in.length > 7 ? (in[5] & 0xFF) << 8 | (in[6] & 0xFF) : -1;
                if (value == '1') {
                    locked = true;
                    password = given;
                } else if (value == '0' && given == password) {
                    locked = false;
                }
                break;
            case 0x87:
                level = value;
                break;
            case 0x89:
                if (value == 0) {
                    autoLight = !autoLight;
                } else {
                    light = value == 1;
                }
                break;
            default:
                break;
        }
    }

    private int status() {
        return (locked ? 0x80 : 0) | (charging ? 0x40 : 0) | (light ? 0x20 : 0) | (autoLight ? 0x10 : 0)
                | (off ? 0x08 : 0) | (level & 0x07);
    }

    /** Sends header, data and checksum as a notify on FFE4, as the car's module would. */
    private void notify(BluetoothGatt g, int seq, int command, int... data) {
        byte[] frame = new byte[data.length + 5];
        frame[0] = (byte) 0xA5;
        frame[1] = (byte) frame.length;
        frame[2] = (byte) seq;
        frame[3] = (byte) command;
        for (int i = 0; i < data.length; i++) {
            frame[4 + i] = (byte) data[i];
        }
        frame[frame.length - 1] = sum(frame, frame.length - 1);
        notify.setValue(frame);
        shadowOf(g).getGattCallback().onCharacteristicChanged(g, notify, Arrays.copyOf(frame, frame.length));
    }

    private static byte sum(byte[] frame, int count) {
        int sum = 0;
        for (int i = 0; i < count; i++) {
            sum += frame[i] & 0xFF;
        }
        return (byte) sum;
    }

    private static UUID uuid(String shortId) {
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
    }
}
