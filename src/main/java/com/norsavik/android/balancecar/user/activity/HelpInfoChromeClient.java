/*
 * Chrome client for the help-info web view. It mirrors the page load progress onto the activity's
 * progress bar and answers JavaScript alerts without showing them.
 */
package com.norsavik.android.balancecar.user.activity;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class HelpInfoChromeClient extends WebChromeClient {

	final HelpInfoActivity activity;

	HelpInfoChromeClient(HelpInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		// Confirming and returning true tells the WebView the alert is handled, so no dialog
		// appears and the page carries on.
		result.confirm();
		return true;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		if (newProgress < 100
				&& activity.progressBar.getVisibility() == View.GONE) {
			activity.progressBar.setVisibility(View.VISIBLE);
		}
		activity.progressBar.setProgress(newProgress);
		super.onProgressChanged(view, newProgress);
	}
}
