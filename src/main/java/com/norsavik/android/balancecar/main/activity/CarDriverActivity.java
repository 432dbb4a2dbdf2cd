/*
 * Driving screen for a connected balance car: status packets delivered to decodeErrors become the
 * speed arc, battery level, selected speed stall and lock switch, while switchStall and
 * onLockSwitchChanged send stall and lock requests over Bluetooth. Locking and unlocking go
 * through a password dialog whose confirm handler either sends the lock parameter at once or first
 * checks the number against the stored lock password. When locking, the last ride record kept from
 * the packets gets an average and top speed and is saved. On start the user's car list is merged
 * from the server into the local CarInfo table when a network is available, and the current car
 * row is then loaded from that table.
 */
package com.norsavik.android.balancecar.main.activity;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.classic.core.activity.ActivityStack;
import com.classic.core.util.CollectionUtils;
import com.classic.core.util.NetworkUtils;
import com.classic.core.util.NumberUtils;
import com.classic.core.util.ScreenUtils;
import com.classic.core.util.StringUtils;
import com.classic.core.util.ToastUtils;
import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.SessionState;
import com.norsavik.android.balancecar.common.bluetooth.BluetoothCommands;
import com.norsavik.android.balancecar.common.bluetooth.BluetoothGattManager;
import com.norsavik.android.balancecar.common.bluetooth.data.BatteryManager;
import com.norsavik.android.balancecar.common.bluetooth.data.BleCommandManager;
import com.norsavik.android.balancecar.common.bluetooth.data.CarConnectionState;
import com.norsavik.android.balancecar.dao.CarInfoDao;
import com.norsavik.android.balancecar.api.JsonCallback;
import com.norsavik.android.balancecar.api.ServerApi;
import com.norsavik.android.balancecar.model.BleDevice;
import com.norsavik.android.balancecar.model.CarInfo;
import com.calnotra.qysw.uikit.ui.dialog.TipDialog;
import com.calnotra.qysw.uikit.ui.widget.BatterView;
import com.calnotra.qysw.uikit.ui.widget.ColorArcProgressBar;
import com.calnotra.qysw.uikit.ui.widget.MySwitchButton;

import java.lang.reflect.Type;
import java.util.List;

public class CarDriverActivity extends NewPersonalDrawerBaseActivity {
    private ColorArcProgressBar speedArcBar;
    private BatterView batteryView;
    private Button speedOneText;
    private ImageView speedOneIcon;
    private LinearLayout speedOneLayout;
    private Button speedTwoText;
    private ImageView speedTwoIcon;
    private LinearLayout speedTwoLayout;
    private Button speedThreeText;
    private ImageView speedThreeIcon;
    private LinearLayout speedThreeLayout;
    MySwitchButton lockSwitch;
    private RelativeLayout titleLayout;
    private LinearLayout slideUpLayout;
    private TextView slideUpText;
    LinearLayout carInfoContent;
    /**
     * Latest status packet; null until the first one arrives, and onLockSwitchChanged refuses lock
     * changes until then.
     */
    BleCommandManager currentStatus;
    /**
     * Last packet whose ride time was nonzero; sendLockCommand completes and saves it when
     * locking, then clears it.
     */
    private BleCommandManager lastRideRecord;
    CarInfoPopup infoPopup;
    private TipDialog loadingDialog;
    private LockCarDialog lockCarDialog;
    BleDevice carDetails;
    CarInfo currentCar;
    CarInfoDao carInfoDao;
    /**
     * Mirrors the car's lock bit from each packet; while true, switchStall sends nothing.
     */
    boolean locked = false;
    /**
     * Battery shown on a 0 to 10 scale, kept from the last packet that had a usable voltage range.
     */
    private int batteryLevel = 0;
    /**
     * 1 to 3 for the three speed buttons; stays 0 until a known stall code arrives.
     */
    private int stallLevel = 0;
    /**
     * Highest raw speed seen since the last saved ride; reset to 0 once a ride is saved.
     */
    private double maxSpeed = 0.0D;
    /**
     * True between onResume and onPause; decides whether a disconnect shows a dialog or closes the
     * screen.
     */
    private boolean resumed = true;
    /**
     * Picks the lock parameter: true sends '1' and saves the ride, false sends '0'.
     */
    boolean driving = false;
    /**
     * Time of the previous back press, used for the two-second exit window in onKeyDown.
     */
    private long lastBackPressTime = 0L;

