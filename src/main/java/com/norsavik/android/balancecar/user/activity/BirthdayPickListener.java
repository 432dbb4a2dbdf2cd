/*
 * Handles a date picked in the birthday dialog. It sends the birthday in epoch milliseconds, with
 * the current sex, to the server. It then stages pendingEdit 0, the millis and the formatted text,
 * which the shared netCallback shows and stores on success.
 */
package com.norsavik.android.balancecar.user.activity;

import com.norsavik.android.balancecar.api.ServerApi;
import com.norsavik.android.balancecar.user.dialog.DateChooseDialog;

import java.util.Date;

final class BirthdayPickListener implements DateChooseDialog.DateChosenListener {
    final PersonalInfoActivity activity;

    BirthdayPickListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateChosen(Date date) {
        ServerApi.modifyUserInfo(this.activity, null, null, null, date.getTime(), this.activity.user.getUserSex() + "",
                null, null, null, this.activity.netCallback);
        this.activity.pendingEdit = 0;
        this.activity.birthdayMillis = date.getTime();
        this.activity.birthdayText = this.activity.dateFormat.format(Long.valueOf(date.getTime()));
    }
}
