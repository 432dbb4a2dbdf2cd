/*
 * Reports a nickname change for ChangeNicknameActivity: HTTP and result errors show toasts and
 * leave the screen open, while success refreshes userInfo from SessionState, writes the chosen
 * nickname into it and closes the activity.
 */
package com.norsavik.android.balancecar.user.activity;

import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.SessionState;
import com.norsavik.android.balancecar.api.ResultCallback;
import com.norsavik.android.balancecar.util.UiUtils;

final class ChangeNicknameCallback extends ResultCallback {
    final ChangeNicknameActivity activity;

    ChangeNicknameCallback(ChangeNicknameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHttpError(int errorNo) {
        UiUtils.showToast(this.activity, this.activity.getString(R.string.message_on_http_error));
    }

    @Override
    public void onError(int resultCode, String resultMsg) {
        UiUtils.showToast(this.activity, this.activity.getString(R.string.message_modify_default));
    }

    @Override
    public void onSuccess() {
        // Reloads userInfo from SessionState before setting the nickname, replacing whatever
        // object the activity held.
        this.activity.userInfo = SessionState.getUser();
        this.activity.userInfo.setNickName(this.activity.nickname);
        this.activity.finish();
    }
}
