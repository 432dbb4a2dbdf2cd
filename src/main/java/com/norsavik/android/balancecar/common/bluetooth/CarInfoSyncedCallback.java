/*
 * Marks one car row synced after syncCarInfos uploads it. On failure nothing changes, so the row
 * keeps hasSync false and the next syncCarInfos run uploads it again.
 */
package com.norsavik.android.balancecar.common.bluetooth;

import com.norsavik.android.balancecar.api.ResultCallback;
import com.norsavik.android.balancecar.dao.CarInfoDao;
import com.norsavik.android.balancecar.model.CarInfo;

final class CarInfoSyncedCallback extends ResultCallback {

    final CarInfo carInfo;

    final CarInfoDao carInfoDao;

    CarInfoSyncedCallback(CarInfo carInfo, CarInfoDao carInfoDao) {
        this.carInfo = carInfo;
        this.carInfoDao = carInfoDao;
    }

    @Override
    public final void onSuccess() {
        carInfo.setHasSync(true);
        carInfoDao.update(carInfo);
    }

    @Override
    public final void onError(int errorCode, String message) {
        // 同步失败后，不需要做任何处理
    }
}
