/*
 * Subclassing TypeToken fixes List<CarInfo> as the generic argument, so
 * CarInfoCallback.getDataType can return that parameterized type for Gson.
 */
package com.norsavik.android.balancecar.mycar.carlist;

import com.norsavik.android.balancecar.model.CarInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class CarInfoListTypeToken extends TypeToken<List<CarInfo>>{

    final MyCarListFragment.CarInfoCallback callback;

    CarInfoListTypeToken(MyCarListFragment.CarInfoCallback callback) {
        this.callback = callback;
    }
}
