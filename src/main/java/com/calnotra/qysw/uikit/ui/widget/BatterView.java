/*
 * Draws a row of ten grey tick marks with a text label to their left, and paints the first level
 * ticks in colour to show a charge level. init builds the paints and a first centre, onMeasure
 * replaces the centre with half the measured size, and onDraw places every line and the label from
 * centerX, centerY and barBottom. level is public and read on each draw, and onDraw ends with
 * invalidate(), so a new value shows on the next frame.
 */
package com.calnotra.qysw.uikit.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.calnotra.qysw.uikit.R;

/**
 * @ClassName: BatterView
 * @Description: 电瓶信息
 */
public class BatterView extends View {

    /**
     * Count of ticks painted over the grey row; values above 10 draw past its last tick, and zero
     * or a negative value draws none.
     */
    public int level = 2;//默认电瓶电量
    private Paint backgroundPaint, levelPaint, borderPaint, textPaint;
    private int centerX, centerY, barBottom, screenWidth, viewHeight;
    private Context context;
    private RectF bounds;
    private String backgroundColor = "#ceccd0";
    private String levelColor = "#ff4c98";
    private String activeColor = "#7b4dff";
    private String textColor = "#ff676767";
    /**
     * Field initializers run after the View constructor has stored the context, so dpToPx can
     * already read the density.
     */
    private int textSize = dpToPx(12.0f);
    private float strokeWidth = 2.0f;
    private int tickHeight = dpToPx(8.0f);
    private int spacing = dpToPx(4.0f);
    private int tickSpacing = dpToPx(2.0f);

    public BatterView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        init();
    }

    public BatterView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        init();
    }

    public BatterView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Rounds half away from zero: at density 2.75, 12dp gives 33 + 0.5 = 33.5, cast to 33.
     */
    private int dpToPx(float dp) {
        return (int) ((dp >= 0.0f ? 1 : -1) * 0.5f + dp * getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Centre and bar bottom start here from the display width; onMeasure sets them again from the
     * view's measured width and height.
     */
    private void init() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        centerX = screenWidth / 2;
        centerY = viewHeight / 2;
        // Each tick runs from half a tickHeight to one and a half tickHeights below the centre; at
        // density 2 (tickHeight 16px) that is centerY + 8 to centerY + 24.
        barBottom = centerY + tickHeight + (tickHeight / 2);
        bounds = new RectF();
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.parseColor(backgroundColor));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        levelPaint = new Paint();
        levelPaint.setAntiAlias(true);
        levelPaint.setColor(Color.parseColor(activeColor));
        levelPaint.setStyle(Paint.Style.STROKE);
        levelPaint.setStrokeWidth(strokeWidth);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.parseColor(activeColor));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor(textColor));
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 绘制电瓶电量
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // The label is centred on a point three text sizes left of centerX, with its baseline one
        // text size below centerY.
        canvas.drawText(context.getString(R.string.last_power), centerX - textSize * 3, centerY + textSize, textPaint);
        for (int i = 0; i < 10; i++) {
            // Tick i sits at centerX + 2 * tickSpacing * i, so at density 2 (tickSpacing 4px) the
            // ten ticks fall at centerX, +8, and so on up to +72.
            canvas.drawLine(centerX + tickSpacing * i + tickSpacing * i, centerY + tickHeight / 2, centerX + tickSpacing *
                    i + tickSpacing * i, barBottom, backgroundPaint);
        }
        // The filled ticks reuse those x positions and are drawn over the grey ones; a level of 3
        // or less paints them all in levelColor, a higher level in activeColor.
        for (int i = 0; i < level; i++) {
            if (level <= 3) levelPaint.setColor(Color.parseColor(levelColor));
            else levelPaint.setColor(Color.parseColor(activeColor));
            canvas.drawLine(centerX + tickSpacing * i + tickSpacing * i, centerY + tickHeight / 2, centerX + tickSpacing *
                    i + tickSpacing * i, barBottom, levelPaint);
        }
        // Requesting a redraw from inside onDraw keeps the view repainting every frame while it is
        // shown.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the sizes are read, not the modes, so an AT_MOST spec is taken at its full limit; a
        // 600 x 100 view puts the first tick at x 300 and centerY at 50.
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        screenWidth = measuredWidth;
        viewHeight = measuredHeight;
        centerX = screenWidth / 2;
        centerY = viewHeight / 2;
        barBottom = centerY + tickHeight + (tickHeight / 2);
        setMeasuredDimension(screenWidth, viewHeight);
    }

}
