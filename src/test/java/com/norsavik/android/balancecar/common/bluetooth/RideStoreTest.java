/*
 * Checks how BluetoothCommands stores rides and cars in the DAO tables and uploads them to a local
 * CarServer. Each test signs a rider in and sets the car serial SN0001 on CarConnectionState, then
 * either saves through BluetoothCommands or inserts rows and runs the sync methods. Uploads finish
 * later, so the tests wait for the tables to change and then read the server back through
 * ServerApi. Going offline is done by clearing the active network on the Robolectric connectivity
 * shadow.
 */
package com.norsavik.android.balancecar.common.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.norsavik.android.balancecar.AppHost;
import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.api.ServerApi;
import com.norsavik.android.balancecar.common.bluetooth.data.BleCommandManager;
import com.norsavik.android.balancecar.common.bluetooth.data.CarConnectionState;
import com.norsavik.android.balancecar.dao.CarInfoDao;
import com.norsavik.android.balancecar.dao.DrivingRecordInfoDao;
import com.norsavik.android.balancecar.model.BleDevice;
import com.norsavik.android.balancecar.model.CarInfo;
import com.norsavik.android.balancecar.model.DrivingRecordInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import carserver.CarServer;

/** Rides and cars stored locally and uploaded, online or later by the sync. */
@RunWith(RobolectricTestRunner.class)
public class RideStoreTest {

    /**
     * A real activity, used as the Context for saves and for server reads.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private CarServer server;
    private CarInfoDao cars;
    private DrivingRecordInfoDao records;

    @Before
    public void setUp() throws Exception {
        // Started for each test and stopped in tearDown.
        server = AppHost.startServer(0);
        AppHost.signIn(server, "rider@mail.example");
        cars = CarApplication.getDaoSession().carInfoDao;
        records = CarApplication.getDaoSession().drivingRecordInfoDao;
        CarConnectionState.getInstance().setCarSerialNumber("SN0001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Writes into the BleCommandManager singleton and returns it, so each call overwrites the
     * previous ride instead of making a new one.
     */
    private static BleCommandManager ride(int time, int miles, double avg, double max, int total) {
        BleCommandManager ride = BleCommandManager.getInstance();
        ride.setCurrentRideTime(time);
        ride.setCurrentMiles(miles);
        ride.setDriveAvgSpeed(avg);
        ride.setDriveMaxSpeed(max);
        ride.setTotalMiles(total);
        return ride;
    }

