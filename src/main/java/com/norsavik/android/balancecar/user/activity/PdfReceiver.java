/*
 * Receives the download broadcasts sent by PdfDownloadCallback and forwards them to
 * PDFReadingActivity. The finish action passes the static sTempFile to onDownloadSuccess, the
 * failed action calls onDownloadFailed, and any other action is ignored.
 */
package com.norsavik.android.balancecar.user.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PdfReceiver extends BroadcastReceiver {
    final PDFReadingActivity activity;

    PdfReceiver(PDFReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(PDFReadingActivity.downloadFinishAction)) {
            this.activity.onDownloadSuccess(PDFReadingActivity.sTempFile);
            return;
        }
        if (action.equals(PDFReadingActivity.downloadFailedAction)) {
            this.activity.onDownloadFailed();
        }
    }
}
