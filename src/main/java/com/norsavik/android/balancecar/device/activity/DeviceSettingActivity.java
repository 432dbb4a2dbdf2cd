/*
 * Hosts the device settings fragment and keeps two of its rows in step with status decoded from
 * the car. start opens the screen single-top, and initData creates the fragment with the launching
 * intent's extras and adds it. The title bar's back icon or back layout finishes the screen. When
 * decodeErrors receives a BleCommandManager, the auto-light and light states are compared with the
 * fragment's cached values, and only changed ones update their row and refresh the list.
 */
package com.norsavik.android.balancecar.device.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.base.TActivity;
import com.norsavik.android.balancecar.common.bluetooth.data.BleCommandManager;
import com.norsavik.android.balancecar.device.fragment.DeviceSettingFragment;

/**
 * 车辆设置页面
 */
public class DeviceSettingActivity extends TActivity {

    private ImageView backImage;
    private TextView titleView;
    private LinearLayout backLayout;
    private DeviceSettingFragment settingFragment;

    public static void start(Activity activity) {
        if (null != activity) {
            Intent intent = new Intent(activity, DeviceSettingActivity.class);
            // SINGLE_TOP reuses an instance already at the top of the task instead of stacking a
            // second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
    }

    @Override
    public final void initData() {
        super.initData();
        this.settingFragment = new DeviceSettingFragment();
        // start() adds no extras, so when launched that way the fragment gets null arguments.
        this.settingFragment.setArguments(this.getIntent().getExtras());
        addFragment(R.id.fragment_device_layut, this.settingFragment);
    }

    @Override
    public final void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            // Both the back layout and its icon finish the screen.
            case R.id.common_title_new_back_llay:
            case R.id.common_title_new_back_iv:
                finish();
                break;
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_device_setting;
    }

    @Override
    protected final void decodeErrors(BleCommandManager bleCommandManager) {
        // Before initData runs the fragment is null, and status updates are dropped.
        if (null != this.settingFragment) {
            DeviceSettingFragment fragment = this.settingFragment;
            if (bleCommandManager != null) {
                //同步自动灯光开关状态
                if (fragment.autoLedStatus != bleCommandManager.getStatusAutoLed()) {
                    fragment.autoLedStatus = bleCommandManager.getStatusAutoLed();
                    fragment.items.get(2).setSelected(fragment.autoLedStatus != 0);
                    fragment.adapter.notifyDataSetChanged();
                }
                //同步灯光状态
                if (fragment.ledStatus != bleCommandManager.getStatusLed()) {
                    fragment.ledStatus = bleCommandManager.getStatusLed();
                    fragment.updateLedItem(fragment.items.get(3));
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public final void initView() {
        super.initView();
        this.titleView = (TextView) this.findViewById(R.id.common_title_new_title);
        this.backImage = (ImageView) this.findViewById(R.id.common_title_new_back_iv);


        this.titleView.setText(R.string.device_setting_title);

        this.backLayout = (LinearLayout) this.findViewById(R.id.common_title_new_back_llay);
        this.backLayout.setVisibility(View.VISIBLE);
        this.backLayout.setOnClickListener(this);

        this.backImage.setVisibility(View.VISIBLE);
        this.backImage.setOnClickListener(this);
    }



}
