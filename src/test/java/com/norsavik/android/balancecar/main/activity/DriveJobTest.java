/*
 * Exercises the driving screen against FakeCar and the local server. It covers the dashboard and
 * ride popup converting the car's raw status, speed levels, a lock set by the car, low battery and
 * disconnect. It also covers locking and unlocking with a four-digit password, storing and
 * uploading rides, and offline behaviour. setUp starts the server, installs the car and signs a
 * fresh account into home, and each test reaches CarDriverActivity through ConnectJobTest.connect.
 * The car's public fields are both status the app reads and results the tests check, such as
 * locked, password and level. Effects that depend on the next status or on the server are awaited;
 * immediate asserts mark synchronous effects.
 */
package com.norsavik.android.balancecar.main.activity;

import static com.norsavik.android.balancecar.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.calnotra.qysw.uikit.ui.widget.BatterView;
import com.calnotra.qysw.uikit.ui.widget.ColorArcProgressBar;
import com.calnotra.qysw.uikit.ui.widget.MySwitchButton;
import com.norsavik.android.balancecar.AppHost;
import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.SessionState;
import com.norsavik.android.balancecar.api.ServerApi;
import com.norsavik.android.balancecar.common.bluetooth.BluetoothGattManager;
import com.norsavik.android.balancecar.common.bluetooth.BluetoothLeService;
import com.norsavik.android.balancecar.common.bluetooth.data.BatteryManager;
import com.norsavik.android.balancecar.dao.CarInfoDao;
import com.norsavik.android.balancecar.dao.DrivingRecordInfoDao;
import com.norsavik.android.balancecar.detect.fragment.ConnectJobTest;
import com.norsavik.android.balancecar.login.activity.NewLoginActivity;
import com.norsavik.android.balancecar.model.CarInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import carserver.CarServer;
import carstub.FakeCar;

/** Jobs 8, 9, 10 and 13 on the driving screen, reached from the home screen by scanning and tapping the car. */
@RunWith(RobolectricTestRunner.class)
public class DriveJobTest {

