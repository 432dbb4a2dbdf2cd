/*
 * Keeps one shared snapshot of the car's state. The frame parser writes it field by field through
 * the setters, and the app reads it back through the getters. getInstance always returns the same
 * eagerly created object, so every reader sees the latest values. Fields hold 0, 0.0 or null until
 * the first frame sets them.
 */
package com.norsavik.android.balancecar.common.bluetooth.data;

import java.io.Serializable;

/**
 * The car's last status frame, filled by BluetoothCommands.parseStatusFrame into one shared
 * instance. Voltage, speed and the mileages are raw values in tenths; the ride time is in seconds.
 * The two drive speeds are set by the driving screen, not by the frame.
 */
public class BleCommandManager implements Serializable {

    /**
     * Created when the class loads, so getInstance needs no null check or locking.
     */
    private static final BleCommandManager instance = new BleCommandManager();

    /**
     * Raw tenths, as stored: 365 means 36.5, and no scaling is applied here.
     */
    private int currentVoltage;
    private int currentSpeed;
    private int totalMiles;
    private int currentMiles;
    private int currentRideTime;
    /**
     * Written by callers rather than by frame parsing, so these keep their values from one frame
     * to the next.
     */
    private double driveAvgSpeed;
    private double driveMaxSpeed;
    // The status byte as 8 binary digits, and the bits taken from it
    private String status;
    /**
     * These ints hold bits taken from the status string. statusStall is kept as a String instead.
     */
    private int statusLock;
    private int statusCharge;
    private int statusLed;
    private int statusAutoLed;
    private int statusOff;
    private String statusStall;
    // The error bytes as 16 binary digits
    private String error;

    /**
     * Returns the one shared instance, which is never null.
     */
    public static BleCommandManager getInstance() {
        return instance;
    }

    public int getCurrentVoltage() {
        return currentVoltage;
    }

    public void setCurrentVoltage(int currentVoltage) {
        this.currentVoltage = currentVoltage;
    }

    public int getCurrentSpeed() {
        return currentSpeed;
    }

    public void setCurrentSpeed(int currentSpeed) {
        this.currentSpeed = currentSpeed;
    }

    public int getTotalMiles() {
        return totalMiles;
    }

    public void setTotalMiles(int totalMiles) {
        this.totalMiles = totalMiles;
    }

    public int getCurrentMiles() {
        return currentMiles;
    }

    public void setCurrentMiles(int currentMiles) {
        this.currentMiles = currentMiles;
    }

    public int getCurrentRideTime() {
        return currentRideTime;
    }

    public void setCurrentRideTime(int currentRideTime) {
        this.currentRideTime = currentRideTime;
    }

    public double getDriveAvgSpeed() {
        return driveAvgSpeed;
    }

    public void setDriveAvgSpeed(double driveAvgSpeed) {
        this.driveAvgSpeed = driveAvgSpeed;
    }

    public double getDriveMaxSpeed() {
        return driveMaxSpeed;
    }

    public void setDriveMaxSpeed(double driveMaxSpeed) {
        this.driveMaxSpeed = driveMaxSpeed;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getStatusLock() {
        return statusLock;
    }

    public void setStatusLock(int statusLock) {
        this.statusLock = statusLock;
    }

    public void setStatusCharge(int statusCharge) {
        this.statusCharge = statusCharge;
    }

    public int getStatusLed() {
        return statusLed;
    }

    public void setStatusLed(int statusLed) {
        this.statusLed = statusLed;
    }

    public int getStatusAutoLed() {
        return statusAutoLed;
    }

    public void setStatusAutoLed(int statusAutoLed) {
        this.statusAutoLed = statusAutoLed;
    }

    public int getStatusOff() {
        return statusOff;
    }

    public void setStatusOff(int statusOff) {
        this.statusOff = statusOff;
    }

    public String getStatusStall() {
        return statusStall;
    }

    public void setStatusStall(String statusStall) {
        this.statusStall = statusStall;
    }

    public String getError() {
        return error;
    }

    /**
     * Stores the 16-digit string as given. Digit n set means fault type n + 1 in
     * BluetoothErrorCode.fromBit, so digit 0 set gives LEFT_MOTOR.
     */
    public void setError(String error) {
        this.error = error;
    }
}
