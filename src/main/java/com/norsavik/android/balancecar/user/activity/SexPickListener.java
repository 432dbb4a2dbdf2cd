/*
 * Sends the picked sex to the server as 0 for the male label, or 1 for anything else. It then
 * stages the label text, the numeric code and pendingEdit 1, which the shared netCallback applies
 * on success.
 */
package com.norsavik.android.balancecar.user.activity;

import com.norsavik.android.balancecar.api.ServerApi;
import com.norsavik.android.balancecar.user.dialog.SexChooseDialog;

final class SexPickListener implements SexChooseDialog.OnSexChosenListener {
    final PersonalInfoActivity activity;

    SexPickListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSexChosen(String choice) {
        if (choice.equals(this.activity.maleText)) {
            // Birthday is passed as 0 alongside the sex value.
            ServerApi.modifyUserInfo(this.activity, null, null, null, 0, "0", null, null, null, this.activity.netCallback);
            this.activity.chosenSexText = this.activity.maleText;
            this.activity.chosenSex = 0;
        } else {
            ServerApi.modifyUserInfo(this.activity, null, null, null, 0, "1", null, null, null, this.activity.netCallback);
            this.activity.chosenSexText = this.activity.femaleText;
            this.activity.chosenSex = 1;
        }
        this.activity.pendingEdit = 1;
    }
}
