/*
 * Copies page changes from the PDF view into PDFReadingActivity's currentPage and pageCount and
 * shows them as page / count, for example 3 / 12.
 */
package com.norsavik.android.balancecar.user.activity;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

final class PdfPageChangeListener implements OnPageChangeListener {
    final PDFReadingActivity activity;

    PdfPageChangeListener(PDFReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageChanged(int page, int pageCount) {
        this.activity.currentPage = page;
        this.activity.pageCount = pageCount;
        this.activity.pageTotalView.setText(this.activity.currentPage + " / " + this.activity.pageCount);
    }
}