    public CarDriverActivity() {
    }

    /**
     * The dialog is built once and reused; lockMode 1 means lock and 2 means unlock, and the
     * confirm handler gets it back to choose its path.
     */
    private void showPwdDialog(int lockMode) {
        if(this.lockCarDialog == null) {
            this.lockCarDialog = new LockCarDialog(this.context, new PasswordDialogListener());
        }

        this.lockCarDialog.lockMode = lockMode;
        this.lockCarDialog.show();
    }

    /**
     * The car goes in as the serializable extra carDetails, which initData reads back; a null
     * activity does nothing.
     */
    public static void launch(Activity activity, BleDevice carDetails) {
        if(activity != null) {
            Intent intent = new Intent(activity, CarDriverActivity.class);
            intent.putExtra("carDetails", carDetails);
            activity.startActivity(intent);
        }
    }

    /**
     * Stall changes are dropped while the car is locked.
     */
    void switchStall(int stall) {
        if(!this.locked) {
            BluetoothCommands.sendSpeedSetting(stall);
        }
    }

    /**
     * Needs a status packet whose statusOff is not 1; otherwise a notice is shown and the switch
     * is set back to checked.
     */
    void onLockSwitchChanged(boolean lock) {
        if(this.currentStatus != null && this.currentStatus.getStatusOff() != 1) {
            // Locking sets both flags before the dialog opens, so sendLockCommand sends '1' and
            // saves the ride; unlocking clears them and first queries the car's lock state.
            if(lock) {
                this.driving = true;
                this.locked = true;
                this.showPwdDialog(1);
            } else {
                this.driving = false;
                this.locked = false;
                // a car stored as locked is unlocked the same way: its password is asked and checked
                BluetoothCommands.sendLockQuery();
                this.showPwdDialog(2);
            }
        } else {
            ToastUtils.show(this.context, this.getString(R.string.message_is_driver));
            this.lockSwitch.setChecked(true);
        }
    }

    /**
     * Sends the lock parameter with the password, then, only when locking, completes the ride.
     * Example: 125 from getCurrentMiles gives 12.5, a ride time of 1800 seconds gives 0.5 hours,
     * and the average is 12.5 / 0.5 = 25.0. A zero ride time skips both speeds, but the record is
     * still saved.
     */
    private void sendLockCommand(String pwd) {
        BluetoothCommands.sendParameter(this.driving?'1':'0', pwd);
        if(this.driving && this.lastRideRecord != null) {
            if(this.lastRideRecord.getCurrentRideTime() != 0) {
                double miles = this.lastRideRecord.getCurrentMiles() * 0.1D;
                double hours = NumberUtils.divide(this.lastRideRecord.getCurrentRideTime(), 3600, 6).doubleValue();
                double avgSpeed = NumberUtils.divide(miles, hours, 2).doubleValue();
                this.lastRideRecord.setDriveAvgSpeed(avgSpeed);
                this.lastRideRecord.setDriveMaxSpeed(this.maxSpeed);
            }

            // Saved as a driving record and with the car, then cleared along with the top speed so
            // the next ride starts fresh.
            BluetoothCommands.saveDrivingRecord(this.context, this.lastRideRecord);
            BluetoothCommands.saveCarAndRide(this.context, this.carDetails, this.lastRideRecord, false);
            this.lastRideRecord = null;
            this.maxSpeed = 0.0D;
        }

    }

