/*
 * Parses a response body and routes it by its resultCode: 100 turns returnObject into the type
 * given by getDataType() with Gson and passes it to onSuccess, 201 broadcasts returnMsg as an
 * other-login notice, and any other code goes to onError with returnMsg.
 */
package com.norsavik.android.balancecar.api;

import com.classic.okhttp.base.callback.ResponseCallback;
import com.norsavik.android.balancecar.CarApplication;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONObject;

public abstract class JsonCallback<T> extends ResponseCallback {

  @Override
  public void onResponse(String s) {
    try {
      if (s != null && !"".equals(s) && s.length() != 0 && !s.equals("null")) {
        int resultcode = (new JSONObject(s)).getInt("resultCode");
        if (resultcode == 100) {
          String object = (new JSONObject(s)).getString("returnObject");
          onSuccess(new Gson().fromJson(object, getDataType()));
        } else if (resultcode == 201) {
          CarApplication.sendOtherLoginBroadcast(new JSONObject(s).getString("returnMsg"));
        } else {
          onError(resultcode, (new JSONObject(s)).getString("returnMsg"));
        }
      } else {
        onError(-1, "");
      }
    } catch (Exception e) {
      // Any exception lands here and reports code -1, including one thrown by Gson or by onSuccess
      // itself.
      onError(-1, "Http error");
      e.printStackTrace();
    }
  }

  public abstract void onSuccess(final T result);

  public abstract Type getDataType();
}
