/*
 * Draws a two-state switch from bitmaps: a track image and a thumb that slides across it, shown
 * with the on or off image depending on which half of the track it sits in. setImageResources has
 * to run before layout or drawing, because onMeasure sizes the view from the track and onDraw
 * draws the bitmaps. Touch events set pressed and touchX, which onDraw reads to place the thumb.
 * On release, the side the finger lifts on sets checked, and every registered
 * OnCheckedChangeListener is told if the state changed.
 */
package com.calnotra.qysw.uikit.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

public class MySwitchButton extends View implements View.OnTouchListener {
    private boolean checked = false;
    private boolean pressed = false;
    private float touchX;
    private float screenWidth;
    public int margin;
    public int thumbWidth;
    public Bitmap backgroundBitmap;
    public Bitmap thumbBitmap;
    public Bitmap onBitmap;
    public Bitmap offBitmap;
    public Bitmap currentBitmap;
    public Rect backgroundRect;
    public Rect thumbRect;
    /**
     * Copied from the track bitmap, so both stay zero until setImageResources runs.
     */
    public int width;
    public int height;
    public ArrayList<OnCheckedChangeListener> listeners;

    public MySwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnTouchListener(this);
        this.listeners = new ArrayList();
    }

    /**
     * Sets the track, the thumb and the two end images; the view takes the track's size.
     */
    public final void setImageResources(int background, int thumb, int on, int off, int current) {
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), background);
        thumbBitmap = BitmapFactory.decodeResource(getResources(), thumb);
        onBitmap = BitmapFactory.decodeResource(getResources(), on);
        offBitmap = BitmapFactory.decodeResource(getResources(), off);
        currentBitmap = BitmapFactory.decodeResource(getResources(), current);
        width = backgroundBitmap.getWidth();
        height = backgroundBitmap.getHeight();
        // Only the width of the current image is used; onDraw later replaces currentBitmap with
        // the on or off image, so these should be the same width.
        thumbWidth = currentBitmap.getWidth();
        requestLayout();
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
        this.invalidate();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        canvas.drawBitmap(this.backgroundBitmap, matrix, paint);
        float thumbLeft;
        if (this.pressed) {
            if (this.touchX > this.width) {
                // A finger past the right edge pins the thumb to the right end.
                thumbLeft = this.width - this.thumbWidth;
            } else {
                // The thumb's right edge follows the finger: width 100, thumbWidth 40 and touchX
                // 70 give thumbLeft 30.
                thumbLeft = this.touchX - thumbWidth;
            }
        } else {
            if (this.checked) {
                thumbLeft = this.width - thumbWidth;
            } else {
                thumbLeft = 0;
            }
        }
        // Keeps the thumb inside 0 to width - thumbWidth; touchX 10 with thumbWidth 40 gives -30,
        // which becomes 0.
        if (thumbLeft < 0) {
            thumbLeft = 0;
        } else {
            if (thumbLeft > (this.width - this.thumbWidth)) {
                thumbLeft = this.width - this.thumbWidth;
            }
        }
        // width / 2 is integer division; with width 100, thumbLeft 30 is not above 50, so the off
        // image is drawn.
        if (thumbLeft > (this.width / 2))
            this.currentBitmap = onBitmap;
        else
            this.currentBitmap = offBitmap;
        canvas.drawBitmap(this.currentBitmap, thumbLeft, 0.0F, paint);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        // The measure specs are ignored and the view always takes the track's size.
        this.setMeasuredDimension(this.width, this.height);
    }

    /**
     * Returning true consumes the gesture so the up event still arrives.
     */
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.pressed = true;
                this.touchX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                this.pressed = false;
                boolean wasChecked = this.checked;
                // The lift position decides the state, not where the thumb was drawn: with width
                // 100, lifting at x 51 checks the switch and lifting at x 50 unchecks it.
                if (event.getX() > (this.width / 2)) {
                    this.checked = true;
                } else {
                    this.checked = false;
                }
                // Listeners hear only real changes made by touch; setChecked changes the state
                // without notifying them.
                if ((wasChecked != this.checked) && (this.listeners.size() > 0)) {
                    for (OnCheckedChangeListener listener : this.listeners) {
                        listener.onCheckedChanged(this.checked);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                this.touchX = event.getX();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture leaves checked as it was, so the thumb snaps back to that
                // end on the next draw.
                this.pressed = false;
                break;
            default:
                break;
        }
        this.invalidate();
        return true;
    }
}
