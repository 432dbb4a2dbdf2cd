/*
 * Opens the car password screen, tries the three refused old/new pairs with the titlebar finish
 * button, then makes a valid change.
 */
package com.norsavik.android.balancecar.device.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.norsavik.android.balancecar.AppHost;
import com.norsavik.android.balancecar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 30: the car password screen refuses an empty old, an empty new and an unchanged password. */
@RunWith(RobolectricTestRunner.class)
public class CarPwdSetJobTest {

    @Test
    public void emptyOrUnchangedPasswordsAreRefusedOtherwiseItCloses() throws Exception {
        Activity screen = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), CarPwdSetActivity.class));
        // Each row holds the old password, the new password and the exact toast expected, in the
        // order empty old, empty new, unchanged.
        String[][] refused = {{"", "1234", "原密码不能为空！"}, {"1234", "", "新密码不能为空！"}, {"1234", "1234", "新密码和原密码不能相同！"}};
        for (String[] input : refused) {
            ((EditText) screen.findViewById(R.id.car_pwd_edit)).setText(input[0]);
            ((EditText) screen.findViewById(R.id.car_new_pwd_edit)).setText(input[1]);
            screen.findViewById(R.id.common_titlebar_finish_tv).performClick();
            assertEquals(input[2], ShadowToast.getTextOfLatestToast());
            // A refused pair must leave the screen open.
            assertFalse(screen.isFinishing());
        }
        ((EditText) screen.findViewById(R.id.car_new_pwd_edit)).setText("5678");
        screen.findViewById(R.id.common_titlebar_finish_tv).performClick();
        assertTrue(screen.isFinishing());
    }
}
