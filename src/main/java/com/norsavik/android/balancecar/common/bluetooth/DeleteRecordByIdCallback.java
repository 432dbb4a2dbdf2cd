/*
 * Deletes the driving record with the stored id once saveDrivingRecord's upload succeeds, looking
 * the row up by id rather than holding the entity. A failed upload leaves the row with hasSync
 * false, so syncDrivingRecords uploads it later.
 */
package com.norsavik.android.balancecar.common.bluetooth;

import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.api.ResultCallback;
import com.norsavik.android.balancecar.dao.DrivingRecordInfoDao;
import com.norsavik.android.balancecar.model.DrivingRecordInfo;

final class DeleteRecordByIdCallback extends ResultCallback {

    final long recordId;

    DeleteRecordByIdCallback(long recordId) {
        this.recordId = recordId;
    }

    @Override
    public final void onSuccess() {
        DrivingRecordInfoDao recordInfoDao = CarApplication.getDaoSession().drivingRecordInfoDao;
        DrivingRecordInfo recordInfo = recordInfoDao.queryBuilder()
                .where(DrivingRecordInfoDao.Properties.id.eq(recordId))
                .unique();
        recordInfoDao.delete(recordInfo);
    }

    @Override
    public final void onError(int errorCode, String message) {
    }
}