    private void goOffline() {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Both readers block on AppHost.call and take the returnObject array from the JSON reply.
     */
    private JSONArray ridesOnServer() throws Exception {
        return new JSONObject(AppHost.call(cb -> ServerApi.getDrivingRecords(activity, "SN0001", cb))).getJSONArray("returnObject");
    }

    private JSONArray carsOnServer() throws Exception {
        return new JSONObject(AppHost.call(cb -> ServerApi.getUserCars(activity, cb))).getJSONArray("returnObject");
    }

    @Test
    public void saveDrivingRecordKeepsFullRidesAndDeletesThemOnceUploaded() throws Exception {
        // A zero average speed, and then an empty serial, each leave the table empty, so a ride
        // needs both a nonzero average and a serial to be stored.
        BluetoothCommands.saveDrivingRecord(activity, ride(600, 30, 0, 18, 100));
        CarConnectionState.getInstance().setCarSerialNumber("");
        BluetoothCommands.saveDrivingRecord(activity, ride(600, 30, 12, 18, 100));
        assertEquals(0, records.count());

        CarConnectionState.getInstance().setCarSerialNumber("SN0001");
        BluetoothCommands.saveDrivingRecord(activity, ride(600, 30, 12, 18, 100));
        List<DrivingRecordInfo> stored = records.loadAll();
        assertEquals(1, stored.size());
        assertEquals("SN0001", stored.get(0).getCarNo());
        assertEquals("rider@mail.example", stored.get(0).getUserAccount());
        assertFalse(stored.get(0).getHasSync());
        // Online, the upload deletes the local row; the wait covers the reply arriving later.
        AppHost.await(() -> records.count() == 0);

        // Offline, the ride stays local for a later sync, and the server still holds only the
        // first ride.
        goOffline();
        BluetoothCommands.saveDrivingRecord(activity, ride(600, 30, 12, 18, 100));
        assertEquals(1, ridesOnServer().length());
        assertEquals(1, records.count());
    }

    @Test
    public void saveCarAndRideInsertsThenUpdatesTheCarRow() throws Exception {
        BleDevice device = new BleDevice("Car-07", "00:11:22:33:44:55");
        // A total mileage of 0 stores no car row.
        BluetoothCommands.saveCarAndRide(activity, device, ride(600, 30, 12, 18, 0), false);
        assertEquals(0, cars.count());

        // A total of 1234 is stored and uploaded; the server shows it as 123.4, one tenth.
        BluetoothCommands.saveCarAndRide(activity, device, ride(600, 30, 12, 18, 1234), false);
        // Another car connects before the server answers: the uploaded car's row is still marked
        CarConnectionState.getInstance().setCarSerialNumber("SN0002");
        AppHost.await(() -> cars.loadAll().get(0).getHasSync());
        CarConnectionState.getInstance().setCarSerialNumber("SN0001");
        goOffline();
        // Offline, this save updates the same row instead of adding one: 1300 becomes 130.0
        // locally while the server keeps 123.4.
        BluetoothCommands.saveCarAndRide(activity, device, ride(60, 3, 12, 18, 1300), false);
        List<CarInfo> stored = cars.loadAll();
        assertEquals(1, stored.size());
        assertEquals("SN0001", stored.get(0).getCarNo());
        assertEquals("Car-07", stored.get(0).getCarName());
        assertEquals(130.0, stored.get(0).getCarMileage(), 0.001);
        JSONArray onServer = carsOnServer();
        assertEquals(1, onServer.length());
        assertEquals(123.4, onServer.getJSONObject(0).getDouble("carMileage"), 0.001);
    }

    @Test
    public void syncUploadsOnlyTheAccountsUnsyncedRows() throws Exception {
        // Four rides: the rider's ready one (time 1), the rider's with average 0 (time 2), the
        // rider's with its last flag set (time 3), and another account's (time 4).
        records.insert(new DrivingRecordInfo(null, 0, "rider@mail.example", "SN0001", 12, 18, 30, 600, 1L, false, false));
        records.insert(new DrivingRecordInfo(null, 0, "rider@mail.example", "SN0001", 0, 18, 30, 600, 2L, false, false));
        records.insert(new DrivingRecordInfo(null, 0, "rider@mail.example", "SN0001", 12, 18, 30, 600, 3L, false, true));
        records.insert(new DrivingRecordInfo(null, 0, "other@mail.example", "SN0002", 12, 18, 30, 600, 4L, false, false));
        // Three cars: the rider's SN0001 at 12.5, the rider's SN0003 at mileage 0, and another
        // account's SN0002.
        cars.insert(new CarInfo(null, 0, "", "rider@mail.example", "SN0001", "Car-07", "0000", 1, 12.5, 0, 0, "0", false, 0));
        cars.insert(new CarInfo(null, 0, "", "rider@mail.example", "SN0003", "Car-08", "0000", 1, 0, 0, 0, "0", false, 0));
        cars.insert(new CarInfo(null, 0, "", "other@mail.example", "SN0002", "Car-09", "0000", 1, 8, 0, 0, "0", false, 0));

        BluetoothCommands.syncDrivingRecords();
        BluetoothCommands.syncCarInfos();
        // Rides 1 and 2 leave the table but only one reaches the server, and only SN0001 is
        // uploaded and marked synced; the zero-mileage car and the other account's rows stay
        // unsynced.
        AppHost.await(() -> records.count() == 2
                && cars.queryBuilder().where(CarInfoDao.Properties.hasSync.eq(true)).count() == 1);
        assertEquals(1, ridesOnServer().length());
        assertEquals(1, carsOnServer().length());
        List<DrivingRecordInfo> left = records.queryBuilder().orderAsc(DrivingRecordInfoDao.Properties.createTime).list();
        assertEquals(3L, left.get(0).getCreateTime());
        assertEquals(4L, left.get(1).getCreateTime());
        assertEquals("SN0001", cars.queryBuilder().where(CarInfoDao.Properties.hasSync.eq(true)).unique().getCarNo());
    }
}