    /**
     * Tables of the app's shared DAO session, used to inspect the stored cars and ride records.
     */
    private final CarInfoDao cars = CarApplication.getDaoSession().carInfoDao;
    private final DrivingRecordInfoDao records = CarApplication.getDaoSession().drivingRecordInfoDao;
    /**
     * The nanosecond suffix gives each test instance its own account, so lookups scoped to the
     * account do not pick up rows stored under earlier accounts.
     */
    private final String account = "drive" + System.nanoTime() + "@mail.example";
    private CarServer server;
    private FakeCar car;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(0);
        car = FakeCar.install();
        home = ConnectJobTest.home(server, account);
    }

    @After
    public void tearDown() {
        // Disconnects the shared GATT manager before stopping the server, so a connection from
        // this test does not stay on the singleton for the next one.
        BluetoothGattManager.getInstance().disconnect();
        server.stop();
    }

    /** Slides the lock switch to its locked (right) or unlocked (left) end, as a finger would. */
    private static void slide(CarDriverActivity driver, boolean lock) {
        MySwitchButton button = driver.findViewById(R.id.my_switch_btn);
        long now = SystemClock.uptimeMillis();
        // Press at one end and release at the other, both stamped with the same time. Locking
        // presses at x 0 and releases at the button's width; unlocking does the reverse.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, lock ? 0 : button.width, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, lock ? button.width : 0, 0, 0));
    }

    /** Types four digits into the password dialog, which submits them when full. */
    private static void typePassword(String password) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.lock_car_dialog_pwd2)).setText(password);
    }

    @Test
    public void dashboardAndRideInfoFollowTheCarsStatusAndItsDisconnect() throws Exception {
        // Raw values the screen converts: speed 123 reads 12.3 on the dashboard, ride time 1800
        // seconds shows 0.50 h and distance 60 shows 6.0 km. 6.0 km over 0.5 h gives the 12.0 km/h
        // average.
        car.speed = 123;
        car.rideTime = 1800;
        car.rideDistance = 60;
        // The test expects voltage 370 to give battery level 5 and 58.3% remaining.
        car.voltage = 370;
        CarDriverActivity driver = ConnectJobTest.connect(home, car);
        ColorArcProgressBar dashboard = driver.findViewById(R.id.bar);
        BatterView battery = driver.findViewById(R.id.battery_view);
        assertEquals(12.3f, dashboard.currentValue, 0.01f);
        assertEquals(5, battery.level);
        // Tapping the slide-up text opens the ride info popup, which is held in the activity's
        // infoPopup field.
        driver.findViewById(R.id.slide_up_text).performClick();
        View info = driver.infoPopup.getContentView();
        assertTrue(driver.infoPopup.isShowing());
        assertEquals("0.50 h", text(info, R.id.this_driver_time));
        assertEquals("6.0 km", text(info, R.id.this_driver_discont));
        assertEquals("12.0 km/h", text(info, R.id.this_driver_speed));
        assertEquals("58.3%", text(info, R.id.residue_power_percent));
        assertEquals("123.4km", text(info, R.id.residue_total_mileage));
        // The open popup follows the status; a speed button sends its level
        car.rideTime = 3600;
        car.rideDistance = 150;
        car.voltage = 402;
        AppHost.await(() -> text(info, R.id.this_driver_time).equals("1.00 h"));
        assertEquals("15.0 km/h", text(info, R.id.this_driver_speed));
        assertEquals("85.0%", text(info, R.id.residue_power_percent));
        // Speed level one is selected on connect; level three becomes selected only after the car
        // reports it, hence the wait.
        assertTrue(driver.findViewById(R.id.speed_one_tv).isSelected());
        driver.findViewById(R.id.speed_three_tv).performClick();
        AppHost.await(() -> driver.findViewById(R.id.speed_three_tv).isSelected());
        assertFalse(driver.findViewById(R.id.speed_one_tv).isSelected());

        // Locked by the car: the lock shows, the speed buttons send nothing; a low battery warns
        car.locked = true;
        // The lock here is set by the car's status, not by the switch.
        AppHost.await(() -> dashboard.locked);
        assertEquals(View.GONE, battery.getVisibility());
        // This tap happens while the car is locked; the level check below shows the car still
        // holds 3 from the earlier tap.
        driver.findViewById(R.id.speed_one_tv).performClick();
        // Dropping the voltage to 320 brings the battery to level 1 and raises the low-power tip
        // dialog. That dialog is kept so it can be told apart from the next one.
        car.voltage = 320;
        AppHost.await(() -> battery.level == 1);
        assertEquals(3, car.level);
        Dialog lowPower = ShadowDialog.getLatestDialog();
        assertTrue(lowPower.isShowing());
        assertEquals(driver.getString(R.string.message_low_power), text(lowPower.getWindow().getDecorView(), R.id.tip_dialog_message));

        car.dropConnection();
        // Waiting until the latest dialog is no longer the low-power one catches the disconnect
        // notice that follows it.
        AppHost.await(() -> ShadowDialog.getLatestDialog() != lowPower);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(driver.getString(R.string.message_car_disconnect), text(notice.getWindow().getDecorView(), R.id.tip_dialog_message));
        // Confirming the notice clears the GATT handle, finishes the driving screen and starts
        // home.
        notice.findViewById(R.id.tip_dialog_confirm).performClick();
        assertNull(BluetoothGattManager.getInstance().gatt);
        assertTrue(driver.isFinishing());
        assertTrue(AppHost.next() instanceof MainActivity);
    }

    @Test
    public void lockingStoresAndUploadsTheRideAndUnlockingChecksThePassword() throws Exception {
        car.speed = 150;
        car.rideTime = 1800;
        car.rideDistance = 60;
        CarDriverActivity driver = ConnectJobTest.connect(home, car);
        // The status must reach the screen before locking, because the ride record built on the
        // lock is expected to carry the 12.0 km/h average.
        AppHost.await(() -> driver.currentStatus.getCurrentRideTime() == 1800);
        slide(driver, true);
        // The dialog title tells the lock dialog from the unlock dialog.
        assertEquals(driver.getString(R.string.lock_car_dialog_title_locked), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.lock_car_dialog_title));
        typePassword("5678");
        car.speed = 0;
        // The ride is stored at once, then deleted locally when the server has it
        assertEquals(1, records.count());
        assertEquals(12.0, records.loadAll().get(0).getDriveAvgSpeed(), 0.001);
        AppHost.await(() -> records.count() == 0 && driver.locked);
        // The car keeps the typed digits as the int 5678.
        assertEquals(5678, car.password);

        // Unlocking asks the car for its password first, and refuses a wrong one
        slide(driver, false);
        // Unlocking first reads the password from the car; only once BatteryManager holds the
        // car's 5678 is the unlock dialog checked.
        AppHost.await(() -> BatteryManager.getInstance().getLockCarPwd() == 5678);
        assertEquals(driver.getString(R.string.lock_car_dialog_title_unlock), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.lock_car_dialog_title));
        typePassword("1111");
        assertEquals(driver.getString(R.string.message_pwd_error), ShadowToast.getTextOfLatestToast());
        // The car's command list must hold 0x85 exactly once at this point.
        assertEquals(1, Collections.frequency(car.commands(), 0x85));
        // After the refusal the switch returns to locked, so the slide can be repeated with the
        // right password.
        AppHost.await(() -> driver.locked);
        slide(driver, false);
        typePassword("5678");
        AppHost.await(() -> !car.locked);
        // The right password unlocks both the car and the dashboard's lock display.
        AppHost.await(() -> !((ColorArcProgressBar) driver.findViewById(R.id.bar)).locked);
        // A new, slower ride records its own top speed
        car.speed = 100;
        // The record stored on the next lock must report a top speed of 100, not the first ride's
        // 150.
        AppHost.await(() -> driver.currentStatus.getCurrentSpeed() == 100);
        slide(driver, true);
        typePassword("5678");
        // The first ride's record was deleted after upload, so index 0 holds this new ride.
        assertEquals(100, records.loadAll().get(0).getDriveMaxSpeed(), 0.001);
    }

    @Test
    public void offlineTheRideAndCarStayLocalUntilTheServiceStartsOnline() throws Exception {
        ConnectivityManager network = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored later.
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, the app runs offline from here on.
        shadowOf(network).setActiveNetworkInfo(null);
        // As after a restart, no account or user in memory: the remembered ones log in offline
        ServerApi.setUserAccount(null);
        SessionState.setUser(null);
        AppHost.open(new Intent(home, NewLoginActivity.class)).findViewById(R.id.tv_sign).performClick();
        car.speed = 150;
        car.rideTime = 1800;
        car.rideDistance = 60;
        CarDriverActivity driver = ConnectJobTest.connect(AppHost.next(), car);
        // Waits until the car row is stored and the status has arrived, so the lock below records
        // a full ride.
        AppHost.await(() -> cars.count() == 1 && driver.currentStatus.getCurrentRideTime() == 1800);
        slide(driver, true);
        typePassword("5678");
        AppHost.await(() -> car.locked);
        assertEquals(1, records.count());
        // While offline, the ride record stays local and the car row stays unsynced.
        assertFalse(cars.loadAll().get(0).getHasSync());

        shadowOf(network).setActiveNetworkInfo(online);
        // Signing in online again is not checked on its own; the pending ride and car are expected
        // to go up once BluetoothLeService is created.
        AppHost.open(new Intent(home, NewLoginActivity.class)).findViewById(R.id.tv_sign).performClick();
        AppHost.awaitNext();
        // buildService(...).create() runs only the service's onCreate.
        Robolectric.buildService(BluetoothLeService.class).create();
        AppHost.await(() -> records.count() == 0 && cars.loadAll().get(0).getHasSync());
    }

    @Test
    public void aCarStoredAsLockedUnlocksOnlyWithItsPassword() throws Exception {
        // Offline, so the connection relies on the car row inserted below.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A car row for this account and the car's serial, stored with "0000" and a last field of
        // 1, which getIslocked reads back as locked.
        cars.insert(new CarInfo(null, 1, "", account, car.serial, FakeCar.NAME, "0000", 0, 123.4, 0, 0, "0", true, 1));
        car.locked = true;
        // The car's own password differs from the stored "0000".
        car.password = 4321;
        CarDriverActivity driver = ConnectJobTest.connect(home, car);
        // The password is asked, and the default 0000 is refused as any wrong one
        slide(driver, false);
        // The app reads 4321 from the car before it shows the LockCarDialog.
        AppHost.await(() -> BatteryManager.getInstance().getLockCarPwd() == 4321);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LockCarDialog);
        typePassword("0000");
        assertEquals(driver.getString(R.string.message_pwd_error), ShadowToast.getTextOfLatestToast());
        // The refusal leaves the stored row locked.
        assertEquals(1, cars.loadAll().get(0).getIslocked());
        AppHost.await(() -> driver.locked);
        slide(driver, false);
        typePassword("4321");
        AppHost.await(() -> !car.locked);
        // The right password unlocks the car and writes 0 to the stored row.
        assertEquals(0, cars.loadAll().get(0).getIslocked());
    }
}
