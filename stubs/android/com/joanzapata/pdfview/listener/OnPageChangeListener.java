package com.joanzapata.pdfview.listener;

/**
 * Stand-in for the PDF viewer library's page listener (see PDFView): pages count from 1.
 */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
