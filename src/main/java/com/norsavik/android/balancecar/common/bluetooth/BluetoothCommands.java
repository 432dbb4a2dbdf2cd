/*
 * Builds command frames for the car, writes them over Bluetooth LE, parses the status and version
 * frames that come back, and keeps ride and car data in the local database before uploading it.
 * All senders but one take the shared write characteristic from BluetoothGattManager. Each sender
 * numbers its frame with nextSequence and turns it into bytes with buildFrame, which appends a
 * checksum. The parsers fill the objects from BleCommandManager.getInstance() and
 * BatteryManager.getInstance(). resolveSerialNumber stores a serial number in CarConnectionState,
 * and saveCarAndRide and saveDrivingRecord key their rows by it; syncCarInfos and
 * syncDrivingRecords later upload rows still marked unsynced.
 */
package com.norsavik.android.balancecar.common.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.classic.core.util.AppContext;
import com.classic.core.util.CollectionUtils;
import com.classic.core.util.NetworkUtils;
import com.classic.core.util.StringUtils;
import com.classic.core.util.ValidationUtils;
import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.SessionState;
import com.norsavik.android.balancecar.api.ServerApi;
import com.norsavik.android.balancecar.common.bluetooth.data.BatteryManager;
import com.norsavik.android.balancecar.common.bluetooth.data.BleCommandManager;
import com.norsavik.android.balancecar.common.bluetooth.data.CarConnectionState;
import com.norsavik.android.balancecar.dao.CarInfoDao;
import com.norsavik.android.balancecar.dao.DrivingRecordInfoDao;
import com.norsavik.android.balancecar.model.BleDevice;
import com.norsavik.android.balancecar.model.CarInfo;
import com.norsavik.android.balancecar.model.DrivingRecordInfo;
import com.norsavik.android.balancecar.util.HexUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BluetoothCommands {

    /**
     * Shared by every sender, so frames are numbered in one series across all commands. Starting
     * at -1 gives the first frame sequence 0.
     */
    private static int sequence = -1;

    private static final String TAG = BluetoothCommands.class.getSimpleName();

    /**
     * Queries the version frame with command 0x81; sendLockQuery sends the identical frame. Like every
     * sender, this is static synchronized, so sequence numbers and the shared characteristic value
     * are not interleaved between threads.
     */
    public static synchronized void sendVersionQuery() {
        BluetoothGattCharacteristic characteristic = BluetoothGattManager.writeCharacteristic;
        if(characteristic == null) {
            return;
        }
        List<Integer> data = new ArrayList<>();
        // Frame layout used by every sender: 0xA5, then a byte equal to the finished frame's
        // length with its checksum (4 bytes here plus checksum = 5), then the sequence, the
        // command code and any arguments.
        data.add(0xA5);
        data.add(0x05);
        data.add(nextSequence());
        data.add(0x81);
        characteristic.setValue(buildFrame(data));
        BluetoothGattManager.getInstance().writeCharacteristic(characteristic);
    }

    public static synchronized void sendSpeedSetting(int speedSetting) {
        BluetoothGattCharacteristic characteristic = BluetoothGattManager.writeCharacteristic;
        if(characteristic == null) {
            return;
        }
        List<Integer> data = new ArrayList<>();
        data.add(0xA5);
        data.add(0x06);
        data.add(nextSequence());
        data.add(0x87);
        // buildFrame keeps only the low byte, so a setting of 256 goes out as 0x00.
        data.add(speedSetting);
        characteristic.setValue(buildFrame(data));
        BluetoothGattManager.getInstance().writeCharacteristic(characteristic);
    }

    public static synchronized void sendParameter(int parameter, String data) {
        BluetoothGattCharacteristic characteristic = BluetoothGattManager.writeCharacteristic;
        if(characteristic == null) {
            return;
        }
        // A non-numeric string throws NumberFormatException here, after the null check but before
        // a sequence number is used up.
        int dat = Integer.parseInt(data);
        List<Integer> frame = new ArrayList<>();
        frame.add(0xA5);
        frame.add(0x08);
        frame.add(nextSequence());
        frame.add(0x85);
        // 参数码
        frame.add(parameter);
        // 参数值
        frame.add((dat >> 8) & 0xFF);
        // Together with the line above, this splits the value big-endian over two bytes: "300" =
        // 0x012C sends 0x01 then 0x2C. Bits above 16 are dropped, and -1 sends 0xFF 0xFF.
        frame.add(dat & 0xFF);
        characteristic.setValue(buildFrame(frame));
        BluetoothGattManager.getInstance().writeCharacteristic(characteristic);
    }

    /**
     * Stores the connected car's mileage locally, then uploads it if the network is up. It does
     * nothing when there is no device, no serial number or a zero total mileage. A new car row
     * gets default password and status and hasSync false. Existing rows for this car and user get
     * only the new mileage, and update failures are ignored.
     */
    public static void saveCarAndRide(Activity context, BleDevice connectedDevice, BleCommandManager model,
                                      boolean clearLock) {
        if(connectedDevice == null || StringUtils.isBlank(CarConnectionState.getInstance().getCarSerialNumber())) {
            // 连接的设备为空或者未建立连接的话，不需要记录车况
            return;
        }

        if(model.getTotalMiles() == 0) {
            return;
        }

        // 骑行时间
        String name = connectedDevice.getName();
        // Total mileage is scaled by 0.1 below, so a raw 1234 is stored and uploaded as 123.4.
        int rideTime = model.getCurrentRideTime();
        // 总里程
        double totalMiles = model.getTotalMiles() * 0.1;
        if(!TextUtils.isEmpty(CarConnectionState.getInstance().getCarSerialNumber())) {
            CarInfoDao carInfoDao = CarApplication.getDaoSession().carInfoDao;
            List<CarInfo> list = carInfoDao.queryBuilder()
                    .where(CarInfoDao.Properties.carNo.eq(CarConnectionState.getInstance().getCarSerialNumber()),
                            CarInfoDao.Properties.userAccount.eq(ServerApi.getUserAccount()))
                    .list();

            if(CollectionUtils.isEmpty(list)) {
                CarInfo carInfo = new CarInfo();
                carInfo.setUserAccount(ServerApi.getUserAccount());
                carInfo.setCarNo(CarConnectionState.getInstance().getCarSerialNumber());
                carInfo.setCarName(name);
                carInfo.setCarPassword("0000");
                carInfo.setCarStatus("0");
                carInfo.setHasSync(false);
                carInfo.setCarDriveTimes(rideTime);
                carInfo.setCarMileage(totalMiles);
                carInfoDao.insert(carInfo);
            } else {
                for(CarInfo carInfo : list) {
                    carInfo.setCarMileage(totalMiles);
                    try {
                        carInfoDao.update(carInfo);
                    } catch(Exception e) {
                    }
                }
            }
        }

        // Offline, only the upload is skipped; a newly inserted row keeps hasSync false, so
        // syncCarInfos uploads it later.
        if(!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        ServerApi.updateUserCar(context, "", 0L,
                CarConnectionState.getInstance().getCarSerialNumber(),
                name, "0000", rideTime, totalMiles, System.currentTimeMillis(), clearLock,
                new CarSyncedCallback(CarConnectionState.getInstance().getCarSerialNumber()));
    }

    /**
     * Saves the finished ride as a local record, then uploads it. A ride with zero time, distance,
     * average speed or top speed is dropped before anything is stored.
     */
    public static void saveDrivingRecord(Activity context, BleCommandManager model) {
        if(model == null) {
            return;
        }

        if(model.getCurrentRideTime() == 0 || model.getCurrentMiles() == 0 ||
                model.getDriveAvgSpeed() == 0 || model.getDriveMaxSpeed() == 0) {
            // 骑行时间为0的话，不保存设备行车数据
            return;
        }

        // insert returns the new row's id, so -101 remaining means no row was written because
        // there is no serial number. With no row, nothing is uploaded.
        long id = -101L;
        if(!TextUtils.isEmpty(CarConnectionState.getInstance().getCarSerialNumber())) {
            DrivingRecordInfo recordInfo = new DrivingRecordInfo();
            recordInfo.setUserAccount(ServerApi.getUserAccount());
            recordInfo.setCarNo(CarConnectionState.getInstance().getCarSerialNumber());
            recordInfo.setDriveMileage(model.getCurrentMiles());
            recordInfo.setDriveTime(model.getCurrentRideTime());
            recordInfo.setDriveAvgSpeed(model.getDriveAvgSpeed());
            recordInfo.setDriveMaxSpeed(model.getDriveMaxSpeed());
            recordInfo.setHasSync(false);
            recordInfo.setCreateTime(System.currentTimeMillis());
            id = CarApplication.getDaoSession().drivingRecordInfoDao.insert(recordInfo);
        }

        if(id == -101L) {
            return;
        }

        // Offline, the row stays with hasSync false and syncDrivingRecords uploads it later.
        if(!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        // On success, DeleteRecordByIdCallback removes the local row by the id that insert
        // returned.
        ServerApi.updateDrivingRecord(context,
                CarConnectionState.getInstance().getCarSerialNumber(), model.getDriveAvgSpeed(),
                model.getDriveMaxSpeed(), model.getCurrentMiles(),
                model.getCurrentRideTime(), new DeleteRecordByIdCallback(id));
    }

    /**
     * Sends command 0x91, the same frame as sendSerialQuery(), but to the characteristic passed in.
     * A null characteristic is ignored.
     */
    synchronized public static void sendSerialQuery(BluetoothGattCharacteristic characteristic) {
        if(characteristic == null) {
            return;
        }
        List<Integer> data = new ArrayList<>();
        data.add(0xA5);
        data.add(0x05);
        // 序列位
        data.add(nextSequence());
        data.add(0x91);
        characteristic.setValue(buildFrame(data));
        BluetoothGattManager.getInstance().writeCharacteristic(characteristic);
    }

    /**
     * Input longer than 15 characters keeps its first 15, trimmed; shorter input is stored as
     * given.
     */
    private static void saveSerialNumber(String data) {
        String serialNum = data;
        if(data.length() > 15) {
            serialNum = data.substring(0, 15).trim();
        }

        CarConnectionState.getInstance().setCarSerialNumber(serialNum);
    }

    /**
     * Takes the serial number from bytes 4 to 19 of the frame, so a non-empty array needs at least
     * 20 bytes. If that yields nothing valid, it falls back to the device name, then the phone's
     * device id, then android_id, and last a random UUID.
     */
    public static void resolveSerialNumber(byte[] data) {
        if(data == null || data.length == 0) {
            return;
        }

        // Reads bytes as characters. A zero byte at index 15 becomes a space, and any other zero
        // byte ends the serial. For example, non-zero bytes 4 to 14, zero at 15 and non-zero 16 to
        // 19 give 11 characters, a space, then 4 more.
        StringBuilder str = new StringBuilder();
        for(int i = 4; i < 20; i++) {
            if(data[i] != 0) {
                str.append((char) (data[i] & 0xFF));
            } else {
                if(i == 15) {
                    str.append(" ");
                } else {
                    break;
                }
            }
        }

        // Trimming drops the space from index 15 when the serial ends right after it.
        String temp = str.toString().trim();
        if(ValidationUtils.isValid(temp)) {
            saveSerialNumber(temp);
            return;
        }

        String deviceName = SessionState.getDeviceName();
        if(ValidationUtils.isValid(deviceName)) {
            saveSerialNumber(deviceName);
            return;
        }

        // 无可用序列号时，使用设备标识
        Context context = CarApplication.getAppContext();
        // AppContext is created once and reused, while telephonyManager is fetched again on every
        // call that reaches this fallback.
        if(AppContext.instance == null) {
            AppContext.instance = new AppContext(context);
        }
        AppContext.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        AppContext appContext = AppContext.instance;
        String deviceId = null;
        // A phone that refuses the device id (the permission is never asked at run time, and
        // Android 10 on keeps it from apps) falls back to android_id below, as an empty one does.
        try {
            deviceId = AppContext.telephonyManager.getDeviceId();
        } catch(SecurityException e) {
        }
        if(TextUtils.isEmpty(deviceId)) {
            deviceId = "";
        }

        if(TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(appContext.context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if(TextUtils.isEmpty(deviceId)) {
                deviceId = "";
            }
            if(TextUtils.isEmpty(deviceId)) {
                // A random UUID is new on every call. A car resolved this way therefore gets a
                // different serial each time, and its rows do not match earlier ones.
                deviceId = UUID.randomUUID().toString();
            }
        }

        // A 36-character UUID is cut to its first 15 characters by saveSerialNumber.
        saveSerialNumber(deviceId);
    }

    /**
     * Writes each value's low byte as two hex digits, appends the low byte of their sum as the
     * checksum, and turns the text back into bytes. For example, A5 05 00 83 sums to 0x12D, so the
     * frame is A5 05 00 83 2D. An empty list gives null.
     */
    private static byte[] buildFrame(List<Integer> data) {
        if(data.size() <= 0) {
            return null;
        }

        StringBuilder frame = new StringBuilder();
        int checkCode = 0;
        for(int i = 0; i < data.size(); i++) {
            int temp = data.get(i) & 0xFF;
            String key = Integer.toHexString(temp & 0xFF);
            frame.append(key.length() < 2 ? "0" + key : key);
            checkCode += temp;
        }
        String checkCodeHex = Integer.toHexString(checkCode & 0xFF);
        frame.append(checkCodeHex.length() < 2 ? "0" + checkCodeHex : checkCodeHex);

        return HexUtils.hexToBytes(frame.toString());
    }

    /**
     * Returns null unless the frame is exactly 18 bytes. Otherwise it reads big-endian fields:
     * voltage from bytes 4 and 5, current miles from 10 and 11, and ride time from 12 and 13.
     */
    public static BleCommandManager parseStatusFrame(byte[] data) {
        BleCommandManager manager = null;
        String[] hexData = HexUtils.bytesToHexArray(data);
        if(hexData == null || hexData.length == 0) {
            return manager;
        }

        if(hexData.length != 18) {
            return manager;
        }

        manager = BleCommandManager.getInstance();
        StringBuilder temp = new StringBuilder();
        // 当前电压
        temp.append(hexData[4]).append(hexData[5]);
        manager.setCurrentVoltage(HexUtils.hexToInt(temp.toString()));
        // Speed is 12 bits: byte 6 gives the low 8 and the high nibble of byte 7 the top 4. For
        // example, 0x34 and 0x5A give 0x534 = 1332.
        manager.setCurrentSpeed(HexUtils.hexToInt(hexData[6]) | (((HexUtils.hexToInt(hexData[7]) & 0xF0) << 4)));
        // Byte 7 is split: its low nibble, as hex text, leads the 20-bit total mileage, followed
        // by bytes 8 and 9. For example, 0x5A 0x01 0x02 reads "A0102" = 656642.
        temp.setLength(0);

        // 总里程数
        temp.append(hexData[7].charAt(1)).append(hexData[8]).append(hexData[9]);
        manager.setTotalMiles(HexUtils.hexToInt(temp.toString()));
        temp.setLength(0);

        temp.append(hexData[10]).append(hexData[11]);
        manager.setCurrentMiles(HexUtils.hexToInt(temp.toString()));
        temp.setLength(0);

        // 本次骑行时间
        temp.append(hexData[12]).append(hexData[13]);
        manager.setCurrentRideTime(HexUtils.hexToInt(temp.toString()));

        // The substrings below take one flag per character from the left, and the last three
        // characters as the stall field. They therefore rely on an eight-character binary string.
        String statusBin = HexUtils.hexToBinary(hexData[14]);
        manager.setStatus(statusBin);
        // 上锁状态
        manager.setStatusLock(HexUtils.hexToInt(statusBin.substring(0, 1)));
        // 充电状态
        manager.setStatusCharge(HexUtils.hexToInt(statusBin.substring(1, 2)));
        // 灯光状态
        manager.setStatusLed(HexUtils.hexToInt(statusBin.substring(2, 3)));
        // 手动/自动 灯光
        manager.setStatusAutoLed(HexUtils.hexToInt(statusBin.substring(3, 4)));
        // 开机/待机
        manager.setStatusOff(HexUtils.hexToInt(statusBin.substring(4, 5)));
        // 堵转
        manager.setStatusStall(statusBin.substring(5, 8));

        temp.setLength(0);
        // Error bits are bytes 15 and 16 as one binary string, byte 15 first.
        temp.append(HexUtils.hexToBinary(hexData[15])).append(HexUtils.hexToBinary(hexData[16]));
        manager.setError(temp.toString());

        return manager;
    }

    synchronized public static void sendLockQuery() {
        BluetoothGattCharacteristic characteristic = BluetoothGattManager.writeCharacteristic;
        if(characteristic == null) {
            return;
        }
        List<Integer> data = new ArrayList<>();
        data.add(0xA5);
        data.add(0x05);
        data.add(nextSequence());
        data.add(0x81);
        characteristic.setValue(buildFrame(data));
        BluetoothGattManager.getInstance().writeCharacteristic(characteristic);
    }

    /**
     * Sends command 0x89, the lights: 0 toggles the auto light, 1 switches the light on, 2 off.
     */
    synchronized public static void sendLightSetting(int light) {
        BluetoothGattCharacteristic characteristic = BluetoothGattManager.writeCharacteristic;
        if(characteristic == null) {
            return;
        }

        List<Integer> data = new ArrayList<>();
        data.add(0xA5);
        data.add(0x06);
        data.add(nextSequence());
        data.add(0x89);
        data.add(light);
        characteristic.setValue(buildFrame(data));
        BluetoothGattManager.getInstance().writeCharacteristic(characteristic);
    }

    /**
     * Only a null or empty frame returns null. Any other frame is indexed up to byte 16, so it
     * must be at least 17 bytes long; bytes 10 to 12 are not read.
     */
    public static BatteryManager parseVersionFrame(byte[] data) {
        BatteryManager manager = null;
        String[] hexData = HexUtils.bytesToHexArray(data);
        if(hexData == null || hexData.length == 0) {
            return manager;
        }

        manager = BatteryManager.getInstance();
        // 最低保护电压
        manager.setMinVoltage(HexUtils.hexToInt(hexData[4]));
        // 最大充电电压
        manager.setMaxVoltage(HexUtils.hexToInt(hexData[5]));
        // 轮圈大小
        manager.setRimSize(HexUtils.hexToInt(hexData[6]));
        // 极对数
        manager.setPoleNum(HexUtils.hexToInt(hexData[7]));
        // 上电密码
        int temp = ((HexUtils.hexToInt(hexData[8]) & 0xFF) << 8) | (HexUtils.hexToInt(hexData[9]) & 0xFF);
        StringBuilder builder = new StringBuilder();
        // The lock password is big-endian from bytes 8 and 9, so 0x04 0xD2 gives 1234.
        manager.setLockCarPwd(temp);
        // 版本号
        builder.setLength(0);
        // The version is the hex text of bytes 13 and 14 joined, so 0x01 0x02 gives "0102".
        builder.append(hexData[13]).append(hexData[14]);
        manager.setVersion(builder.toString());
        manager.setStatus(HexUtils.hexToBinary(hexData[15]));
        manager.setCheckCode(hexData[16]);

        return manager;
    }

    synchronized public static void sendStatusQuery() {
        BluetoothGattCharacteristic characteristic = BluetoothGattManager.writeCharacteristic;
        if(characteristic == null) {
            return;
        }
        List<Integer> data = new ArrayList<>();
        data.add(0xA5);
        data.add(0x05);
        data.add(nextSequence());
        data.add(0x83);
        characteristic.setValue(buildFrame(data));
        BluetoothGattManager.getInstance().writeCharacteristic(characteristic);
    }

    synchronized public static void sendSerialQuery() {
        BluetoothGattCharacteristic characteristic = BluetoothGattManager.writeCharacteristic;
        if(characteristic == null) {
            return;
        }
        List<Integer> data = new ArrayList<>();
        data.add(0xA5);
        data.add(0x05);
        data.add(nextSequence());
        data.add(0x91);
        characteristic.setValue(buildFrame(data));
        BluetoothGattManager.getInstance().writeCharacteristic(characteristic);
    }

    /**
     * Uploads each unsynced record of the current user, with no context and no network check. A
     * record with zero time, average speed or mileage is deleted locally and not uploaded. Each
     * successful upload deletes its row through DeleteRecordCallback.
     */
    public static void syncDrivingRecords() {
        DrivingRecordInfoDao recordInfoDao = CarApplication.getDaoSession().drivingRecordInfoDao;
        List<DrivingRecordInfo> list = recordInfoDao.queryBuilder()
                .where(DrivingRecordInfoDao.Properties.userAccount.eq(ServerApi.getUserAccount()),
                        DrivingRecordInfoDao.Properties.hasSync.eq(false))
                .list();

        if(CollectionUtils.isEmpty(list)) {
            return;
        }

        for(DrivingRecordInfo recordInfo : list) {
            if(recordInfo.getDriveTime() == 0 || recordInfo.getDriveAvgSpeed() == 0 ||
                    recordInfo.getDriveMileage() == 0) {
                recordInfoDao.delete(recordInfo);
                continue;
            }
            ServerApi.updateDrivingRecord(null, recordInfo.getCarNo(), recordInfo.getDriveAvgSpeed(),
                    recordInfo.getDriveMaxSpeed(), recordInfo.getDriveMileage(),
                    recordInfo.getDriveTime(), new DeleteRecordCallback(recordInfoDao, recordInfo));
        }
    }

    /**
     * Uploads each unsynced car row of the current user, with the upload time and clearLock false.
     * Rows with zero mileage are skipped and stay unsynced. A successful upload marks its row
     * synced through CarInfoSyncedCallback.
     */
    public static void syncCarInfos() {
        CarInfoDao carInfoDao = CarApplication.getDaoSession().carInfoDao;
        List<CarInfo> list = carInfoDao.queryBuilder()
                .where(CarInfoDao.Properties.userAccount.eq(ServerApi.getUserAccount()),
                        CarInfoDao.Properties.hasSync.eq(false))
                .list();

        if(CollectionUtils.isEmpty(list)) {
            return;
        }

        for(CarInfo carInfo : list) {
            if(carInfo.getCarMileage() == 0) {
                continue;
            }

            ServerApi.updateUserCar(null, "", 0L, carInfo.getCarNo(), carInfo.getCarName(), "0000",
                    carInfo.getCarDriveTimes(), carInfo.getCarMileage(),
                    System.currentTimeMillis(), false, new CarInfoSyncedCallback(carInfo, carInfoDao));
        }
    }

    /**
     * 获取序列位
     *
     * @return 序列位
     */
    private static int nextSequence() {
        // After 255 the sequence wraps to 0, so values run 0 to 255 and fit one frame byte: 254,
        // 255, 0. The method is not synchronized itself, but every caller is a static synchronized
        // sender holding the class lock.
        if(sequence > 254) {
            sequence = 0;
        } else {
            sequence = sequence + 1;
        }

        return sequence;
    }
}
