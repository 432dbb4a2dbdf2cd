/*
 * Web view client for the official-site screen. It blocks network images while a page loads and
 * releases them when the page finishes, then hides the progress bar one second later. Links open
 * in the same view.
 */
package com.norsavik.android.balancecar.user.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class OfficialWebViewClient extends WebViewClient {

	final OfficialWebActivity activity;

	OfficialWebViewClient(OfficialWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (activity.webView != null) {
			activity.webView.getSettings().setBlockNetworkImage(false);
		}
		// A Handler made here binds to the UI thread's looper, since WebViewClient callbacks
		// arrive on that thread.
		new Handler().postDelayed(new OfficialHideProgressTask(this), 1000);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap facIcon) {
		super.onPageStarted(view, url, facIcon);
		if (activity.webView != null) {
			activity.webView.getSettings().setBlockNetworkImage(true);
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (URLUtil.isValidUrl(url)) {
			view.loadUrl(url);
			view.requestFocus();
		}
		// Always returning true keeps the WebView from navigating by itself, so invalid URLs go
		// nowhere.
		return true;
	}

}
