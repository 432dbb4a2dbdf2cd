/*
 * A minimal BaseActivity subclass records each hook it runs into a string. The test starts two
 * such screens, checks the hook order and the click routing on the second, then closes both
 * through ActivityStack.
 */
package com.classic.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.norsavik.android.balancecar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The order the screens' hooks run in, clicks reaching onViewClick, and closing every screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class Screen extends BaseActivity {
        /**
         * Each hook appends its name and a space, so the whole order reads as one string.
         */
        final StringBuilder calls = new StringBuilder();

        @Override
        public int getLayoutId() {
            return R.layout.uikit_loading_dialog;
        }

        @Override
        public void initPages() {
            calls.append("pages ");
        }

        @Override
        public void initData() {
            // Records whether the inherited activity field already refers to this screen when
            // initData runs.
            calls.append(activity == this ? "data " : "no host ");
        }

        @Override
        public void initView() {
            // Finding the message view shows that the layout from getLayoutId is already set when
            // initView runs.
            calls.append(findViewById(R.id.loading_dialog_message) != null ? "view " : "no layout ");
        }

        @Override
        public void onViewClick(View v) {
            calls.append("click ").append(v.getId());
        }

        @Override
        public void registerReceivers() {
            calls.append("register ");
        }
    }

    @Test
    public void hooksRunInOrderAndFinishAllClosesEveryScreen() {
        Screen first = Robolectric.buildActivity(Screen.class).setup().get();
        Screen second = Robolectric.buildActivity(Screen.class).setup().get();
        // The screen itself is the click listener, so the click reaches onViewClick with the
        // view's id.
        second.findViewById(R.id.loading_dialog_message).setOnClickListener(second);
        second.findViewById(R.id.loading_dialog_message).performClick();
        assertEquals("pages data view register click " + R.id.loading_dialog_message, second.calls.toString());

        ActivityStack.finishAll();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }
}
