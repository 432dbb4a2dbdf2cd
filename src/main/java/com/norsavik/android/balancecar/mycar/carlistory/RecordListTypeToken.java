/*
 * Captures the List<DrivingRecordInfo> type for Gson, because the generic argument is kept only
 * through a subclass of TypeToken.
 */
package com.norsavik.android.balancecar.mycar.carlistory;

import com.norsavik.android.balancecar.model.DrivingRecordInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class RecordListTypeToken extends TypeToken<List<DrivingRecordInfo>> {
    final MyCarListoryFragment.RecordLoadCallback callback;

    RecordListTypeToken(MyCarListoryFragment.RecordLoadCallback callback) {
        this.callback = callback;
    }
}
