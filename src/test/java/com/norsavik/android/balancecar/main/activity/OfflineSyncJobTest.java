package com.norsavik.android.balancecar.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norsavik.android.balancecar.AppHost;
import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.common.bluetooth.BluetoothGattManager;
import com.norsavik.android.balancecar.common.bluetooth.BluetoothLeService;
import com.norsavik.android.balancecar.dao.CarInfoDao;
import com.norsavik.android.balancecar.dao.DrivingRecordInfoDao;
import com.norsavik.android.balancecar.detect.fragment.ConnectJobTest;
import com.norsavik.android.balancecar.model.CarInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import carserver.CarServer;
import carstub.FakeCar;

/** Job 13: driving while offline keeps rides and cars locally until the service starts online. */
@RunWith(RobolectricTestRunner.class)
public class OfflineSyncJobTest {

    private final CarInfoDao cars = CarApplication.getDaoSession().carInfoDao;
    private final DrivingRecordInfoDao records = CarApplication.getDaoSession().drivingRecordInfoDao;
    private final ConnectivityManager network = (ConnectivityManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    private final String account = "offline" + System.nanoTime() + "@mail.example";
    private CarServer server;
    private FakeCar car;
    private Activity home;
    private NetworkInfo online;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(0);
        car = FakeCar.install();
        home = ConnectJobTest.home(server, account);
        online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        BluetoothGattManager.getInstance().disconnect();
        server.stop();
    }

    @Test
    public void rideAndCarStoredOfflineAreUploadedWhenTheServiceStartsOnline() throws Exception {
        car.speed = 150;
        car.rideTime = 1800;
        car.rideDistance = 60;
        CarDriverActivity driver = ConnectJobTest.connect(home, car);
        AppHost.await(() -> cars.count() == 1 && driver.currentStatus.getCurrentRideTime() == 1800);
        DriveJobTest.slide(driver, true);
        DriveJobTest.typePassword("5678");
        AppHost.await(() -> car.locked);
        assertEquals(1, records.count());
        assertFalse(cars.loadAll().get(0).getHasSync());

        shadowOf(network).setActiveNetworkInfo(online);
        Robolectric.buildService(BluetoothLeService.class).create();
        AppHost.await(() -> records.count() == 0 && cars.loadAll().get(0).getHasSync());
    }

    @Test
    public void aCarStoredAsLockedIsUnlockedWithTheDefaultPassword() throws Exception {
        cars.insert(new CarInfo(null, 1, "", account, car.serial, FakeCar.NAME, "0000", 0, 123.4, 0, 0, "0", true, 1));
        car.locked = true;
        CarDriverActivity driver = ConnectJobTest.connect(home, car);
        DriveJobTest.slide(driver, false);
        AppHost.await(() -> !car.locked);
        // No password asked: the unlock frame carries the default 0000
        assertFalse(ShadowDialog.getLatestDialog() instanceof LockCarDialog);
        byte[] unlock = car.received.get(car.commands().indexOf(0x85));
        assertEquals('0', unlock[4]);
        assertEquals(0, unlock[5] << 8 | unlock[6]);
        assertEquals(0, cars.loadAll().get(0).getIslocked());
    }
}
