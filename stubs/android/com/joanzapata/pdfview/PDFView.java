package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the PDF viewer library (not served by any registry; a renderer is not rebuilt
 * here): it reads the file, counts its page objects, keeps the current page (numbered from 1,
 * kept within the document) and reports each change; it draws the page number, not the page.
 */
public class PDFView extends View {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;
    private int currentPage;
    private OnPageChangeListener listener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(48);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public void jumpTo(int page) {
        int target = Math.max(1, Math.min(page, pageCount));
        if (target != currentPage) {
            currentPage = target;
            if (listener != null) {
                listener.onPageChanged(currentPage, pageCount);
            }
            invalidate();
        }
    }

    public int getPageCount() {
        return pageCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText(currentPage + " / " + pageCount, getWidth() / 2f, getHeight() / 2f, paint);
    }

    public final class Configurator {
        private final File file;
        private int defaultPage = 1;
        private OnPageChangeListener pageChangeListener;

        Configurator(File file) {
            this.file = file;
        }

        /**
         * The argument is ignored here; in the library it turns swipe paging on or off.
         */
        public Configurator enableSwipe(boolean enabled) {
            return this;
        }

        /**
         * The argument is ignored here; in the library it shows or hides the page minimap.
         */
        public Configurator showMinimap(boolean show) {
            return this;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            pageChangeListener = listener;
            return this;
        }

        public void load() throws IOException {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
            if (!text.startsWith("%PDF")) {
                throw new IOException("not a PDF file: " + file);
            }
            int count = 0;
            Matcher matcher = PAGE.matcher(text);
            while (matcher.find()) {
                count++;
            }
            pageCount = count;
            currentPage = 0;
            listener = pageChangeListener;
            jumpTo(defaultPage);
        }
    }
}