    /**
     * The popup is built once with the current packet; later packets refresh it through
     * decodeErrors while it shows.
     */
    void showInfoPopup() {
        if(this.infoPopup == null) {
            // Example: a 1920 pixel screen with a 72 pixel status bar at density 3, where 48dp is
            // 144 px, gives a 1704 pixel popup.
            WindowManager windowManager = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            // screen height minus the status bar and a 48dp bar
            int popupHeight = metrics.heightPixels - ScreenUtils.getStatusBarHeight(this.context)
                    - (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48.0F, this.context.getResources().getDisplayMetrics());
            this.infoPopup = new CarInfoPopup(this);
            this.infoPopup.bindData(this.currentStatus);
            this.infoPopup.setAnimationStyle(R.style.popupWindow_bottom_fade);
            this.infoPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.infoPopup.setHeight(popupHeight);
            this.infoPopup.setOutsideTouchable(false);
            this.infoPopup.setBackgroundDrawable(null);
        }

        // Each call anchors it at the bottom and swaps the settings view for the car info view;
        // hidePopup reverses this.
        this.infoPopup.showAtLocation(this.carInfoContent, Gravity.BOTTOM, 0, 0);
        this.setSettingVisible(false);
        this.setCarInfoVisible(true);
    }

    private void loadCarInfo() {
        // Matches the signed-in user's account and the connected car's serial number; currentCar
        // stays null when no row matches, which the unlock path checks.
        this.currentCar = this.carInfoDao.queryBuilder().where(CarInfoDao.Properties.userAccount.eq(SessionState.getUser().getUserAccount()), CarInfoDao.Properties.carNo.eq(CarConnectionState.getInstance().getCarSerialNumber())).unique();
    }

    /**
     * Acts only when the popup is showing, so the drawer, settings and close overrides can call it
     * at any time.
     */
    private void hidePopup() {
        if(this.infoPopup != null && this.infoPopup.isShowing()) {
            this.infoPopup.dismiss();
            this.setSettingVisible(true);
            this.setCarInfoVisible(false);
        }

    }

    /**
     * Outside touches can't close it; it carries both the speed-limit notice and the disconnect
     * notice.
     */
    private void initLoadingDialog() {
        if(this.loadingDialog == null) {
            this.loadingDialog = new TipDialog(this.context);
            this.loadingDialog.build();
            this.loadingDialog.setCanceledOnTouchOutside(false);
        }

    }

    @Override
    public final void initData() {
        super.initData();
        this.carInfoDao = CarApplication.getDaoSession().carInfoDao;
        // carDetails is only set when launch supplied extras.
        if(this.getIntent().getExtras() != null) {
            this.carDetails = (BleDevice)this.getIntent().getSerializableExtra("carDetails");
        }

        this.initLoadingDialog();
        BatteryManager battery = BatteryManager.getInstance();
        // indexOf('1') == 1 holds when the first '1' is the second character: "01" shows the
        // speed-limit notice, while "11" or "00" do not.
        if(battery != null && !StringUtils.isBlank(battery.getStatus()) && battery.getStatus().indexOf('1') == 1) {
            this.loadingDialog.setMessage(this.getString(R.string.message_speed_limit));
            this.loadingDialog.show();
        }

        // With a network the server list is merged before loading; without one the local row is
        // loaded as it is.
        if(NetworkUtils.isNetworkAvailable(this.context)) {
            ServerApi.getUserCars(this, new CarInfoSyncCallback());
        } else {
            this.loadCarInfo();
        }

    }

    @Override
    protected final void onDrawerReady(LinearLayout drawer) {
        drawer.setBackgroundResource(R.mipmap.common_black_bg);
    }

