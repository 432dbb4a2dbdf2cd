/*
 * Routes a response that carries no payload by its resultCode: 100 calls onSuccess(), 201
 * broadcasts returnMsg as an other-login notice, and any other code calls onError with that code
 * and returnMsg.
 */
package com.norsavik.android.balancecar.api;

import com.classic.okhttp.base.callback.ResponseCallback;
import com.norsavik.android.balancecar.CarApplication;

import org.json.JSONObject;

public abstract class ResultCallback extends ResponseCallback {
  /**
   * onResponse is final, so subclasses only supply onSuccess and onError. A null, empty or literal
   * "null" body reports onError(-1, "").
   */
  @Override
  public final void onResponse(String s) {
    try {
      if (s != null && !"".equals(s) && s.length() != 0 && !s.equals("null")) {
        int resultcode = (new JSONObject(s)).getInt("resultCode");
        if (resultcode == 100) {
          onSuccess();
        } else if (resultcode == 201) {
          CarApplication.sendOtherLoginBroadcast(new JSONObject(s).getString("returnMsg"));
        } else {
          onError(resultcode, (new JSONObject(s)).getString("returnMsg"));
        }
      } else {
        onError(-1, "");
      }
    } catch (Exception e) {
      onError(-1, "http error");
      e.printStackTrace();
    }
  }

  public abstract void onError(final int code, final String msg);

  public abstract void onSuccess();

}
