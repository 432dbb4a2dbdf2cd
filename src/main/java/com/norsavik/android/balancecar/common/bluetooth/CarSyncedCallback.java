package com.norsavik.android.balancecar.common.bluetooth;

import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.api.ResultCallback;
import com.norsavik.android.balancecar.api.ServerApi;
import com.norsavik.android.balancecar.dao.CarInfoDao;
import com.norsavik.android.balancecar.model.CarInfo;

/**
 * Marks the car row synced on success. The serial number is the one uploaded, so the row matched
 * is the uploaded car's even when another car is connected by the time the response arrives.
 */
final class CarSyncedCallback extends ResultCallback {

    final String carNo;

    CarSyncedCallback(String carNo) {
        this.carNo = carNo;
    }

    @Override
    public final void onSuccess() {
        CarInfoDao carInfoDao = CarApplication.getDaoSession().carInfoDao;
        CarInfo carInfo = carInfoDao.queryBuilder()
                .where(CarInfoDao.Properties.carNo.eq(carNo),
                        CarInfoDao.Properties.userAccount.eq(ServerApi.getUserAccount()))
                .unique();

        carInfo.setHasSync(true);
        carInfoDao.update(carInfo);
    }

    @Override
    public final void onError(int errorCode, String message) {
        // 同步失败，不需要做处理
    }
}
