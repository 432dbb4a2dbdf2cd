/*
 * Confirm handler for the disconnect dialog. It closes the Bluetooth GATT connection, opens
 * MainActivity, and then finishes the driver screen through the activity's context field.
 */
package com.norsavik.android.balancecar.main.activity;

import android.app.Dialog;

import com.norsavik.android.balancecar.common.bluetooth.BluetoothGattManager;
import com.calnotra.qysw.uikit.ui.dialog.TipDialog;

final class DisconnectDialogListener implements TipDialog.OnConfirmListener {

    final CarDriverActivity activity;

    DisconnectDialogListener(CarDriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirmClick(Dialog dialog) {

        BluetoothGattManager.getInstance().disconnect();
        MainActivity.start(this.activity.context);
        // finish() runs after MainActivity has started, so the driver screen is removed rather
        // than left behind the new screen.
        this.activity.context.finish();
    }
}
