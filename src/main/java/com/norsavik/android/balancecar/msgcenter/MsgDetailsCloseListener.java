/*
 * Closes the message details screen by finishing the activity when the view it is attached to is
 * clicked.
 */
package com.norsavik.android.balancecar.msgcenter;

import android.view.View;

final class MsgDetailsCloseListener implements View.OnClickListener {

    final MsgDetailsActivity activity;

    MsgDetailsCloseListener(MsgDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
