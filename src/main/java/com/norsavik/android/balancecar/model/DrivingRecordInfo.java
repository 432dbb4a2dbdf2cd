/*
 * Holds one driving record as a Serializable bean: a nullable Long id beside a primitive recordId,
 * the account and car number, three double figures for average speed, top speed and mileage, an
 * int drive time, a long creation time and two flags. Values pass through getters and setters
 * unchecked, and toString prints every field in declaration order.
 */
package com.norsavik.android.balancecar.model;

import java.io.Serializable;

public class DrivingRecordInfo implements Serializable {

    private Long id;
    /**
     * Primitive, so it reads 0 when never set, while id reads null.
     */
    private long recordId;
    private String userAccount;
    private String carNo;
    /**
     * No rule ties the speeds together: an average above the maximum, or negative values, are
     * stored as given.
     */
    private double driveAvgSpeed;
    private double driveMaxSpeed;
    private double driveMileage;
    /**
     * An int, so a value past Integer.MAX_VALUE cannot be held; callers converting from a long
     * must check before narrowing.
     */
    private int driveTime;
    private long createTime;
    private boolean isCheck;
    private boolean hasSync;

    public DrivingRecordInfo() {
    }

    /**
     * Sets only id; numbers stay 0, flags false and Strings null.
     */
    public DrivingRecordInfo(Long id) {
        this.id = id;
    }

    /**
     * driveAvgSpeed, driveMaxSpeed and driveMileage are three doubles in a row and isCheck and
     * hasSync two booleans in a row, so swapping within either group compiles and silently stores
     * values in the wrong fields.
     */
    public DrivingRecordInfo(Long id, long recordId, String userAccount, String carNo, double driveAvgSpeed, double driveMaxSpeed, double driveMileage, int driveTime, long createTime, boolean isCheck, boolean hasSync) {
        this.id = id;
        this.recordId = recordId;
        this.userAccount = userAccount;
        this.carNo = carNo;
        this.driveAvgSpeed = driveAvgSpeed;
        this.driveMaxSpeed = driveMaxSpeed;
        this.driveMileage = driveMileage;
        this.driveTime = driveTime;
        this.createTime = createTime;
        this.isCheck = isCheck;
        this.hasSync = hasSync;
    }

    public String getCarNo() {
        return carNo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public double getDriveAvgSpeed() {
        return driveAvgSpeed;
    }

    public double getDriveMaxSpeed() {
        return driveMaxSpeed;
    }

    public double getDriveMileage() {
        return driveMileage;
    }

    public int getDriveTime() {
        return driveTime;
    }

    public boolean getHasSync() {
        return this.hasSync;
    }

    public Long getId() {
        return this.id;
    }

    public boolean getIsCheck() {
        return this.isCheck;
    }

    public long getRecordId() {
        return this.recordId;
    }

    public String getUserAccount() {
        return this.userAccount;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDriveAvgSpeed(double driveAvgSpeed) {
        this.driveAvgSpeed = driveAvgSpeed;
    }

    public void setDriveMaxSpeed(double driveMaxSpeed) {
        this.driveMaxSpeed = driveMaxSpeed;
    }

    public void setDriveMileage(double driveMileage) {
        this.driveMileage = driveMileage;
    }

    public void setDriveTime(int driveTime) {
        this.driveTime = driveTime;
    }

    public void setHasSync(boolean hasSync) {
        this.hasSync = hasSync;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    @Override
    public String toString() {
        // Strings are quoted while numbers and flags are not; a fresh record, for example, prints
        // id=null, recordId=0, userAccount='null'.
        return "DrivingRecordInfo{" +
                "id=" + id +
                ", recordId=" + recordId +
                ", userAccount='" + userAccount + '\'' +
                ", carNo='" + carNo + '\'' +
                ", driveAvgSpeed=" + driveAvgSpeed +
                ", driveMaxSpeed=" + driveMaxSpeed +
                ", driveMileage=" + driveMileage +
                ", driveTime=" + driveTime +
                ", createTime=" + createTime +
                ", isCheck=" + isCheck +
                ", hasSync=" + hasSync +
                '}';
    }
}
