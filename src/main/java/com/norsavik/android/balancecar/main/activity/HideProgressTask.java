/*
 * Runnable that hides the WebViewActivity progress bar. WebPageClient posts it one second after a
 * page finishes loading.
 */
package com.norsavik.android.balancecar.main.activity;

import android.view.View;

final class HideProgressTask implements Runnable {

    final WebPageClient client;

    HideProgressTask(WebPageClient client) {

        this.client = client;
    }

    @Override
    public final void run() {

        this.client.activity.progressBar.setVisibility(View.GONE);
    }
}
