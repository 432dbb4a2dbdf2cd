/*
 * Receives OtherInfo for the left drawer and hands it to
 * NewPersonalDrawerLeftActivity.saveOtherInfo. Both failure paths defer to JsonCallback's own
 * handling, with nothing shown or marked here. getDataType supplies OtherInfo as the parse target.
 */
package com.norsavik.android.balancecar.main.activity;

import com.norsavik.android.balancecar.api.JsonCallback;
import com.norsavik.android.balancecar.model.OtherInfo;

import java.lang.reflect.Type;

final class LeftDrawerInfoCallback extends JsonCallback {

    final NewPersonalDrawerLeftActivity activity;

    LeftDrawerInfoCallback(NewPersonalDrawerLeftActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onHttpError(int value) {

        super.onHttpError(value);
    }

    @Override
    public final void onError(int value, String message) {

        super.onError(value, message);
    }

    @Override
    public final void onSuccess(Object value) {

        // The cast depends on getDataType having directed parsing to OtherInfo.
        OtherInfo info = (OtherInfo) value;
        NewPersonalDrawerLeftActivity.saveOtherInfo(this.activity, info);
    }

    @Override
    public final Type getDataType() {

        return new InfoTypeToken(this).getType();
    }
}
