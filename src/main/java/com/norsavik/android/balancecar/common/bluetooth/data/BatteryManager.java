package com.norsavik.android.balancecar.common.bluetooth.data;

/**
 * The car's version frame, filled by BluetoothCommands.parseVersionFrame into one shared instance:
 * the battery's voltage range, the wheel, the power-on password and the firmware version.
 */
public class BatteryManager {

    private static final BatteryManager instance = new BatteryManager();

    private int minVoltage;
    private int maxVoltage;
    private int rimSize;
    private int poleNum;
    private int lockCarPwd;
    private String version;
    // The frame's status byte as 8 binary digits
    private String status;
    private String checkCode;

    public static BatteryManager getInstance() {
        return instance;
    }

    public int getMinVoltage() {
        return minVoltage;
    }

    public void setMinVoltage(int minVoltage) {
        this.minVoltage = minVoltage;
    }

    public int getMaxVoltage() {
        return maxVoltage;
    }

    public void setMaxVoltage(int maxVoltage) {
        this.maxVoltage = maxVoltage;
    }

    public void setRimSize(int rimSize) {
        this.rimSize = rimSize;
    }

    public void setPoleNum(int poleNum) {
        this.poleNum = poleNum;
    }

    public int getLockCarPwd() {
        return lockCarPwd;
    }

    public void setLockCarPwd(int lockCarPwd) {
        this.lockCarPwd = lockCarPwd;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }
}
