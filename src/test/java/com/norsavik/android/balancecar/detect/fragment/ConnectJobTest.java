/*
 * Exercises scanning and connecting from the home screen against a FakeCar and a local CarServer.
 * The static helpers home and connect are reused by other job tests: home signs in and creates the
 * BluetoothLeService that the sign-in asked to start, and connect scans, taps the first device and
 * waits for the driving screen to show a status. The test then checks the scan list, the refusal
 * of the classic device, the order of commands the car receives, and that the car row is stored
 * and synced.
 */
package com.norsavik.android.balancecar.detect.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.android.balancecar.AppHost;
import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.api.ServerApi;
import com.norsavik.android.balancecar.common.bluetooth.BluetoothGattManager;
import com.norsavik.android.balancecar.common.bluetooth.BluetoothLeService;
import com.norsavik.android.balancecar.common.bluetooth.BluetoothScanner;
import com.norsavik.android.balancecar.main.activity.CarDriverActivity;
import com.norsavik.android.balancecar.model.CarInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import carserver.CarServer;
import carstub.FakeCar;

/** Jobs 6 and 7 from the home screen: scan for the car, then connect to it. */
@RunWith(RobolectricTestRunner.class)
public class ConnectJobTest {

    private CarServer server;
    private FakeCar car;

    /** A new user signed in on a phone with Bluetooth LE, the service started as MainActivity starts it. */
    public static Activity home(CarServer server, String account) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Activity home = AppHost.signIn(server, account);
        // The sign-in leaves a started-service intent, and building the service from that intent
        // creates BluetoothLeService the way the app starts it.
        Robolectric.buildService(BluetoothLeService.class, shadowOf(app).getNextStartedService()).create();
        return home;
    }

    /** Scans from the home screen and taps the car; returns the driving screen once a status shows. */
    public static CarDriverActivity connect(Activity home, FakeCar car) throws Exception {
        home.findViewById(R.id.detect_car_anim_ripple_start).performClick();
        car.discover();
        ListView list = home.findViewById(R.id.detect_car_bluetooth_list);
        // The fake car shows up as two list entries: item 0 is the LE car, and item 1 is the
        // classic device that the test below refuses.
        AppHost.await(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
        CarDriverActivity driver = (CarDriverActivity) AppHost.awaitNext();
        // Any of the three speed buttons being selected means the first status frame has been
        // read.
        AppHost.await(() -> driver.findViewById(R.id.speed_one_tv).isSelected()
                || driver.findViewById(R.id.speed_two_tv).isSelected()
                || driver.findViewById(R.id.speed_three_tv).isSelected());
        return driver;
    }

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(0);
        car = FakeCar.install();
    }

    @After
    public void tearDown() {
        // Disconnecting the shared GATT manager keeps a connection from carrying over into the
        // next test.
        BluetoothGattManager.getInstance().disconnect();
        server.stop();
    }

    @Test
    public void scanListsDevicesOnceRefusesAClassicOneThenConnectsDrivesAndStoresTheCar() throws Exception {
        Activity home = home(server, "connect@mail.example");
        View start = home.findViewById(R.id.detect_car_anim_ripple_start);
        ListView list = home.findViewById(R.id.detect_car_bluetooth_list);
        start.performClick();
        assertTrue(BluetoothScanner.isScanning());
        // Two discoveries must still give two entries, and the extra 100 ms of main-looper time
        // confirms that no late duplicate appears.
        car.discover();
        car.discover();
        AppHost.await(() -> list.getAdapter().getCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, list.getAdapter().getCount());
        // A second click on the same view stops the scan.
        start.performClick();
        assertFalse(BluetoothScanner.isScanning());

        list.performItemClick(null, 1, 1);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.message_toast_text);
        // The toast text is compared with line breaks removed, and no GATT connection is opened.
        assertEquals(home.getString(R.string.message_device_not_ble), toast.getText().toString().replace("\n", ""));
        assertNull(BluetoothGattManager.getInstance().gatt);

        // The car: lock command (serial query) at once and after 200 ms, status query, then the poll each second
        CarDriverActivity driver = connect(home, car);
        AppHost.await(() -> car.commands().size() >= 5);
        // 0x81 is the command byte that sendVersionQuery writes.
        assertEquals(Arrays.asList(0x91, 0x91, 0x81, 0x83, 0x83), car.commands().subList(0, 5));
        assertTrue(driver.findViewById(R.id.speed_one_tv).isSelected());

        // The home, stopped under the driving screen, stores the car on its first status for the
        // account, then the upload marks it synced
        assertFalse(home.isResumed());
        // Waiting on both conditions covers the insert and the upload's later update.
        AppHost.await(() -> CarApplication.getDaoSession().carInfoDao.count() == 1
                && CarApplication.getDaoSession().carInfoDao.loadAll().get(0).getHasSync());
        CarInfo stored = CarApplication.getDaoSession().carInfoDao.loadAll().get(0);
        // One string compare reports all four fields together when it fails.
        assertEquals("connect@mail.example " + car.serial + " " + FakeCar.NAME + " 123.4",
                stored.getUserAccount() + " " + stored.getCarNo() + " " + stored.getCarName() + " " + stored.getCarMileage());
        // The server's car list for the same account contains the car's serial as carNo.
        assertTrue(AppHost.call(cb -> ServerApi.getUserCars(home, cb)).contains("\"carNo\":\"" + car.serial + "\""));
    }
}
