/*
 * Plain serializable record for one row of the device settings list, holding a resource id,
 * display text and a selected flag, all set through setters after construction.
 */
package com.norsavik.android.balancecar.device;

import java.io.Serializable;

/**
 * 设备设置列表的单个Item
 *
 */
public final class DeviceItem implements Serializable {
    private int resId;
    private String text;
    private boolean isSelected;

    public final int getResId() {
        return this.resId;
    }

    public final String getText() {
        return this.text;
    }

    public final boolean isSelected() {
        return this.isSelected;
    }

    public final void setResId(int resId) {
        this.resId = resId;
    }

    public final void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public final void setText(String text) {
        this.text = text;
    }
}
