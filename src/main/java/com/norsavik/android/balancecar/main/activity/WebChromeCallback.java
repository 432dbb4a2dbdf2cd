/*
 * Chrome client for WebViewActivity. It acknowledges JavaScript alerts automatically and mirrors
 * load progress onto the activity's progress bar.
 */
package com.norsavik.android.balancecar.main.activity;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebChromeCallback extends WebChromeClient {

    final WebViewActivity activity;

    WebChromeCallback(WebViewActivity activity) {

        this.activity = activity;
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

        // Confirming and returning true suppresses the default alert dialog, so page scripts
        // continue without waiting for the user.
        result.confirm();
        return true;
    }

    @Override
    public final void onProgressChanged(WebView view, final int progress) {

        // Shows the bar again when a new load starts after HideProgressTask has hidden it.
        if (progress < 100 && activity.progressBar.getVisibility() == View.GONE) {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
        activity.progressBar.setProgress(progress);
        super.onProgressChanged(view, progress);
    }
}
