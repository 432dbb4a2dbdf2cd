/*
 * Handles the server's reply to a car rename. Failures show a message and leave the screen open.
 * Success sets the new name on the car the activity holds, writes that car to the local DAO and
 * closes the screen.
 */
package com.norsavik.android.balancecar.mycar;

import com.classic.core.util.ToastUtils;
import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.api.ResultCallback;
import com.norsavik.android.balancecar.model.CarInfo;

final class EditCarNameCallback extends ResultCallback {
    final EditCarNameActivity activity;
    final CarInfo carInfo;


    EditCarNameCallback(EditCarNameActivity activity, CarInfo carInfo) {
        this.activity = activity;
        this.carInfo = carInfo;
    }

    @Override
    public void onHttpError(int resultStatus) {
        ToastUtils.show(activity.activity, activity.getString(R.string.message_http_error));
    }

    @Override
    public void onError(int resultStatus, String resultMessage) {
        ToastUtils.show(activity.activity, activity.getString(R.string.message_update_default));
    }

    @Override
    public void onSuccess() {
        // This carInfo is the same object as activity.carInfo, because the activity passes its own
        // field, so the update below writes the renamed car.
        if (carInfo != null) {
            carInfo.setCarName(activity.newName);
        }
        if(activity.carInfoDao == null) {   //如果修改机车信息的时候carInfoDao是空，则需要重新获取一下，否则会报空。
            activity.carInfoDao = CarApplication.getDaoSession().carInfoDao;
        }
        // A failed local write is only printed; the success message and finish still follow.
        try {
            activity.carInfoDao.update(activity.carInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastUtils.show(activity.activity, activity.getString(R.string.message_update_success));
        activity.activity.finish();
    }
}
