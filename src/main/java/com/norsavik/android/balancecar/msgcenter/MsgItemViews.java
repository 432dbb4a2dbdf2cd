/*
 * Caches the child views of one message row, found once by id, so a renderer can rebind them
 * without searching the view tree again. The fields are package-private so MsgItemRenderer and
 * MsgCheckListener in this package can read and replace them.
 */
package com.norsavik.android.balancecar.msgcenter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.model.MessageInfo;

import java.util.ArrayList;

/**
 * Views of one message row. messages and selectAllBox are not set here; the renderer and
 * MsgCheckListener assign them.
 */
public final class MsgItemViews {
    TextView isReadView;
    TextView titleView;
    TextView timeView;
    TextView contentView;


    CheckBox checkBox;

    LinearLayout checkLayout;
    /**
     * Points at the fragment's message list, which MsgCheckListener scans to decide the select-all
     * state.
     */
    ArrayList<MessageInfo> messages;

    CheckBox selectAllBox;

    public MsgItemViews(View view) {
        isReadView = (TextView) view.findViewById(R.id.syscenter_item_isread);
        titleView = (TextView) view.findViewById(R.id.syscenter_item_title);
        timeView = (TextView) view.findViewById(R.id.syscenter_item_time);
        contentView = (TextView) view.findViewById(R.id.syscenter_item_content);
        checkBox = (CheckBox) view.findViewById(R.id.syscenter_item_check);
        checkLayout = (LinearLayout) view.findViewById(R.id.syscenter_item_check_llay);
    }
}
