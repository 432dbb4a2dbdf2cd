package com.norsavik.android.balancecar.common.bluetooth.model;

import java.util.List;

/**
 * The faults of the last status frame that reported any, with their texts joined.
 */
public class BluetoothErrorInfo {

    private List<BluetoothErrorCode> errorList;
    private String errorMsg;

    public List<BluetoothErrorCode> getErrorList() {
        return errorList;
    }

    public void setErrorList(List<BluetoothErrorCode> errorList) {
        this.errorList = errorList;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
