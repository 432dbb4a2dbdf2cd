/*
 * Robolectric test of BaseListAdapter's row reuse: a convert view passed back is returned as it
 * is, its holder is not created again, and it is bound to the new position's item.
 */
package com.classic.core.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.android.balancecar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseListAdapterTest {

    @Test
    public void reusedRowKeepsItsItemAndShowsTheNewPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> names = Arrays.asList("a", "b");
        // An array lets the anonymous holder factory count its calls, since a captured local must
        // be effectively final.
        final int[] made = {0};
        BaseListAdapter<String> adapter = new BaseListAdapter<String>(names) {
            @Override
            public AdapterItem<String> createViewHolder() {
                made[0]++;
                return new AdapterItem<String>() {
                    TextView text;

                    public int getLayoutId() {
                        return R.layout.uikit_loading_dialog;
                    }

                    public void initView(View itemView) {
                        text = (TextView) itemView.findViewById(R.id.loading_dialog_message);
                    }

                    // The text is the position followed by the item, so row 1 holding b reads 1b.
                    public void bindData(String data, int position) {
                        text.setText(position + data);
                    }
                };
            }
        };
        ListView parent = new ListView(activity);
        // With no convert view, a new row and a new holder are made.
        View row = adapter.getView(0, null, parent);
        // Passing row as convertView for position 1 reuses it, and createViewHolder has still run
        // only once, for position 0.
        assertSame(row, adapter.getView(1, row, parent));
        assertEquals(1, made[0]);
        assertEquals("1b", ((TextView) row.findViewById(R.id.loading_dialog_message)).getText().toString());
    }
}
