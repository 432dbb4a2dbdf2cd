/*
 * Connects a FakeCar through ConnectJobTest's helpers, then drives the settings screen opened from
 * the driving screen's titlebar. Grid items are addressed by position: 0 opens the fault check, 1
 * disconnects, 2 toggles auto light and 3 toggles the light. Each toggle is checked both on the
 * fragment's item state and on the FakeCar's flags. The fault check reads the errors the car
 * reports, so car.errors is set before each run and the clock is moved forward with runSeconds.
 */
package com.norsavik.android.balancecar.device.activity;

import static com.norsavik.android.balancecar.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.norsavik.android.balancecar.AppHost;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.base.TActivity;
import com.norsavik.android.balancecar.common.bluetooth.BluetoothGattManager;
import com.norsavik.android.balancecar.common.bluetooth.model.BluetoothErrorCode;
import com.norsavik.android.balancecar.detect.fragment.ConnectJobTest;
import com.norsavik.android.balancecar.device.fragment.DeviceSettingFragment;
import com.norsavik.android.balancecar.main.activity.MainActivity;
import com.norsavik.android.balancecar.user.activity.FaultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import carserver.CarServer;
import carstub.FakeCar;

/** Jobs 11 and 12: the settings of a connected car, opened from the driving screen, and the fault check. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingJobTest {

    private CarServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(0);
    }

    @After
    public void tearDown() {
        BluetoothGattManager.getInstance().disconnect();
        server.stop();
    }

    /** Moves the clock in small steps, so each task a handler posts again also runs. */
    private static void runSeconds(int seconds) {
        // Seven seconds, for example, is 700 steps.
        for (int i = 0; i < seconds * 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    @Test
    public void lightsFollowTheCarFaultCheckShowsItsErrorsAndDisconnectReturnsHome() throws Exception {
        FakeCar car = FakeCar.install();
        // Signs a new account in, connects, and returns once a status is shown.
        Activity driver = ConnectJobTest.connect(ConnectJobTest.home(server, "settings@mail.example"), car);
        driver.findViewById(R.id.common_titlebar_setting_iv).performClick();
        Activity settings = AppHost.next();
        GridView items = settings.findViewById(R.id.device_setting_gv);
        // Item states are read from the fragment's items list, and the fragment is found through
        // its container id.
        DeviceSettingFragment fragment = (DeviceSettingFragment) settings.getFragmentManager().findFragmentById(R.id.fragment_device_layut);
        assertFalse(fragment.items.get(2).isSelected());
        assertEquals(settings.getString(R.string.device_setting_led_open), fragment.items.get(3).getText());
        // Each toggle is awaited because the item updates later than the click.
        items.performItemClick(null, 2, 2);
        AppHost.await(() -> fragment.items.get(2).isSelected());
        assertTrue(car.autoLight);
        items.performItemClick(null, 3, 3);
        AppHost.await(() -> fragment.items.get(3).isSelected());
        assertTrue(car.light);
        // Once the light is on, its label switches from the open text to the close text.
        assertEquals(settings.getString(R.string.device_setting_led_close), fragment.items.get(3).getText());
        items.performItemClick(null, 3, 3);
        AppHost.await(() -> !fragment.items.get(3).isSelected());
        assertFalse(car.light);

        // Fault check: the car's error bits, decoded from its status, under their items
        car.errors = FakeCar.faults(2, 9, 11);
        items.performItemClick(null, 0, 0);
        FaultActivity fault = (FaultActivity) AppHost.next();
        View check = fault.findViewById(R.id.fault_loading_view);
        check.performClick();
        runSeconds(7);
        assertEquals(Arrays.asList(BluetoothErrorCode.RIGHT_MOTOR, BluetoothErrorCode.COMMUNICATION,
                BluetoothErrorCode.CONTROLLER_OVER_TEMPERATURE), TActivity.lastError.getErrorList());
        View faultPage = fault.getWindow().getDecorView();
        // Item 1 shows over-temperature, item 2 communication and item 4 right motor; item 4's
        // icon is selected, item 3's is not, and item 5's text is hidden.
        assertEquals(fault.getString(R.string.fault_check_complete), text(faultPage, R.id.fault_top_error_msg_tv));
        assertEquals(fault.getString(R.string.bt_error_controller_over_temperature), text(faultPage, R.id.fault_item1_text2_tv));
        assertEquals(fault.getString(R.string.bt_error_communication), text(faultPage, R.id.fault_item2_text2_tv));
        assertEquals(fault.getString(R.string.bt_error_right_motor), text(faultPage, R.id.fault_item4_text2_tv));
        assertTrue(fault.findViewById(R.id.fault_item4_right_img).isSelected());
        assertFalse(fault.findViewById(R.id.fault_item3_right_img).isSelected());
        assertEquals(View.GONE, fault.findViewById(R.id.fault_item5_text2_tv).getVisibility());
        // With no errors, a second check clears lastError and deselects the item 4 icon.
        car.errors = 0;
        check.performClick();
        runSeconds(7);
        assertNull(TActivity.lastError);
        assertFalse(fault.findViewById(R.id.fault_item4_right_img).isSelected());

        // Back closes the fault screen, so the next click lands on the settings grid.
        AppHost.back();
        items.performItemClick(null, 1, 1);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.message_ensure_to_disconnect),
                ((TextView) ask.findViewById(R.id.tip_dialog_message)).getText().toString());
        // Confirming drops the GATT connection, closes settings and returns to MainActivity.
        ask.findViewById(R.id.tip_dialog_confirm).performClick();
        assertNull(BluetoothGattManager.getInstance().gatt);
        assertTrue(settings.isFinishing());
        assertTrue(AppHost.next() instanceof MainActivity);
    }
}
