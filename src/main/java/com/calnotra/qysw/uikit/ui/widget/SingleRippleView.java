/*
 * Draws one circle outline that grows and fades. init sizes the view from the display (full screen
 * width, two thirds of the screen height), centres the circle in that area and builds a linear
 * animator that runs from minRadius to maxRadius over 3000 ms and repeats 1000 times.
 * RippleUpdateListener writes currentRadius and alpha on each frame. onDraw paints the circle only
 * while running is true and invalidates on every pass. Nothing in this class starts rippleAnimator
 * or sets running to true; both are public.
 */
package com.calnotra.qysw.uikit.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

public class SingleRippleView extends View {

    private Paint paint;

    int currentRadius;
    int minRadius;
    int alpha;
    /**
     * Alpha lost per pixel of radius: 255 divided by the radius span, so the ripple is fully
     * transparent at maxRadius.
     */
    float alphaFactor;
    private int initialStrokeWidth; /* 初始strokeWidth */
    private int maxRadius; /* 最大半径 */
    private int maxAlpha;   /* 最大透明度 */
    private int minAlpha;   /* 最小透明度 */

    private int color; /* 颜色 */
    private int strokeWidth; /* paint的宽度 */
    public boolean running;
    public ValueAnimator rippleAnimator;

    private float centerX;
    private float centerY;
    private int screenWidth;
    private int viewHeight;

    /**
     * Every constructor sets the same defaults before init, because init copies color and
     * strokeWidth into the paint.
     */
    public SingleRippleView(Context context) {
        super(context);
        initialStrokeWidth = dpToPx(2);
        color = Color.parseColor("#ffffff");
        strokeWidth = dpToPx(2);
        maxAlpha = 255;
        minAlpha = 51;
        running = false;
        init();
    }

    public SingleRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialStrokeWidth = dpToPx(2);
        color = Color.parseColor("#ffffff");
        strokeWidth = dpToPx(2);
        maxAlpha = 255;
        minAlpha = 51;
        running = false;
        init();
    }

    public SingleRippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialStrokeWidth = dpToPx(2);
        color = Color.parseColor("#ffffff");
        strokeWidth = dpToPx(2);
        maxAlpha = 255;
        minAlpha = 51;
        running = false;
        init();
    }

    /**
     * Rounds half away from zero: 2 dp at density 2.75 gives 5.5 + 0.5, which is 6 px.
     */
    private int dpToPx(float dpValue) {
        float density = this.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + (dpValue >= 0 ? 1 : -1) * 0.5f);
    }

    private void init() {
        paint = new Paint();
        WindowManager windowManager = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        WindowManager windowManager2 = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics2 = new DisplayMetrics();
        windowManager2.getDefaultDisplay().getMetrics(displayMetrics2);
        // Shifting left by one doubles the height, so this is two thirds of it: 1920 gives 1280.
        this.viewHeight = (displayMetrics2.heightPixels << 1) / 3;

        this.centerX = this.screenWidth / 2;
        this.centerY = this.viewHeight / 2;
        this.minRadius = dpToPx(60);
        // The ripple stops 10 px short of the view's half height: a 1280 px view gives 630.
        this.maxRadius = viewHeight / 2 - 10;
        // At density 2.75 minRadius is 165, so with maxRadius 630 the factor is 255 / 465, about
        // 0.548.
        this.alphaFactor = 255f / (this.maxRadius - this.minRadius);
        this.alpha = 255;
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(this.strokeWidth);
        paint.setAlpha(this.alpha);
        rippleAnimator = new ValueAnimator();
        // Boxed Integer endpoints make the animated values Integers, which RippleUpdateListener
        // casts.
        rippleAnimator.setObjectValues(minRadius, maxRadius);
        rippleAnimator.setRepeatMode(ValueAnimator.RESTART);
        rippleAnimator.setRepeatCount(1000);
        rippleAnimator.setDuration(3000);
        rippleAnimator.setInterpolator(new LinearInterpolator());
        rippleAnimator.addUpdateListener(new RippleUpdateListener(this));
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Turns on anti-aliasing and bitmap filtering for everything drawn on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        this.paint.setAlpha(this.alpha);
        if (running) {
            canvas.drawCircle(this.centerX, this.centerY, this.currentRadius, this.paint);
        }
        // Requesting a redraw from onDraw keeps the view redrawing every frame, even while running
        // is false.
        this.invalidate();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the size always comes from the display values read in
        // init.
        this.setMeasuredDimension(this.screenWidth, this.viewHeight);
    }
}
