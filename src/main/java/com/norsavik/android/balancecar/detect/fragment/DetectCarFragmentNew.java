/*
 * Runs the car-scan screen: it turns Bluetooth on, lists nearby devices as they are found, and
 * lets the user pick one to connect to. initView attaches the adapter created in initData, so
 * initData has to run first for found devices to show. The start image toggles a scan through the
 * static BluetoothScanner, showing a ripple while scanning and a pulsing status text while idle.
 * The device list, selected device, data counter and GATT manager are package-visible state shared
 * with the item click listener, which starts a connection, and the GATT receiver, which reacts to
 * the result.
 */
package com.norsavik.android.balancecar.detect.fragment;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.classic.core.fragment.BaseFragment;
import com.classic.core.util.CollectionUtils;
import com.classic.core.util.ToastUtils;
import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.base.TActivity;
import com.norsavik.android.balancecar.common.bluetooth.BluetoothGattManager;
import com.norsavik.android.balancecar.common.bluetooth.BluetoothScanner;
import com.norsavik.android.balancecar.common.bluetooth.receiver.BluetoothReceiver;
import com.norsavik.android.balancecar.dao.CarInfoDao;
import com.norsavik.android.balancecar.detect.DetectCarAdapter;
import com.norsavik.android.balancecar.model.BleDevice;
import com.norsavik.android.balancecar.util.UiUtils;
import com.calnotra.qysw.uikit.ui.widget.SingleRippleView;

import java.util.ArrayList;
import java.util.List;

public class DetectCarFragmentNew extends BaseFragment implements BluetoothReceiver.DeviceFoundListener {

    private static final String TAG = DetectCarFragmentNew.class.getSimpleName();

    //用于Android中动画效果，主要是通过渐变实现透明度
    AlphaAnimation scanAnimation;

    private ImageView startImage;
    private TextView statusText;

    private SingleRippleView rippleView;
    //用于接受蓝牙设备扫描状态广播接收器(是否有扫描蓝牙设备)
    private BluetoothReceiver bluetoothReceiver;

    /**
     * Shared GATT manager; the item click listener calls connect on it with the chosen address.
     */
    BluetoothGattManager bluetoothConnectionManager;

    private ListView deviceList;
    /**
     * Backing list of the adapter; the click listener indexes it by row position, so it must stay
     * in step with the ListView rows.
     */
    List<BleDevice> devices;
    private DetectCarAdapter adapter;

    private CarInfoDao carInfoDao;

    //用户选中的设备对象
    BleDevice selectedDevice;

    /**
     * Zero until the first data broadcast; the GATT receiver saves the car only while this is 0
     * and then raises it.
     */
    int dataCount = 0;

    /**
     * Built at field initialisation, so it already exists when registerReceivers runs.
     */
    private BroadcastReceiver gattReceiver = new GattBroadcastReceiver(this);

    @Override
    public final void initData() {
        super.initData();

        BluetoothManager systemService = (BluetoothManager) CarApplication.getAppContext()
                .getSystemService(Context.BLUETOOTH_SERVICE);
        // The null check also stores the adapter in the static BluetoothScanner.adapter field; if
        // the service or adapter is missing, only a toast is shown.
        if (null != systemService && null != (BluetoothScanner.adapter = systemService.getAdapter())) {
            // enable() returns at once, and the radio turns on asynchronously.
            if (!BluetoothScanner.adapter.isEnabled()) {
                //主动调用这个方法启动蓝牙
                BluetoothScanner.adapter.enable();
            }
        } else {//支持不了蓝牙
            ToastUtils.show(CarApplication.getAppContext(),
                    CarApplication.getAppContext().getString(R.string.message_no_support_bluetooth));
        }

        this.carInfoDao = CarApplication.getDaoSession().carInfoDao;

        //接受蓝牙设备扫描状态广播接收器(是否有扫描蓝牙设备)
        this.bluetoothReceiver = new BluetoothReceiver(this);
        this.bluetoothConnectionManager = BluetoothGattManager.getInstance();

        this.devices = new ArrayList<>();
        // The adapter wraps this same list object, so changing devices and then calling
        // notifyDataSetChanged updates the ListView.
        this.adapter = new DetectCarAdapter(this.context, devices);
    }

