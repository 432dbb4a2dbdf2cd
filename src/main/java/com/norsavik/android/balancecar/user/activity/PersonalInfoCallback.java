/*
 * Shared network callback for PersonalInfoActivity's profile edits. Each edit listener stages its
 * new values and a pendingEdit code, and this callback applies them once the server accepts.
 * Errors only show toasts, leaving the screen and the user object unchanged.
 */
package com.norsavik.android.balancecar.user.activity;

import com.norsavik.android.balancecar.SessionState;
import com.norsavik.android.balancecar.api.ResultCallback;
import com.norsavik.android.balancecar.util.Base64Codec;
import com.norsavik.android.balancecar.util.UiUtils;

final class PersonalInfoCallback extends ResultCallback {
    final PersonalInfoActivity activity;

    PersonalInfoCallback(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHttpError(int errorNo) {
        UiUtils.showToast(this.activity, this.activity.httpErrorMessage);
    }

    @Override
    public void onError(int resultCode, String resultMsg) {
        UiUtils.showToast(this.activity.context, this.activity.modifyDefaultMessage);
    }

    @Override
    public void onSuccess() {
        // pendingEdit 0 is birthday and 1 is sex; any other value, including 2 after an avatar
        // upload and 3 from the photo dialog, takes the avatar branch.
        if (this.activity.pendingEdit == 0) {
            this.activity.birthdayValueView.setText(this.activity.birthdayText);
            this.activity.user.setUserBirthday(this.activity.birthdayMillis);
        } else if (this.activity.pendingEdit == 1) {
            this.activity.sexValueView.setText(this.activity.chosenSexText);
            this.activity.user.setUserSex(this.activity.chosenSex);
        } else {
            this.activity.avatarView.setImageBitmap(this.activity.avatarBitmap);
            this.activity.user.setUserHead(Base64Codec.encode(this.activity.headBytes));
        }
        // Writes the updated user back to the session after each successful edit.
        SessionState.setUser(this.activity.user);
    }
}
