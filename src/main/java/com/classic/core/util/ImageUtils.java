/*
 * Crops a bitmap to a centred square and masks it to a circle on a transparent background.
 */
package com.classic.core.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 图片工具类
 */
public final class ImageUtils {

    /**
     * 圆形图片
     */
    public static Bitmap toCircle(Bitmap bitmap) {
        // Null input returns null.
        if (bitmap == null) {
            return null;
        }

        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();

        int left = 0;
        int right = 0;
        float rx, ry;
        final int length;
        // The square's side is the shorter dimension and the radius is half of it by integer
        // division, so a width of 61 gives radius 30.
        if (width <= height) {
            rx = (width / 2);
            ry = (width / 2);
            left = 0;
            right = width;
            length = width;
        } else {
            rx = (height / 2);
            ry = (height / 2);
            // Centred horizontally: for 100x60, left is 20 and right is 80. Taller images are
            // centred vertically by the source rectangle's top below.
            left = (width - height) / 2;
            right = width - left;
            length = height;
        }

        Bitmap output = Bitmap.createBitmap(length, length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        // The top edge is (height - length) / 2: a 60x100 image with length 60 uses rows 20 to 80,
        // and a wider image uses top 0.
        Rect rectSrc = new Rect(left, (height - length) / 2, right, (height + length) / 2);
        Rect rectDest = new Rect(0, 0, length, length);
        RectF rectF = new RectF(rectDest);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // A filled rounded square whose corner radius is half its side is a circle, and this
        // circle becomes the mask.
        canvas.drawRoundRect(rectF, rx, ry, paint);

        // SRC_IN keeps bitmap pixels only where the circle was drawn, so the corners stay
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rectSrc, rectDest, paint);

        return output;
    }
}
