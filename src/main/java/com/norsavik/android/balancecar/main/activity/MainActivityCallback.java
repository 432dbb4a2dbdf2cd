/*
 * Handles the user-info response for MainActivity without touching any view. On success it stores
 * the UserInfo in SessionState and replaces the stored database row. getDataType makes
 * JsonCallback parse the body as UserInfo.
 */
package com.norsavik.android.balancecar.main.activity;

import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.SessionState;
import com.norsavik.android.balancecar.api.JsonCallback;
import com.norsavik.android.balancecar.model.UserInfo;

import java.lang.reflect.Type;

final class MainActivityCallback extends JsonCallback {

    final MainActivity activity;

    MainActivityCallback(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onHttpError(int value) {

        // Either failure path marks the user info stale; success clears the mark.
        SessionState.setUserInfoStale(true);
    }

    @Override
    public final void onError(int value, String message) {

        SessionState.setUserInfoStale(true);
    }

    @Override
    public final void onSuccess(Object value) {

        UserInfo userInfo = (UserInfo) value;
        SessionState.setUserInfoStale(false);
        SessionState.setUser(userInfo);
        // Deleting all rows before inserting keeps a single UserInfo row in the table.
        CarApplication.getDaoSession().userInfoDao.deleteAll();
        CarApplication.getDaoSession().userInfoDao.insert(userInfo);
    }

    @Override
    public final Type getDataType() {

        return new MainActivityTypeToken(this).getType();
    }
}
