/*
 * Handles the user-info response for the left drawer. On either failure, the cached session user
 * is shown and marked stale. On success, the fresh UserInfo is shown, stored in SessionState with
 * the stale flag cleared, and written to the local database. getDataType tells JsonCallback to
 * parse the body as UserInfo.
 */
package com.norsavik.android.balancecar.main.activity;

import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.SessionState;
import com.norsavik.android.balancecar.api.JsonCallback;
import com.norsavik.android.balancecar.model.UserInfo;

import java.lang.reflect.Type;

final class LeftDrawerCallback extends JsonCallback {

    final NewPersonalDrawerLeftActivity activity;

    LeftDrawerCallback(NewPersonalDrawerLeftActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onHttpError(int value) {

        SessionState.setUserInfoStale(true);
        // Falls back to whatever user SessionState already holds, so the drawer still shows data
        // after a network failure.
        NewPersonalDrawerLeftActivity.showUserInfo(this.activity, SessionState.getUser());
    }

    @Override
    public final void onError(int value, String message) {

        SessionState.setUserInfoStale(true);
        NewPersonalDrawerLeftActivity.showUserInfo(this.activity, SessionState.getUser());
    }

    @Override
    public final void onSuccess(Object value) {

        UserInfo user = (UserInfo) value;
        NewPersonalDrawerLeftActivity.showUserInfo(this.activity, user);
        SessionState.setUser(user);
        SessionState.setUserInfoStale(false);
        // Deleting all rows before inserting leaves exactly one stored UserInfo row.
        CarApplication.getDaoSession().userInfoDao.deleteAll();
        CarApplication.getDaoSession().userInfoDao.insert(user);
    }

    @Override
    public final Type getDataType() {

        return new LeftDrawerTypeToken(this).getType();
    }
}
