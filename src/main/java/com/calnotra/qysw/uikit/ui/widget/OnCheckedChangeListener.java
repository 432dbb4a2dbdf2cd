/*
 * Callback that receives a switch's new checked state after it changes.
 */
package com.calnotra.qysw.uikit.ui.widget;

public interface OnCheckedChangeListener
{
    void onCheckedChanged(final boolean isChecked);
}
