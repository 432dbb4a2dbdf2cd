/*
 * Checks the car list against a local server. Two cars registered on the server are merged with
 * one already stored here: the car not stored here is added as synced to the signed-in account,
 * and the known car takes the server's mileage but keeps its local name. The test then swipes a
 * row open and deletes it, renames the other car through the edit screen and confirms the server
 * has the new name, and ends by opening the rename screen with no car. An earlier offline opening
 * with no stored car checks that the loading dialog does not stay up.
 */
package com.norsavik.android.balancecar.mycar.carlist;

import static com.norsavik.android.balancecar.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.norsavik.android.balancecar.AppHost;
import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.api.ServerApi;
import com.norsavik.android.balancecar.dao.CarInfoDao;
import com.norsavik.android.balancecar.model.CarInfo;
import com.norsavik.android.balancecar.mycar.EditCarNameActivity;
import com.calnotra.qysw.uikit.ui.dialog.LoadingDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import carserver.CarServer;

/** Job 18: my cars from the drawer, merged with the server's list; swipe to delete; rename. */
@RunWith(RobolectricTestRunner.class)
public class MyCarsJobTest {
    private CarServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void serverCarsMergedListedDeletedBySwipeAndRenamedThroughTheServer() throws Exception {
        server = AppHost.startServer(0);
        String account = "mycars18@example.com";
        Activity home = AppHost.signIn(server, account);
        // CAR-A is sent with mileage 12.34 and CAR-B with 7; both values are checked after the
        // merge.
        AppHost.call(cb -> ServerApi.updateUserCar(home, "P1", 0, "CAR-A", "Alpha", "123456", 3, 12.34, 0, false, cb));
        AppHost.call(cb -> ServerApi.updateUserCar(home, "P1", 0, "CAR-B", "Beta", "123456", 3, 7, 0, false, cb));
        // Offline with no car stored here: the empty list does not stay behind its loading dialog.
        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored once the offline check is done.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        AppHost.open(new Intent(home, MyCarListActivity.class));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        // The newest dialog is the loading one, and it is already dismissed although the list is
        // empty.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        AppHost.back();
        shadowOf(network).setActiveNetworkInfo(online);

        CarInfoDao dao = CarApplication.getDaoSession().carInfoDao;
        // A local CAR-B named "My Beta" with mileage 1.0, stored before the list opens so the
        // merge finds it.
        CarInfo known = new CarInfo(null, 0, "P1", account, "CAR-B", "My Beta", "123456", 1, 1.0, 0, 0, "0", false, 0);
        dao.insert(known);

        home.findViewById(R.id.common_titlebar_personal_iv).performClick();
        AppHost.next().findViewById(R.id.nav_left_main_item_mycar).performClick();
        ListView list = AppHost.next().findViewById(R.id.mycar_swipelistview);
        // Two rows, not three: the server's CAR-B matches the stored row instead of adding
        // another.
        AppHost.await(() -> list.getChildCount() == 2);

        CarInfo added = dao.queryBuilder().where(CarInfoDao.Properties.carNo.eq("CAR-A")).unique();
        assertTrue(added.getHasSync());
        assertEquals(account, added.getUserAccount());
        dao.refresh(known);
        // The server's 7 replaced the local 1.0.
        assertEquals(7.0, known.getCarMileage(), 0);
        assertEquals("a known car keeps its local name", "My Beta", known.getCarName());
        View row = list.getChildAt(1); // CAR-A, stored after the known car
        // 12.34 is shown with one decimal, as 12.3.
        assertEquals("Total mileage: 12.3 km", text(row, R.id.carlist_item_carinfo));

        // The row's vertical centre, so the drag stays on this row; dragging from x 300 to 200
        // swipes it 100 pixels left.
        float y = row.getTop() + row.getHeight() / 2f;
        AppHost.drag(list, 300, y, 200, y);
        ArrayList<View> delete = new ArrayList<>();
        // Looks only inside the opened row, so the Delete item found belongs to CAR-A.
        row.findViewsWithText(delete, "Delete", View.FIND_VIEWS_WITH_TEXT);
        delete.get(0).performClick();
        AppHost.await(() -> list.getChildCount() == 1);
        dao.refresh(added);
        // The deleted car's row stays in the database with status "3" rather than being removed.
        assertEquals("3", added.getCarStatus());
        assertEquals("My Beta", text(list.getChildAt(0), R.id.carlist_item_carname));

        list.getChildAt(0).findViewById(R.id.carlist_item_detail).performClick();
        Activity rename = AppHost.next();
        assertTrue(rename instanceof EditCarNameActivity);
        EditText name = rename.findViewById(R.id.changeemail);
        assertEquals("My Beta", name.getText().toString());
        // An empty name is refused with a toast and the screen stays open.
        name.setText("");
        rename.findViewById(R.id.edit_top_right_text).performClick();
        assertEquals("Please enter a car name", ShadowToast.getTextOfLatestToast());
        assertFalse(rename.isFinishing());
        name.setText("Daily");
        rename.findViewById(R.id.edit_top_right_text).performClick();
        AppHost.await(rename::isFinishing);
        dao.refresh(known);
        assertEquals("Daily", known.getCarName());
        // The rename reached the server: its car list now carries the new name.
        assertTrue(AppHost.call(cb -> ServerApi.getUserCars(home, cb)).contains("\"carName\":\"Daily\""));

        // Back on the list, the rows are redrawn with the new name; the deleted car must not come
        // back with them.
        AppHost.await(() -> "Daily".equals(text(list.getChildAt(0), R.id.carlist_item_carname)));
        assertEquals("the deleted car stays off the merged list", 1, list.getCount());

        // Opened with no car to rename, the screen says so and closes.
        assertTrue(AppHost.open(new Intent(home, EditCarNameActivity.class)) instanceof MyCarListActivity);
        assertEquals("No car information", ShadowToast.getTextOfLatestToast());
    }

}