    /**
     * 接收扫描到的蓝牙设备
     */
    @Override
    public final void onDeviceFound(BluetoothDevice device) {
        // Duplicates are detected with List.contains, which uses BleDevice equality; a device
        // already listed is ignored and no refresh happens.
        BleDevice bleDevice = new BleDevice(device.getName(),
                device.getAddress());
        bleDevice.setIsConnected(false);
        // The stored DEVICE_TYPE_* value is what the click listener later checks to refuse
        // classic-only devices.
        bleDevice.setType(device.getType());
        if (!devices.contains(bleDevice)) {
            devices.add(bleDevice);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void initView(View rootView) {
        super.initView(rootView);

        //开始扫描关联动画
        this.startImage = (ImageView) rootView.findViewById(R.id.detect_car_anim_ripple_start);
        this.startImage.setOnClickListener(this);
        //扫描文字
        this.statusText = (TextView) rootView.findViewById(R.id.detect_car_anim_text);
        //水波动画
        this.rippleView = (SingleRippleView) rootView.findViewById(R.id.detect_car_anim_ripple);

        // This check only warns; the start button repeats it and refuses to scan.
        if (!UiUtils.supportsBluetoothLe(this.context)) {
            ToastUtils.show(this.context, this.getString(R.string.message_no_support_bluetooth));
        }

        this.deviceList = (ListView) rootView.findViewById(R.id.detect_car_bluetooth_list);
        this.deviceList.setAdapter(this.adapter);
        this.deviceList.setOnItemClickListener(new DetectCarItemClickListener(this));
    }

    @Override
    public final void onScanFinished() {
        // The no-device toast appears only when a scan is still marked active and nothing has been
        // found yet.
        if (BluetoothScanner.isScanning() && CollectionUtils.isEmpty(devices)) {
            UiUtils.showCustomToast(this.context, this.getString(R.string.message_no_bluetooth));
        }
    }

    @Override
    public final void registerReceivers() {
        super.registerReceivers();
        // Both receivers are registered here and unregistered together below; the pair must stay
        // matched, because unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        this.context.registerReceiver(this.bluetoothReceiver, BluetoothReceiver.createIntentFilter());
        this.context.registerReceiver(this.gattReceiver, TActivity.createGattFilter());
    }

    @Override
    public final void unregisterReceivers() {
        super.unregisterReceivers();
        this.context.unregisterReceiver(this.bluetoothReceiver);
        this.context.unregisterReceiver(this.gattReceiver);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_detect_car_new;
    }

    private void showScanAnimation() {
        this.statusText.setVisibility(View.VISIBLE);
        if (this.scanAnimation == null) {
            // The animation fades from full opacity to 20% over 2 seconds and then back, repeating
            // for Integer.MAX_VALUE cycles, which in practice is endless.
            this.scanAnimation = new AlphaAnimation(1, 0.2f);
            this.scanAnimation.setDuration(2000);
            this.scanAnimation.setRepeatMode(Animation.REVERSE);
            this.scanAnimation.setRepeatCount(Integer.MAX_VALUE);
        }
        // A started animation is reset so that startAnimation replays it from the beginning rather
        // than mid-cycle.
        if (this.scanAnimation.hasStarted()) {
            this.scanAnimation.reset();
        }
        this.statusText.startAnimation(this.scanAnimation);
    }

    private void hideScanAnimation() {
        // The null guard lets this run before showScanAnimation has ever built the animation.
        if (scanAnimation != null && this.scanAnimation.hasStarted()) {
            this.scanAnimation.cancel();
            this.scanAnimation.reset();
        }
        this.statusText.clearAnimation();
        this.statusText.setVisibility(View.GONE);
    }

    private void stopRipple() {
        SingleRippleView rippleView = this.rippleView;
        //取消水波散播动画效果
        if (rippleView.rippleAnimator != null && rippleView.rippleAnimator.isRunning()) {
            rippleView.rippleAnimator.cancel();
        }
        // The running flag is cleared even when there was no animator to cancel.
        rippleView.running = false;
    }

    private void clearDevices() {
        // The list is refreshed only when something was actually removed.
        if (this.devices != null && this.devices.size() > 0) {
            this.devices.clear();
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.detect_car_anim_ripple_start:
                if (!UiUtils.supportsBluetoothLe(this.context)) {
                    //设备不支持蓝牙
                    ToastUtils.show(this.context, this.getString(R.string.message_no_support_bluetooth));
                    return;
                }
                // A tap during a scan stops it, stops the ripple and brings back the pulsing
                // status text.
                if (BluetoothScanner.isScanning()) {
                    BluetoothScanner.stopScan();
                    this.stopRipple();
                    this.showScanAnimation();
                } else {
                    // Otherwise a new scan starts: the ripple restarts from the beginning, old
                    // results are cleared so only devices from this scan appear, and the status
                    // text is hidden.
                    BluetoothScanner.startScan();
                    SingleRippleView rippleView = this.rippleView;
                    if (rippleView.rippleAnimator.isRunning()) {
                        rippleView.rippleAnimator.cancel();
                    }
                    rippleView.rippleAnimator.start();
                    rippleView.running = true;
                    this.clearDevices();
                    this.hideScanAnimation();
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the scan and resets the UI, so on return the list is empty and
        // onResume shows the status text again.
        BluetoothScanner.stopScan();
        this.stopRipple();
        this.clearDevices();
        this.hideScanAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.showScanAnimation();
    }
}
