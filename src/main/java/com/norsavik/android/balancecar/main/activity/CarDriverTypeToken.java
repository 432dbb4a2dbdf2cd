/*
 * Subclasses Gson's TypeToken so that the generic type List<CarInfo> can be read at runtime. The
 * held callback reference is only assigned in this class.
 */
package com.norsavik.android.balancecar.main.activity;

import com.norsavik.android.balancecar.model.CarInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class CarDriverTypeToken extends TypeToken<List<CarInfo>> {

    final CarDriverActivity.CarInfoSyncCallback activity;

    CarDriverTypeToken(CarDriverActivity.CarInfoSyncCallback activity) {

        this.activity = activity;
    }
}
