/*
 * Deletes an already loaded driving record after syncDrivingRecords uploads it. On failure the row
 * stays unsynced, and the next sync run picks it up again.
 */
package com.norsavik.android.balancecar.common.bluetooth;

import com.norsavik.android.balancecar.api.ResultCallback;
import com.norsavik.android.balancecar.dao.DrivingRecordInfoDao;
import com.norsavik.android.balancecar.model.DrivingRecordInfo;

final class DeleteRecordCallback extends ResultCallback {

    final DrivingRecordInfoDao recordDao;

    final DrivingRecordInfo record;

    DeleteRecordCallback(DrivingRecordInfoDao recordDao, DrivingRecordInfo record) {
        this.recordDao = recordDao;
        this.record = record;
    }

    @Override
    public final void onSuccess() {
        recordDao.delete(record);
    }

    @Override
    public final void onError(int errorCode, String message) {
        // 同步失败，不需要做操作
    }
}
