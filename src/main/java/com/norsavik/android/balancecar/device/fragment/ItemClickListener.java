/*
 * Routes taps on the device settings grid by position: 0 opens FaultActivity, 1 asks to confirm a
 * disconnect, 2 and 3 send light commands over Bluetooth. All state it touches belongs to the
 * owning fragment.
 */
package com.norsavik.android.balancecar.device.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.common.bluetooth.BluetoothCommands;
import com.norsavik.android.balancecar.user.activity.FaultActivity;
import com.calnotra.qysw.uikit.ui.dialog.TipDialog;

/**
 * gridview点击事件
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
    final DeviceSettingFragment fragment;

    ItemClickListener(DeviceSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions outside 0 to 3 fall through and do nothing.
        switch (position) {
            case 0://检测故障码
                fragment.activity.startActivity(new Intent(fragment.activity, FaultActivity.class));
                break;

            case 1://断开连接
                // The dialog is built once per fragment and only shown again on later taps.
                if (fragment.disconnectDialog == null) {
                    fragment.disconnectDialog = new TipDialog(fragment.activity);
                    fragment.disconnectDialog.setMessage(fragment.getString(R.string.message_ensure_to_disconnect));
                    fragment.disconnectDialog.clickListener = new DisconnectConfirmListener(this);
                }
                fragment.disconnectDialog.show();
                break;

            case 2:
                BluetoothCommands.sendLightSetting(0);
                break;

            case 3:
                // Uses ledStatus as it stands at tap time: 0 sends 1, and any other value,
                // including -1, sends 2.
                BluetoothCommands.sendLightSetting(fragment.ledStatus == 0 ? 1 : 2); // 切换开关灯
                break;
        }
    }
}
