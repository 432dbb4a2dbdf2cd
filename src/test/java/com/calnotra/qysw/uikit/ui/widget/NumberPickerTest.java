/*
 * Robolectric test of NumberPicker's limits and buttons: values are clamped to min and max, the
 * buttons wrap around, and a formatter or displayed values set the shown text.
 */
package com.calnotra.qysw.uikit.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.norsavik.android.balancecar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NumberPickerTest {

    @Test
    public void valueStaysWithinLimitsAndButtonsWrapAround() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NumberPicker picker = new NumberPicker(activity, null);
        List<Integer> changes = new ArrayList<>();
        picker.onValueChangeListener = p -> changes.add(p.value);
        picker.setMinValue(1);
        picker.setMaxValue(3);
        // 5 is over the max of 3 and is clamped to 3; passing false records no change, so the list
        // stays empty.
        picker.setValue(5, false);
        assertEquals(3, picker.value);
        picker.setFormatter(value -> value + " d");
        assertEquals("3 d", picker.inputText.getText().toString());

        picker.findViewById(R.id.np__increment).performClick();
        picker.findViewById(R.id.np__decrement).performClick();
        picker.findViewById(R.id.np__decrement).performClick();
        // From 3, increment wraps to 1, decrement wraps back to 3, then steps down to 2, with one
        // listener call for each click.
        assertEquals("[1, 3, 2]", changes.toString());
        picker.setMaxValue(1);
        assertEquals(1, picker.value);

        picker.setMinValue(0);
        picker.setDisplayedValues(new String[] {"man", "woman"});
        // From 1, decrement gives 0, which is shown as its displayed value rather than as
        // formatted text.
        picker.findViewById(R.id.np__decrement).performClick();
        assertEquals("man", picker.inputText.getText().toString());
    }
}
