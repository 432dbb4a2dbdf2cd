/*
 * Builds a four-entry settings grid for the connected car. initData creates the entries in fixed
 * order and takes the light entries' states from BleCommandManager at that moment. initView hands
 * the items list to a DeviceSettingAdapter and routes clicks to an ItemClickListener. That
 * listener reads this fragment's activity, ledStatus and disconnectDialog fields, so they are
 * state shared between the two.
 */
package com.norsavik.android.balancecar.device.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.classic.core.adapter.BaseListAdapter;
import com.classic.core.adapter.AdapterItem;
import com.classic.core.fragment.BaseFragment;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.common.bluetooth.data.BleCommandManager;
import com.norsavik.android.balancecar.device.DeviceItem;
import com.calnotra.qysw.uikit.ui.dialog.TipDialog;

import java.util.ArrayList;
import java.util.List;

public class DeviceSettingFragment extends BaseFragment {
    private static final String TAG = DeviceSettingFragment.class.getSimpleName();

    private String[] itemTitles;
    public List<DeviceItem> items = new ArrayList<>();
    private GridView settingGridView;
    public BaseListAdapter<DeviceItem> adapter;

    public int autoLedStatus = -1;//自动灯状态
    public int ledStatus = -1;//灯状态
    /**
     * Created by ItemClickListener on the first disconnect tap, then reused for later taps.
     */
    TipDialog disconnectDialog;//断开连接提示框

    @Override
    public final void initData() {
        super.initData();
        // Array order fixes grid positions: ItemClickListener switches on the same indices 0 to 3,
        // so reordering here must be matched there.
        itemTitles = new String[]{
                getString(R.string.device_setting_item1),
                getString(R.string.device_setting_item2),
                getString(R.string.device_setting_item3),
                getString(R.string.device_setting_item4)
        };

        BleCommandManager commandManager = BleCommandManager.getInstance();
        // With no manager both statuses stay -1, which the checks below treat like any non-zero
        // value.
        if (commandManager != null) {
            autoLedStatus = commandManager.getStatusAutoLed();
            ledStatus = commandManager.getStatusLed();
        }
        for (int i = 0; i < itemTitles.length; i++) {
            DeviceItem item = new DeviceItem();
            item.setText(itemTitles[i]);
            if (i == 0) {
                item.setResId(R.drawable.setting_detecting_bg);
            } else if (i == 1) {
                item.setResId(R.drawable.setting_breakcar_bg);
            } else if (i == 2) {
                item.setResId(R.drawable.setting_auto_led_bg);
                // Only 0 clears the auto-light selection; 1 or the unread -1 both mark it
                // selected.
                item.setSelected(autoLedStatus != 0);
            } else if (i == 3) {
                item.setResId(R.drawable.setting_open_led_bg);
                updateLedItem(item);
            }
            items.add(item);
        }
    }

    @Override
    public final void initView(View rootView) {
        super.initView(rootView);

        adapter = new DeviceSettingAdapter(this, items);
        settingGridView = (GridView) rootView.findViewById(R.id.device_setting_gv);
        // A transparent selector hides the grid's own press highlight; item state is shown through
        // the icon's selected flag instead.
        settingGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        settingGridView.setAdapter(adapter);
        settingGridView.setOnItemClickListener(new ItemClickListener(this));
    }

    /**
     * 更新开关灯选项
     */
    public final void updateLedItem(DeviceItem item) {
        // A null item is ignored. ledStatus 0 gives the open-light text and an unselected item;
        // any other value, such as 1 or -1, gives the close-light text and a selected item.
        if (null != item) {
            item.setText(ledStatus == 0 ?
                    getString(R.string.device_setting_led_open) :
                    getString(R.string.device_setting_led_close));
            item.setSelected(ledStatus != 0);
        }
    }

    /**
     * gridview渲染器
     */
    final class ItemDelegate implements AdapterItem<DeviceItem> {
        /**
         * Filled in initView and read by every bindData call, so initView must run first for each
         * delegate.
         */
        ItemViewHolder holder;

        @Override
        public final int getLayoutId() {
            return R.layout.item_device_setting;
        }

        @Override
        public final void initView(View convertView) {
            holder = new ItemViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.item_device_set_iv);
            holder.title = (TextView) convertView.findViewById(R.id.item_device_set_tv);
        }

        @Override
        public final void bindData(DeviceItem data, int position) {
            holder.icon.setImageResource(data.getResId());
            // Copies the item's selected flag onto the icon view.
            holder.icon.setSelected(data.isSelected());
            holder.title.setText(data.getText());
        }
    }

    private final class ItemViewHolder {
        ImageView icon;
        TextView title;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_device_setting;
    }

}
