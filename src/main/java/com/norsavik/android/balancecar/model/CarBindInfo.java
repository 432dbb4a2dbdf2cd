/*
 * Carries one binding between a user account and a car as a Serializable bean with wrapper-typed
 * ids, so an unset id reads as null rather than 0.
 */
package com.norsavik.android.balancecar.model;

import java.io.Serializable;

public class CarBindInfo implements Serializable {

    private Long id;
    private String userAccount;
    private Long carId;
    private String carNo;
    private String carStatus;
    private String carType;

    public CarBindInfo() {
    }

    /**
     * Sets only id; every other field stays null until its setter is called.
     */
    public CarBindInfo(Long id) {
        this.id = id;
    }

    /**
     * carNo, carStatus and carType are three adjacent Strings, so passing them in the wrong order
     * still compiles and silently swaps the values.
     */
    public CarBindInfo(Long id, String userAccount, Long carId, String carNo, String carStatus, String carType) {
        this.id = id;
        this.userAccount = userAccount;
        this.carId = carId;
        this.carNo = carNo;
        this.carStatus = carStatus;
        this.carType = carType;
    }

    /**
     * Returns a Long, so unboxing it to long while unset throws NullPointerException.
     */
    public Long getCarId() {
        return this.carId;
    }

    public String getCarNo() {
        return this.carNo;
    }

    public String getCarStatus() {
        return this.carStatus;
    }

    public String getCarType() {
        return this.carType;
    }

    public Long getId() {
        return this.id;
    }

    public String getUserAccount() {
        return this.userAccount;
    }

    public void setCarId(Long carId) {
        this.carId = carId;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setCarStatus(String carStatus) {
        this.carStatus = carStatus;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }
}
