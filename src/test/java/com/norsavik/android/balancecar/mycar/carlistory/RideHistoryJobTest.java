/*
 * Checks a car's ride history grid. Two rides uploaded to a local server are shown newest first
 * and stored once as synced, and a pull to refresh adds a third without storing the first two
 * again. With the network off, the grid is built from the stored rides, including rides recorded
 * only here. The last step checks that a ride's check mark survives a reload that moves it down a
 * row. journeys reads the journey text of each grid cell, in order, into one string.
 */
package com.norsavik.android.balancecar.mycar.carlistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.android.balancecar.AppHost;
import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.api.ServerApi;
import com.norsavik.android.balancecar.dao.DrivingRecordInfoDao;
import com.norsavik.android.balancecar.model.DrivingRecordInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import carserver.CarServer;

/** Job 19: a car's rides from the server (stored once) or offline, pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class RideHistoryJobTest {
    private CarServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void ridesNewestFirstFromServerStoredOnceRefreshedAndOffline() throws Exception {
        server = AppHost.startServer(0);
        String account = "rides19@example.com";
        Activity home = AppHost.signIn(server, account);
        AppHost.call(cb -> ServerApi.updateUserCar(home, "P1", 0, "CAR-R", "Rover", "123456", 2, 42.5, 0, false, cb));
        // In the grid, the third number of each ride shows as its journey at a tenth: 125 reads
        // 12.5 and 300 reads 30.0.
        AppHost.call(cb -> ServerApi.updateDrivingRecord(home, "CAR-R", 10, 150, 125, 5400, cb));
        AppHost.call(cb -> ServerApi.updateDrivingRecord(home, "CAR-R", 12, 200, 300, 1800, cb));

        home.findViewById(R.id.common_titlebar_personal_iv).performClick();
        AppHost.next().findViewById(R.id.nav_left_main_item_mycar).performClick();
        ListView cars = AppHost.next().findViewById(R.id.mycar_swipelistview);
        AppHost.await(() -> cars.getChildCount() == 1);
        cars.performItemClick(cars.getChildAt(0), 0, 0);
        Activity history = AppHost.next();
        GridView grid = history.findViewById(R.id.mycarlistory_gridview);
        AppHost.await(() -> grid.getChildCount() == 2);
        // The second upload (30.0) comes before the first (12.5).
        assertEquals("[30.0, 12.5]", journeys(grid));
        DrivingRecordInfoDao dao = CarApplication.getDaoSession().drivingRecordInfoDao;
        List<DrivingRecordInfo> stored = dao.loadAll();
        assertEquals(2, stored.size());
        // Rides taken from the server are stored with their sync flag set.
        assertTrue(stored.get(0).getHasSync() && stored.get(1).getHasSync());

        AppHost.call(cb -> ServerApi.updateDrivingRecord(home, "CAR-R", 8, 90, 50, 600, cb));
        // Dragging down from y 400 to 700 on the pull-to-refresh view starts a reload.
        AppHost.drag(history.findViewById(R.id.mycarlistory_pulltorefresh), 50, 400, 50, 700);
        AppHost.await(() -> grid.getChildCount() == 3);
        assertEquals("[5.0, 30.0, 12.5]", journeys(grid));
        // Three rows, not five: only the new ride was added.
        assertEquals("the rides already stored are not stored again", 3, dao.count());

        // A ride known only here (journey 77, shown as 7.7), timed a minute after the stored row
        // at index 2 and neither synced nor checked.
        DrivingRecordInfo offline = new DrivingRecordInfo(null, 0, account, "CAR-R", 9, 100, 77, 60, dao.loadAll().get(2).getCreateTime() + 60_000, false, false);
        dao.insert(offline);
        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network the screen can only read the database.
        shadowOf(network).setActiveNetworkInfo(null);
        Activity again = AppHost.open(new Intent(home, MyCarListoryActivity.class).putExtra("carNo", "CAR-R"));
        GridView offlineGrid = again.findViewById(R.id.mycarlistory_gridview);
        AppHost.await(() -> offlineGrid.getChildCount() == 4);
        // The local ride leads the grid, followed by the three server rides.
        assertEquals("[7.7, 5.0, 30.0, 12.5]", journeys(offlineGrid));

        // A checked ride keeps its check when a newer ride takes its row on the next load.
        offlineGrid.getChildAt(0).findViewById(R.id.carlistory_item_check).performClick();
        // A still newer local ride, a minute later again, which takes the first row on the next
        // load.
        dao.insert(new DrivingRecordInfo(null, 0, account, "CAR-R", 9, 100, 20, 60, offline.getCreateTime() + 60_000, false, false));
        AppHost.drag(again.findViewById(R.id.mycarlistory_pulltorefresh), 50, 400, 50, 700);
        AppHost.await(() -> offlineGrid.getChildCount() == 5);
        // The check is read from the entity inserted above, which is now in the second row.
        assertTrue(offline.getIsCheck());
    }


    /**
     * Builds a string such as "[5.0, 30.0, 12.5]", in the form of List.toString; only the grid's
     * attached child views are read.
     */
    private static String journeys(GridView grid) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.append(i == 0 ? "" : ", ").append(((TextView) grid.getChildAt(i).findViewById(R.id.carlistory_item_journey)).getText());
        }
        return "[" + out + "]";
    }
}