    @Override
    protected final void decodeErrors(BleCommandManager commanderBean) {
        // Every packet becomes current, but only one with a nonzero ride time replaces
        // lastRideRecord.
        this.currentStatus = commanderBean;
        if(commanderBean.getCurrentRideTime() != 0) {
            this.lastRideRecord = commanderBean;
        }

        if(this.currentStatus != null) {
            // A new top speed is also written to the shared BleCommandManager instance.
            if(this.maxSpeed < this.currentStatus.getCurrentSpeed()) {
                this.maxSpeed = this.currentStatus.getCurrentSpeed();
                BleCommandManager.getInstance().setDriveMaxSpeed(this.maxSpeed);
            }

            // Raw speed is in tenths: 253 shows as 25.3 on an arc whose maximum is 40.
            this.speedArcBar.setCurrentValues((float)(this.currentStatus.getCurrentSpeed() * 0.1D));
            BatteryManager battery = BatteryManager.getInstance();
            // A zero voltage range is skipped, so nothing is divided by zero and the previous
            // battery level stays.
            if(battery.getMaxVoltage() - battery.getMinVoltage() != 0) {
                // Example: raw voltage 540 is 54.0; with min 42 and max 54.6 the ratio is 12 /
                // 12.6, about 0.95, and the level becomes (int) 9.5 = 9.
                double ratio = NumberUtils.divide(this.currentStatus.getCurrentVoltage() * 0.1D - battery.getMinVoltage(), battery.getMaxVoltage() - battery.getMinVoltage(), 2).doubleValue();
                // A ratio of 0.2 or less opens the low-power dialog unless it has already been
                // shown.
                if(10.0D * ratio <= 2.0D && !this.lowPowerShown) {
                    this.showLowPowerDialog();
                }

                this.batteryLevel = (int)(10.0D * ratio);
            }

            this.batteryView.level = this.batteryLevel;
            // Codes 001, 010 and 011 map to buttons 1 to 3; any other code keeps the previous
            // level.
            if(this.currentStatus.getStatusStall().equals("001")) {
                this.stallLevel = 1;
            } else if(this.currentStatus.getStatusStall().equals("010")) {
                this.stallLevel = 2;
            } else if(this.currentStatus.getStatusStall().equals("011")) {
                this.stallLevel = 3;
            }

            // One button pair is selected, or none while stallLevel is still 0.
            this.speedOneText.setSelected(this.stallLevel == 1);
            this.speedOneIcon.setSelected(this.stallLevel == 1);
            this.speedTwoText.setSelected(this.stallLevel == 2);
            this.speedTwoIcon.setSelected(this.stallLevel == 2);
            this.speedThreeText.setSelected(this.stallLevel == 3);
            this.speedThreeIcon.setSelected(this.stallLevel == 3);
            // Any nonzero lock bit counts as locked; the battery view is hidden and the switch
            // follows the car.
            this.locked = this.currentStatus.getStatusLock() != 0;
            this.speedArcBar.locked = this.locked;
            this.batteryView.setVisibility(this.locked?View.GONE:View.VISIBLE);
            this.lockSwitch.setChecked(this.locked);
            // An open info popup is rebound to every packet.
            if(this.infoPopup != null && this.infoPopup.isShowing()) {
                this.infoPopup.bindData(this.currentStatus);
            }
        }

    }

