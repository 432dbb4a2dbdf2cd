/*
 * Holds one car record as a Serializable bean: identity fields (a nullable Long id and a primitive
 * carId), account and naming Strings, usage figures, a sync flag and a lock value. Every field is
 * read and written through plain getters and setters with no validation, and toString lists them
 * all in declaration order.
 */
package com.norsavik.android.balancecar.model;

import java.io.Serializable;

public class CarInfo implements Serializable {

    private Long id;
    /**
     * Primitive, unlike id, so an unset carId reads as 0 and cannot be told apart from a real 0.
     */
    private long carId;
    private String productId;
    private String userAccount;
    private String carNo;
    private String carName;
    private String carPassword;
    private int carDriveTimes;
    private double carMileage;
    private long carBuyDate;
    private double carDriveAge;
    private String carStatus;
    /**
     * hasSync and islocked default to false and 0 when the empty or id-only constructor is used.
     */
    private boolean hasSync;
    /**
     * Stored as an int, not a boolean, so any integer is accepted; callers must agree on what each
     * value means.
     */
    private int islocked;

    public CarInfo() {
    }

    /**
     * Sets only id; Strings stay null and numbers zero until their setters run.
     */
    public CarInfo(Long id) {
        this.id = id;
    }

    /**
     * Arguments map one to one onto fields in declaration order; productId through carPassword are
     * five Strings in a row, and carMileage and carDriveAge are both doubles with only a long
     * between them, so misplacing one compiles and stores the wrong value.
     */
    public CarInfo(Long id, long carId, String productId, String userAccount, String carNo, String carName, String carPassword, int carDriveTimes, double carMileage, long carBuyDate, double carDriveAge, String carStatus, boolean hasSync, int islocked) {
        this.id = id;
        this.carId = carId;
        this.productId = productId;
        this.userAccount = userAccount;
        this.carNo = carNo;
        this.carName = carName;
        this.carPassword = carPassword;
        this.carDriveTimes = carDriveTimes;
        this.carMileage = carMileage;
        this.carBuyDate = carBuyDate;
        this.carDriveAge = carDriveAge;
        this.carStatus = carStatus;
        this.hasSync = hasSync;
        this.islocked = islocked;
    }

    public long getCarBuyDate() {
        return carBuyDate;
    }

    public double getCarDriveAge() {
        return carDriveAge;
    }

    public int getCarDriveTimes() {
        return carDriveTimes;
    }

    public long getCarId() {
        return carId;
    }

    public double getCarMileage() {
        return carMileage;
    }

    public String getCarName() {
        return carName;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getCarPassword() {
        return carPassword;
    }

    public String getCarStatus() {
        return carStatus;
    }

    public boolean getHasSync() {
        return hasSync;
    }

    public Long getId() {
        return id;
    }

    public int getIslocked() {
        return islocked;
    }

    public String getProductId() {
        return productId;
    }

    public String getUserAccount() {
        return userAccount;
    }

    /**
     * Takes the date as a long with no range check; any value, including 0 or a negative one, is
     * stored.
     */
    public void setCarBuyDate(long carBuyDate) {
        this.carBuyDate = carBuyDate;
    }

    public void setCarDriveAge(double carDriveAge) {
        this.carDriveAge = carDriveAge;
    }

    public void setCarDriveTimes(int carDriveTimes) {
        this.carDriveTimes = carDriveTimes;
    }

    public void setCarId(long carId) {
        this.carId = carId;
    }

    public void setCarMileage(double carMileage) {
        this.carMileage = carMileage;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setCarPassword(String carPassword) {
        this.carPassword = carPassword;
    }

    public void setCarStatus(String carStatus) {
        this.carStatus = carStatus;
    }

    public void setHasSync(boolean hasSync) {
        this.hasSync = hasSync;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIslocked(int islocked) {
        this.islocked = islocked;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    @Override
    public String toString() {
        // Includes every field, each String wrapped in single quotes, so a null String prints as
        // 'null' inside quotes.
        return "CarInfo{" +
                "id=" + id +
                ", carId=" + carId +
                ", productId='" + productId + '\'' +
                ", userAccount='" + userAccount + '\'' +
                ", carNo='" + carNo + '\'' +
                ", carName='" + carName + '\'' +
                ", carPassword='" + carPassword + '\'' +
                ", carDriveTimes=" + carDriveTimes +
                ", carMileage=" + carMileage +
                ", carBuyDate=" + carBuyDate +
                ", carDriveAge=" + carDriveAge +
                ", carStatus='" + carStatus + '\'' +
                ", hasSync=" + hasSync +
                ", islocked=" + islocked +
                '}';
    }
}
