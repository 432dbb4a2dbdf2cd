/*
 * Handles the client version check for VersionInfoActivity. onResponse parses the raw JSON itself:
 * resultCode 100 deserialises returnObject into a ClientInfo and shows it, and any other code goes
 * to onError with returnMsg. Code 110 shows the installed version and hides the update button.
 * Other errors, including empty, null or unparsable responses, show an HTTP error toast.
 */
package com.norsavik.android.balancecar.user.activity;

import android.view.View;

import com.classic.core.util.AppUtils;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.api.JsonCallback;
import com.norsavik.android.balancecar.model.ClientInfo;
import com.norsavik.android.balancecar.util.UiUtils;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONObject;

final class VersionCheckCallback extends JsonCallback {
    final VersionInfoActivity activity;

    VersionCheckCallback(VersionInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Null info leaves the screen and the stored versionInfo and updateUrl unchanged; otherwise it
     * reveals the update button and stores the URL that UpdateConfirmListener opens.
     */
    private void showVersionInfo(ClientInfo info) {
        if (info != null) {
            this.activity.versionInfo = info;
            this.activity.rightTextView.setVisibility(View.VISIBLE);
            this.activity.versionNumView.setText(this.activity.versionInfo.getClientVersion());
            this.activity.versionContentView.setText(this.activity.versionInfo.getUpdateInfo());
            this.activity.updateUrl = this.activity.versionInfo.getClientUpdateUrl();
        }
    }

    @Override
    public void onHttpError(int errorNo) {
        UiUtils.showToast(this.activity, this.activity.getString(R.string.message_http_error));
    }

    @Override
    public void onError(int code, String message) {
        if (code == 110) {
            this.activity.rightTextView.setVisibility(View.GONE);
            // For example, an installed version name 2.1.0 is shown as V2.1.0.
            this.activity.versionNumView.setText("V" + AppUtils.getVersionName(this.activity.context));
            this.activity.versionContentView.setText(this.activity.getString(R.string.version_no_new_version));
        } else {
            UiUtils.showToast(this.activity, this.activity.getString(R.string.message_http_error));
        }
    }

    @Override
    public void onResponse(String response) {
        try {
            // Both a null reference and the literal text null count as empty and map to code -1.
            if (response == null || "".equals(response) || response.length() == 0 || response.equals("null")) {
                onError(-1, "");
                return;
            }
            int code = new JSONObject(response).getInt("resultCode");
            if (code == 100) {
                String s = new JSONObject(response).getString("returnObject");
                showVersionInfo(new Gson().fromJson(s, getDataType()));
                return;
            }
            onError(code, new JSONObject(response).getString("returnMsg"));
        } catch (Exception e) {
            onError(-1, "");
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(Object data) {
        showVersionInfo((ClientInfo) data);
    }

    @Override
    public Type getDataType() {
        // The TypeToken subclass carries ClientInfo as its generic type for Gson.
        return new VersionCheckTypeToken(this).getType();
    }
}