    @Override
    public final void initView() {
        BluetoothDevice device = null;
        super.initView();
        this.setSettingVisible(true);
        this.showSubtitle();
        this.detectCarTitleIcon.setVisibility(View.VISIBLE);
        // The subtitle shows the first connected GATT device's name, or is empty when there is no
        // GATT connection or no connected device.
        BluetoothGattManager bluetoothGatt = BluetoothGattManager.getInstance();
        if(BluetoothGattManager.bluetoothManager != null && bluetoothGatt.gatt != null) {
            List<BluetoothDevice> connectedDevices = BluetoothGattManager.bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
            if(!CollectionUtils.isEmpty(connectedDevices)) {
                device = connectedDevices.get(0);
            }
        }

        this.subtitleView.setText(device == null?"":device.getName());
        this.speedArcBar = (ColorArcProgressBar)this.findViewById(R.id.bar);
        this.speedArcBar.maxSpeed = 40.0F;
        this.batteryView = (BatterView)this.findViewById(R.id.battery_view);
        this.speedOneLayout = (LinearLayout)this.findViewById(R.id.speed_one_llay);
        this.speedOneIcon = (ImageView)this.findViewById(R.id.speed_one_custom);
        this.speedOneText = (Button)this.findViewById(R.id.speed_one_tv);
        this.speedTwoLayout = (LinearLayout)this.findViewById(R.id.speed_two_llay);
        this.speedTwoIcon = (ImageView)this.findViewById(R.id.speed_two_custom);
        this.speedTwoText = (Button)this.findViewById(R.id.speed_two_tv);
        this.speedThreeLayout = (LinearLayout)this.findViewById(R.id.speed_three_llay);
        this.speedThreeIcon = (ImageView)this.findViewById(R.id.speed_three_custom);
        this.speedThreeText = (Button)this.findViewById(R.id.speed_three_tv);
        this.lockSwitch = (MySwitchButton)this.findViewById(R.id.my_switch_btn);
        this.lockSwitch.setImageResources(R.mipmap.switch_bg, R.mipmap.switch_bg, R.mipmap.locked_to_unlock,
                R.mipmap.unlock_to_locked, R.mipmap.locked_to_unlock);
        this.titleLayout = (RelativeLayout)this.findViewById(R.id.car_driver_title_raly);
        this.slideUpLayout = (LinearLayout)this.findViewById(R.id.slide_up_llay);
        this.carInfoContent = (LinearLayout)this.findViewById(R.id.car_info_content);
        this.slideUpText = (TextView)this.findViewById(R.id.slide_up_text);
        this.slideUpText.setVisibility(View.VISIBLE);
        this.speedOneText.setOnClickListener(new SpeedOneClickListener(this));
        this.speedTwoText.setOnClickListener(new SpeedTwoClickListener(this));
        this.speedThreeText.setOnClickListener(new SpeedThreeClickListener(this));
        this.lockSwitch.listeners.add(new SlideChangeListener(this));
        this.slideUpText.setOnClickListener(new InfoPopupClickListener(this));
    }

    @Override
    protected final void showDisconnectNotice() {
        // While resumed, a dialog with DisconnectDialogListener is shown; in the background,
        // disconnectShown is reset, the connection is closed and the screen finishes at once.
        if(this.resumed) {
            if(this.loadingDialog == null) {
                this.initLoadingDialog();
            }

            this.loadingDialog.setMessage(this.getString(R.string.message_car_disconnect));
            this.loadingDialog.clickListener = new DisconnectDialogListener(this);
            this.loadingDialog.show();
        } else {
            this.disconnectShown = false;
            BluetoothGattManager.getInstance().disconnect();
            this.finish();
        }

    }

