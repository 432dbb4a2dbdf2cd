/*
 * Handles the app-config request for the official-site screen. A config that arrives becomes a
 * page load in the web view, and failures appear as toasts.
 */
package com.norsavik.android.balancecar.user.activity;

import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.api.JsonCallback;
import com.norsavik.android.balancecar.model.AppConfigInfo;
import com.norsavik.android.balancecar.util.UiUtils;

import java.lang.reflect.Type;

final class OfficialWebDataCallback extends JsonCallback {

	final OfficialWebActivity activity;

	OfficialWebDataCallback(OfficialWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onHttpError(int code) {
		// HTTP failures get a fixed string, unlike onError, which shows the server's own message.
		UiUtils.showToast(activity.context,
				activity.getString(R.string.on_http_error));
	}

	@Override
	public final void onError(int code, String message) {
		UiUtils.showToast(activity.context, message);
	}

	@Override
	public final void onSuccess(Object returnData) {
		AppConfigInfo appConfigs = (AppConfigInfo) returnData;

		// A null config, or a screen closed meanwhile (its view nulled), loads nothing; otherwise
		// the view opens the config's download URL.
		if (appConfigs != null && activity.webView != null) {
			activity.webView.loadUrl(appConfigs.getDownloadUrl());
		}
	}

	@Override
	public final Type getDataType() {
		// onSuccess casts returnData to AppConfigInfo, so the type supplied here by an
		// OfficialWebTypeToken built on this callback must fit that cast.
		return new OfficialWebTypeToken(this).getType();
	}

}
