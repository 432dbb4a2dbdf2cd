/*
 * Bridges a file download to PDFReadingActivity through broadcasts. Failure sends
 * downloadFailedAction. Success stores the file in the static sTempFile before sending
 * downloadFinishAction, which PdfReceiver turns into activity calls.
 */
package com.norsavik.android.balancecar.user.activity;

import android.content.Intent;

import com.classic.okhttp.base.callback.FileCallback;

import java.io.File;

final class PdfDownloadCallback extends FileCallback {
    final PDFReadingActivity activity;

    PdfDownloadCallback(PDFReadingActivity activity, String path, String name) {
        super(path, name);
        this.activity = activity;
    }

    @Override
    public final void onError(int code, String message) {
        Intent i = new Intent();
        i.setAction(PDFReadingActivity.downloadFailedAction);
        this.activity.context.sendBroadcast(i);
    }

    @Override
    public final void onDownloaded(File file) {
        // Set before the broadcast, so the receiver that reads sTempFile finds this file.
        PDFReadingActivity.sTempFile = file;
        Intent i = new Intent();
        i.setAction(PDFReadingActivity.downloadFinishAction);
        this.activity.context.sendBroadcast(i);
    }
}