    @Override
    protected final View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_car_driver, null);
    }

    @Override
    protected final String getTitleText() {
        return "";
    }

    @Override
    protected final void closeCarInfo() {
        this.hidePopup();
    }

    @Override
    protected final void openDrawer() {
        super.openDrawer();
        this.hidePopup();
    }

    @Override
    protected final void openSettings() {
        super.openSettings();
        this.hidePopup();
    }

    /**
     * Back needs two presses within 2000 ms. Presses at 0 and 1500 ms log out, finish every
     * activity on the stack and end the process; at 0 and 2500 ms the second press only shows the
     * hint again and restarts the window. Other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            long now = System.currentTimeMillis();
            if(now - this.lastBackPressTime > 2000L) {
                this.lastBackPressTime = now;
                ToastUtils.show(this.context, this.getString(R.string.message_double_click_back));
            } else {
                CarApplication.logout();
                ActivityStack.finishAll();

                // The process exits with 0 normally, or with -1 if releasing the stack throws.
                try {
                    ActivityStack.releaseAll();
                    Runtime.getRuntime().exit(0);
                } catch (Exception e) {
                    Runtime.getRuntime().exit(-1);
                }
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read by showDisconnectNotice to pick the background path.
        this.resumed = false;
        this.disconnectShown = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.resumed = true;
        // Set back on resume so a disconnect is handled with the dialog again.
        this.disconnectShown = true;
    }

    /**
     * Every outcome ends in loadCarInfo, so the local row is read whether or not the sync worked.
     */
    final class CarInfoSyncCallback extends JsonCallback {
        CarInfoSyncCallback() {
        }

        @Override
        public final void onHttpError(int errorCode) {
            CarDriverActivity.this.loadCarInfo();
        }

        @Override
        public final void onError(int errorCode, String errorMessage) {
            CarDriverActivity.this.loadCarInfo();
        }

        /**
         * Server cars missing locally are inserted marked as synced; known ones take the server's
         * drive count, mileage and lock flag, and then currentCar is loaded.
         */
        @Override
        public final void onSuccess(Object data) {
            List carInfos = (List)data;
            if(CollectionUtils.isEmpty(carInfos)) {
                CarDriverActivity.this.loadCarInfo();
            } else {
                for (CarInfo carInfo : (List<CarInfo>) carInfos) {
                    CarInfo carInfoFromDb = CarDriverActivity.this.carInfoDao.queryBuilder().where(CarInfoDao.Properties.userAccount.eq(SessionState.getUser().getUserAccount()), CarInfoDao.Properties.carNo.eq(carInfo.getCarNo())).unique();
                    if(carInfoFromDb == null) {
                        carInfo.setHasSync(true);
                        CarDriverActivity.this.carInfoDao.insert(carInfo);
                    } else {
                        carInfoFromDb.setCarDriveTimes(carInfo.getCarDriveTimes());
                        carInfoFromDb.setCarMileage(carInfo.getCarMileage());
                        carInfoFromDb.setIslocked(carInfo.getIslocked());
                        CarDriverActivity.this.carInfoDao.update(carInfoFromDb);
                    }
                }

                CarDriverActivity.this.loadCarInfo();
            }

        }

        /**
         * Gives the parser the type to build from the response data.
         */
        @Override
        public final Type getDataType() {
            return (new CarDriverTypeToken(this)).getType();
        }
    }

    /**
     * Handles both dialog buttons, and each one hides the dialog first.
     */
    private final class PasswordDialogListener implements LockCarCallback {
        private PasswordDialogListener() {
        }

        @Override
        public final void onCancel() {
            CarDriverActivity.this.lockCarDialog.hide();
        }

        @Override
        public final void onConfirm(int lockMode, String pwd) {
            CarDriverActivity.this.lockCarDialog.hide();
            // Mode 1 sends the lock command without checking the password.
            if(lockMode == 1) {
                CarDriverActivity.this.sendLockCommand(pwd);
            } else if(lockMode == 2) {
                // The entry is compared as a number with the car's lock password from
                // BatteryManager, so "0123" matches 123; a mismatch only shows an error toast.
                int lockedPwd = Integer.parseInt(pwd);
                int localLockPwd = BatteryManager.getInstance().getLockCarPwd();
                if(localLockPwd == lockedPwd) {
                    CarDriverActivity.this.sendLockCommand(pwd);
                    // The local row is changed only when one was found and it is marked locked.
                    if(CarDriverActivity.this.currentCar != null && CarDriverActivity.this.currentCar.getIslocked() == 1) {
                        // car was stored as locked: the record is unlocked with it
                        BluetoothCommands.saveCarAndRide(CarDriverActivity.this.context, CarDriverActivity.this.carDetails, BleCommandManager.getInstance(), true);
                        CarDriverActivity.this.currentCar.setIslocked(0);
                        CarDriverActivity.this.carInfoDao.update(CarDriverActivity.this.currentCar);
                    }
                } else {
                    ToastUtils.show(CarDriverActivity.this.context, CarDriverActivity.this.getString(R.string.message_pwd_error));
                }
            }

        }
    }
}
