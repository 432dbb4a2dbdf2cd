package com.norsavik.android.balancecar.common.bluetooth.model;

import android.content.Context;

import com.norsavik.android.balancecar.R;

/**
 * One fault the car reports in the error field of its status frame: the field's 16 bits (byte 15,
 * then byte 16, most significant bit first) are numbered 0 to 15, and bit n set means the fault of
 * type n + 1. Bits 12 to 15 carry no known fault. The fault check groups the types into its five
 * items: 11-12 controller, 9 communication, 3, 4 and 10 sensors, 1, 2 and 5 motors, 6-8 battery.
 */
public enum BluetoothErrorCode {
    LEFT_MOTOR(1, R.string.bt_error_left_motor),
    RIGHT_MOTOR(2, R.string.bt_error_right_motor),
    LEFT_HALL_SENSOR(3, R.string.bt_error_left_hall_sensor),
    RIGHT_HALL_SENSOR(4, R.string.bt_error_right_hall_sensor),
    MOTOR_STALL(5, R.string.bt_error_motor_stall),
    OVER_VOLTAGE(6, R.string.bt_error_over_voltage),
    LOW_POWER(7, R.string.bt_error_low_power),
    BATTERY_OVER_TEMPERATURE(8, R.string.bt_error_battery_over_temperature),
    COMMUNICATION(9, R.string.bt_error_communication),
    GYROSCOPE(10, R.string.bt_error_gyroscope),
    CONTROLLER_OVER_TEMPERATURE(11, R.string.bt_error_controller_over_temperature),
    CONTROLLER(12, R.string.bt_error_controller),
    UNKNOWN(0, R.string.bt_error_unknown);

    private final int type;
    private final int textId;

    BluetoothErrorCode(int type, int textId) {
        this.type = type;
        this.textId = textId;
    }

    /**
     * The fault of bit n of the error field; a bit with no known fault gives UNKNOWN.
     */
    public static BluetoothErrorCode fromBit(int bit) {
        for (BluetoothErrorCode code : values()) {
            if (code.type == bit + 1) {
                return code;
            }
        }
        return UNKNOWN;
    }

    public int getType() {
        return type;
    }

    public String getValue(Context context) {
        return context.getString(textId);
    }
}
