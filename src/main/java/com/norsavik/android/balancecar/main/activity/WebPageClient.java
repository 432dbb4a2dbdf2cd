/*
 * Page client for WebViewActivity. It keeps link navigation inside the same WebView and blocks
 * network images while a page loads, unblocking them when it finishes. It then hides the progress
 * bar one second later through HideProgressTask.
 */
package com.norsavik.android.balancecar.main.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebPageClient extends WebViewClient {

    final WebViewActivity activity;

    WebPageClient(WebViewActivity activity) {

        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {

        if (URLUtil.isValidUrl(url)) {
            view.loadUrl(url);
            view.requestFocus();
        }
        // Returning true means the WebView never handles the URL by default. Valid URLs are
        // reloaded here, and invalid ones are ignored.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        super.onPageStarted(view, url, favicon);
        if (activity.webView != null) {
            // Images are held back during the load and released in onPageFinished.
            activity.webView.getSettings().setBlockNetworkImage(true);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        super.onPageFinished(view, url);
        if (activity.webView != null) {
            activity.webView.getSettings().setBlockNetworkImage(false);
        }
        // The Handler binds to the calling thread's looper, which for WebViewClient callbacks is
        // the UI thread that must touch the progress bar.
        new Handler().postDelayed(new HideProgressTask(this), 1000);
    }
}
