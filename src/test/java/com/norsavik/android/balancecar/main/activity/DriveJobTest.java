package com.norsavik.android.balancecar.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnotra.qysw.uikit.ui.widget.BatterView;
import com.calnotra.qysw.uikit.ui.widget.ColorArcProgressBar;
import com.calnotra.qysw.uikit.ui.widget.MySwitchButton;
import com.norsavik.android.balancecar.AppHost;
import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.common.bluetooth.BluetoothGattManager;
import com.norsavik.android.balancecar.common.bluetooth.data.BatteryManager;
import com.norsavik.android.balancecar.dao.DrivingRecordInfoDao;
import com.norsavik.android.balancecar.detect.fragment.ConnectJobTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import carserver.CarServer;
import carstub.FakeCar;

/** Jobs 8, 9 and 10 on the driving screen of a connected car. */
@RunWith(RobolectricTestRunner.class)
public class DriveJobTest {

    private CarServer server;
    private FakeCar car;
    private CarDriverActivity driver;
    private ColorArcProgressBar dashboard;

    /** Slides the lock switch to the locked (right) or unlocked (left) end, as a finger would. */
    static void slide(CarDriverActivity driver, boolean lock) {
        MySwitchButton button = driver.findViewById(R.id.my_switch_btn);
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, lock ? 0 : button.width, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, lock ? button.width : 0, 0, 0));
    }

    /** Types the four digits into the password dialog, which submits them when full. */
    static void typePassword(String password) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.lock_car_dialog_pwd2)).setText(password);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(0);
        car = FakeCar.install();
        driver = ConnectJobTest.connect(ConnectJobTest.home(server, "drive" + System.nanoTime() + "@mail.example"), car);
        dashboard = driver.findViewById(R.id.bar);
    }

    @After
    public void tearDown() {
        BluetoothGattManager.getInstance().disconnect();
        server.stop();
    }

    @Test
    public void dashboardFollowsTheCarsStatusAndItsDisconnect() throws Exception {
        car.speed = 123;
        AppHost.await(() -> dashboard.currentValue > 12);
        assertEquals(12.3f, dashboard.currentValue, 0.01f);
        BatterView battery = driver.findViewById(R.id.battery_view);
        assertEquals(8, battery.level);
        assertTrue(driver.findViewById(R.id.speed_one_tv).isSelected());

        driver.findViewById(R.id.speed_three_tv).performClick();
        AppHost.await(() -> driver.findViewById(R.id.speed_three_tv).isSelected());
        assertFalse(driver.findViewById(R.id.speed_one_tv).isSelected());

        // Locked (from the car itself): the lock shows and the speed buttons send nothing
        car.locked = true;
        AppHost.await(() -> dashboard.locked);
        assertEquals(View.GONE, battery.getVisibility());
        driver.findViewById(R.id.speed_one_tv).performClick();
        car.voltage = 320;
        AppHost.await(() -> battery.level == 1);
        assertEquals(3, car.level);
        Dialog lowPower = ShadowDialog.getLatestDialog();
        assertTrue(lowPower.isShowing());
        assertEquals(driver.getString(R.string.message_low_power), text(lowPower.getWindow().getDecorView(), R.id.tip_dialog_message));

        car.dropConnection();
        AppHost.await(() -> ShadowDialog.getLatestDialog() != lowPower);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(driver.getString(R.string.message_car_disconnect), text(notice.getWindow().getDecorView(), R.id.tip_dialog_message));
        notice.findViewById(R.id.tip_dialog_confirm).performClick();
        assertNull(BluetoothGattManager.getInstance().gatt);
        assertTrue(driver.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockingStoresAndUploadsTheRideAndUnlockingChecksThePassword() throws Exception {
        DrivingRecordInfoDao records = CarApplication.getDaoSession().drivingRecordInfoDao;
        car.speed = 150;
        car.rideTime = 1800;
        car.rideDistance = 60;
        AppHost.await(() -> driver.currentStatus.getCurrentRideTime() == 1800);
        slide(driver, true);
        typePassword("5678");
        // The ride is stored at once, then deleted locally when the server has it
        assertEquals(1, records.count());
        assertEquals(12.0, records.loadAll().get(0).getDriveAvgSpeed(), 0.001);
        AppHost.await(() -> records.count() == 0 && dashboard.locked);
        assertEquals(5678, car.password);

        // Unlocking asks the car for its password first and refuses a wrong one
        slide(driver, false);
        AppHost.await(() -> BatteryManager.getInstance().getLockCarPwd() == 5678);
        typePassword("1111");
        assertEquals(driver.getString(R.string.message_pwd_error), ShadowToast.getTextOfLatestToast());
        assertEquals(1, Collections.frequency(car.commands(), 0x85));
        AppHost.await(() -> driver.locked);
        slide(driver, false);
        typePassword("5678");
        AppHost.await(() -> !dashboard.locked);
        assertFalse(car.locked);
    }

    @Test
    public void rideInfoShowsTheRideOnceTheCarReportsIt() throws Exception {
        car.rideTime = 1800;
        car.rideDistance = 60;
        car.voltage = 370;
        AppHost.await(() -> driver.currentStatus != null && driver.currentStatus.getCurrentVoltage() == 370);
        driver.findViewById(R.id.slide_up_text).performClick();
        View info = driver.infoPopup.getContentView();
        assertTrue(driver.infoPopup.isShowing());
        assertEquals("0.50 h", text(info, R.id.this_driver_time));
        assertEquals("6.0 km", text(info, R.id.this_driver_discont));
        assertEquals("12.0 km/h", text(info, R.id.this_driver_speed));
        assertEquals("58.3%", text(info, R.id.residue_power_percent));
        assertEquals("123.4km", text(info, R.id.residue_total_mileage));
        // The open popup follows the status
        car.rideTime = 3600;
        car.rideDistance = 150;
        AppHost.await(() -> text(info, R.id.this_driver_time).equals("1.00 h"));
        assertEquals("15.0 km/h", text(info, R.id.this_driver_speed));
    }
}
