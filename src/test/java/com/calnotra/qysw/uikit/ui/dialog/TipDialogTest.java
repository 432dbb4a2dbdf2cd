/*
 * Robolectric test of TipDialog's two buttons: single-button mode hides cancel, confirm closes the
 * dialog only while no listener is set, and cancel closes it without calling the listener.
 */
package com.calnotra.qysw.uikit.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.norsavik.android.balancecar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TipDialogTest {

    @Test
    public void confirmGoesToTheListenerAndCancelOnlyCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TipDialog dialog = new TipDialog(activity);
        dialog.setMessage("Offline");
        dialog.setSingleButton();
        dialog.show();
        // setSingleButton leaves the cancel button GONE, so it is neither visible nor taking
        // space.
        assertEquals(View.GONE, dialog.findViewById(R.id.tip_dialog_cancel).getVisibility());
        dialog.findViewById(R.id.tip_dialog_confirm).performClick();
        assertFalse("with no listener confirm closes", dialog.isShowing());

        List<String> confirmed = new ArrayList<>();
        // The listener is set on the field directly, and the dialog is shown again because the
        // first confirm closed it.
        dialog.clickListener = d -> confirmed.add("confirm");
        dialog.show();
        dialog.findViewById(R.id.tip_dialog_confirm).performClick();
        assertEquals(1, confirmed.size());
        // Once a listener is present, confirm leaves closing to it, and this listener does not
        // close.
        assertTrue("the listener decides whether to close", dialog.isShowing());
        dialog.findViewById(R.id.tip_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, confirmed.size());
    }
}
