/*
 * Confirming the disconnect dialog opens MainActivity, shows a disconnect toast, drops the
 * Bluetooth GATT connection and finishes the hosting activity, reaching the fragment through the
 * ItemClickListener that created this listener.
 */
package com.norsavik.android.balancecar.device.fragment;

import android.app.Dialog;

import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.common.bluetooth.BluetoothGattManager;
import com.norsavik.android.balancecar.main.activity.MainActivity;
import com.norsavik.android.balancecar.util.UiUtils;
import com.calnotra.qysw.uikit.ui.dialog.TipDialog;

final class DisconnectConfirmListener implements TipDialog.OnConfirmListener {
        final ItemClickListener clickListener;

        DisconnectConfirmListener(ItemClickListener listener) {
            clickListener = listener;
        }

        @Override
        public void onConfirmClick(Dialog dialog) {
            // MainActivity is started before finish, so closing this activity leaves the user
            // there.
            MainActivity.start(clickListener.fragment.activity);
            UiUtils.showCustomToast(clickListener.fragment.activity, clickListener.fragment.getString(R.string.message_car_disconnect));
            BluetoothGattManager.getInstance().disconnect();
            clickListener.fragment.activity.finish();
        }
}
