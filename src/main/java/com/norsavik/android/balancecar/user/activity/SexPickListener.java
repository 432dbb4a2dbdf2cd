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
            ServerApi.modifyUserInfo(this.activity, null, null, null, 0, "0", null, null, null, this.activity.netCallback);
            this.activity.headUrl = this.activity.maleText;
            this.activity.unusedCode = 0;
        } else {
            ServerApi.modifyUserInfo(this.activity, null, null, null, 0, "1", null, null, null, this.activity.netCallback);
            this.activity.headUrl = this.activity.femaleText;
            this.activity.unusedCode = 1;
        }
        this.activity.userSex = 1;
    }
}
