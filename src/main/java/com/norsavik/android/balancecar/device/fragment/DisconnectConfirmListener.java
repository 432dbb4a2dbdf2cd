package com.norsavik.android.balancecar.device.fragment;

import android.app.Dialog;

import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.common.bluetooth.BluetoothGattManager;
import com.norsavik.android.balancecar.main.activity.MainActivity;
import com.norsavik.android.balancecar.util.UiUtils;
import com.calnotra.qysw.uikit.ui.dialog.TipDialog;

final class DisconnectConfirmListener implements TipDialog.OnConfirmListener {
        final ItemClickListener itemDelegate;

        DisconnectConfirmListener(ItemClickListener delegate) {
            itemDelegate = delegate;
        }

        @Override
        public void onConfirmClick(Dialog dialog) {
            MainActivity.start(itemDelegate.fragment.activity);
            UiUtils.showCustomToast(itemDelegate.fragment.activity, itemDelegate.fragment.getString(R.string.message_car_disconnect));
            BluetoothGattManager.getInstance().disconnect();
            itemDelegate.fragment.activity.finish();
        }
}
