/*
 * Describes one device as a Serializable bean whose identity is its address alone: equals and
 * hashCode look only at that field, while name, connection flag, details, type, match-success flag
 * and password are free state set through setters.
 */
package com.norsavik.android.balancecar.model;

import java.io.Serializable;

public final class BleDevice implements Serializable {

    private String name;
    private String address;
    private boolean isConnected;
    private String details;
    private int type;
    private boolean matchingSuccess;
    private String password;

    /**
     * Only name and address are set here; isConnected and matchingSuccess start false, type 0, and
     * details and password null.
     */
    public BleDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }


    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (obj instanceof BleDevice) {
            final BleDevice other = (BleDevice) obj;
            // Address must be non-null, as a null one throws NullPointerException here and in
            // hashCode; devices named X and Y that share one address are equal.
            return address.equals(other.getAddress());
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Equal devices share the address, so they share its hash code.
        return address.hashCode();
    }

    public final String getAddress() {
        return this.address;
    }

    public final String getDetails() {
        return this.details;
    }

    public final boolean getIsConnected() {
        return this.isConnected;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPassword() {
        return this.password;
    }

    public final int getType() {
        return this.type;
    }

    public final boolean isMatchingSuccess() {
        return this.matchingSuccess;
    }

    /**
     * Changing the address changes equals and hashCode, so a device already held in a HashSet or
     * as a HashMap key can no longer be found there.
     */
    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setDetails(String details) {
        this.details = details;
    }

    public final void setIsConnected(boolean connected) {
        this.isConnected = connected;
    }

    public final void setMatchingSuccess(boolean matchingSuccess) {
        this.matchingSuccess = matchingSuccess;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final void setType(int type) {
        this.type = type;
    }

}
