/*
 * Draws a speedometer dial: a ring of ticks labelled 0 to 40, a 240° background arc, a pointer
 * bitmap placed by trigonometry, and the speed with its caption and unit, or a lock bitmap in
 * place of the arc and text when locked is set. init fixes the dial size from the display width
 * and derives the arc box and centre from the same margins onMeasure uses for the view size, so
 * the two must change together. setCurrentValues stores the speed and starts an animator from
 * angle toward the matching dial angle. onDraw reads currentValue, angle, angleOffset and locked
 * each frame and ends with invalidate(), so it keeps redrawing.
 */
package com.calnotra.qysw.uikit.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.calnotra.qysw.uikit.R;

/**
 * <p>
 * 车速仪表盘
 */
public class ColorArcProgressBar extends View {

    /**
     * Speed in dial units, read by onDraw for the digits and by updateAngleOffset;
     * setCurrentValues also starts an animator toward the matching angle.
     */
    public float currentValue = 0.0f;
    public float maxSpeed = 40.0f;
    public float startValue = 0.0f;
    /**
     * When true, onDraw draws a lock bitmap instead of the arc, pointer and speed text; the tick
     * ring is still drawn.
     */
    public boolean locked = false;
    public ValueAnimator animator;
    public int maxProgress = 500;
    /**
     * sweepAngle / maxSpeed is 6° per unit, the same as the tick spacing, so 40 lands at the end
     * of the 240° arc.
     */
    public float sweepAngle = 240.0f;
    /**
     * Pointer angle in degrees, used as the animator's start value and in the pointer position
     * formula.
     */
    public float angle = 0.0f;
    public String displayText = "12";
    public float speedStep = 12.0f;
    public float tickAngle = 6.0f;
    private int viewHeight;
    /**
     * Extra degrees added to the pointer formula; updateAngleOffset sets it.
     */
    float angleOffset = 0.0f;
    private RectF arcBounds;
    private float centerX, centerY;
    private Paint progressArcPaint, indicatorPaint, speedValuePaint, unitTextPaint, tickPaint, scalePaint,
            currentSpeedPaint, tickLabelPaint, labelPaint, pointerPaint;
    /**
     * Overwritten in init from the display width before any measuring or drawing.
     */
    private int viewWidth, arcDiameter = dpToPx(500.0f);
    /**
     * Canvas angles run clockwise from 3 o'clock, so 150° with a 240° sweep passes through the top
     * at 270° and ends at 30°, leaving a 120° gap at the bottom.
     */
    private float startAngle = 150;
    private int arcStrokeWidth = dpToPx(2.0f), indicatorWidth = dpToPx(8.0f),
            speedTextSize = dpToPx(48.0f), unitTextSize = dpToPx(12.0f),
            currentSpeedTextSize = dpToPx(13.0f), tickLabelTextSize = dpToPx(13.0f),
            labelTextSize = dpToPx(20.0f), tickLength = dpToPx(12.0f), shortTickLength = dpToPx(6.5f),
            scaleTextSize = dpToPx(9.0f), scaleOffset = dpToPx(10.0f), spacing = dpToPx(20.0f),
            edgePadding = dpToPx(8.0f);
    private String secondaryTextColor = "#676767";
    private String tickColor = "#adadad";
    private String minorTickColor = "#616161";
    private String arcBackgroundColor = "#454453";
    private String scaleTextColor = "#d2d2d2";
    private String backgroundColor = "#111111";
    private String highlightColor = "#ffffff";
    private boolean showValue = true;
    private String unitText = "Km/h";
    private String defaultDisplay = "12km";
    private int indicatorOffsetX = dpToPx(44.0f);
    private int indicatorOffsetY = dpToPx(44.0f);
    private int lockWidth = dpToPx(248.0f);
    private int lockHeight = dpToPx(248.0f);
    private boolean started = false;
    private Context context;

    public ColorArcProgressBar(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ColorArcProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        init();
    }

    public ColorArcProgressBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        init();
    }

    private int dpToPx(float dp) {
        return (int) ((dp >= 0.0f ? 1 : -1) * 0.5f + dp * getContext().getResources().getDisplayMetrics().density);
    }

    private void init() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // arcBounds spans arcDiameter, and the ticks sit arcDiameter/2 from the centre. On a
        // 1080px-wide display, 4320 / 7 = 617.
        arcDiameter = displayMetrics.widthPixels * 4 / 7;
        arcBounds = new RectF();
        // Each side is inset by the same margin, tickLength + scaleTextSize + scaleOffset +
        // indicatorWidth/2 + edgePadding; at density 2 that is 24 + 18 + 20 + 8 + 16 = 86, so on a
        // 1080px display the box runs from 86 to 703.
        arcBounds.top = tickLength + scaleTextSize + scaleOffset + (indicatorWidth / 2) + edgePadding;
        arcBounds.left = tickLength + scaleTextSize + scaleOffset + (indicatorWidth / 2) + edgePadding;
        arcBounds.right = arcDiameter + (tickLength + scaleTextSize + scaleOffset + (indicatorWidth / 2)) + edgePadding;
        arcBounds.bottom = arcDiameter + (tickLength + scaleTextSize + scaleOffset + (indicatorWidth / 2)) + edgePadding;
        // The centre is half the full side that onMeasure returns; the sum is an int, so halving
        // truncates, 789 / 2 giving 394 against the box's middle at 394.5.
        centerX = (tickLength * 2 + scaleTextSize * 2 + scaleOffset * 2 + indicatorWidth + arcDiameter + (2 * edgePadding)) / 2;
        centerY = (tickLength * 2 + scaleTextSize * 2 + scaleOffset * 2 + indicatorWidth + arcDiameter + (2 * edgePadding)) / 2;
        tickPaint = new Paint();
        tickPaint.setColor(Color.parseColor(tickColor));
        scalePaint = new Paint();
        scalePaint.setColor(Color.parseColor(scaleTextColor));
        scalePaint.setTextSize(scaleTextSize);
        scalePaint.setTextAlign(Paint.Align.CENTER);
        progressArcPaint = new Paint();
        progressArcPaint.setAntiAlias(true);
        progressArcPaint.setStyle(Paint.Style.STROKE);
        progressArcPaint.setStrokeWidth(arcStrokeWidth);
        progressArcPaint.setColor(Color.parseColor(arcBackgroundColor));
        progressArcPaint.setStrokeCap(Paint.Cap.ROUND);
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.STROKE);
        indicatorPaint.setStrokeCap(Paint.Cap.ROUND);
        indicatorPaint.setStrokeWidth(indicatorWidth);
        indicatorPaint.setColor(Color.RED);
        pointerPaint = new Paint();
        pointerPaint.setAntiAlias(true);
        pointerPaint.setStyle(Paint.Style.STROKE);
        pointerPaint.setStrokeCap(Paint.Cap.ROUND);
        pointerPaint.setStrokeWidth(indicatorWidth);
        pointerPaint.setColor(Color.RED);
        currentSpeedPaint = new Paint();
        currentSpeedPaint.setTextSize(currentSpeedTextSize);
        currentSpeedPaint.setColor(Color.parseColor(secondaryTextColor));
        currentSpeedPaint.setTextAlign(Paint.Align.CENTER);
        speedValuePaint = new Paint();
        speedValuePaint.setTextSize(speedTextSize);
        speedValuePaint.setColor(Color.WHITE);
        // Loaded once per instance here; only the large speed digits use it.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Italic.ttf");
        speedValuePaint.setTypeface(font);
        speedValuePaint.setTextAlign(Paint.Align.CENTER);
        unitTextPaint = new Paint();
        unitTextPaint.setTextSize(unitTextSize);
        unitTextPaint.setColor(Color.parseColor(secondaryTextColor));
        unitTextPaint.setTextAlign(Paint.Align.CENTER);
        tickLabelPaint = new Paint();
        tickLabelPaint.setTextSize(tickLabelTextSize);
        tickLabelPaint.setColor(Color.parseColor(secondaryTextColor));
        tickLabelPaint.setTextAlign(Paint.Align.RIGHT);
        labelPaint = new Paint();
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * 设置当前车速，指针从当前角度转到新车速的角度
     */
    public void setCurrentValues(float value) {
        currentValue = value;
        // Cancelling first means only one animator at a time is delivering updates.
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the present value of angle; with maxSpeed 40 and sweepAngle 240, a value of
        // 20 targets 20 * 240 / 40 = 120°.
        animator = ValueAnimator.ofFloat(angle, currentValue * sweepAngle / maxSpeed);
        animator.addUpdateListener(new ColorArcUpdateListener(this));
        animator.start();
    }

    /**
     * 根据当前车速更新指针的角度偏移
     */
    void updateAngleOffset() {
        // Rounding currentValue / 20 snaps the speed to steps of 20: below 10 gives 0, 10 up to
        // just under 30 gives one tickAngle (6°), and 30 gives 12°.
        angleOffset = Math.round(currentValue / 20.0f) * tickAngle;
    }

    /**
     * 绘制车速
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // Forces anti-aliasing and bitmap filtering onto everything drawn on this canvas,
        // including the two bitmaps.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // Draw tick marks first so they are under the pointer
        for (int i = 0; i < 60; i++) {
            // Each pass draws a vertical stroke above the centre and then turns the canvas 6°
            // clockwise; steps 0 to 20 cover the top to 120° right, 40 to 59 cover 120° left to 6°
            // left, and 21 to 39 stay blank across the bottom gap.
            if (i <= 20 || i >= 40) {
                // Every fifth step, 30° apart, gets a long tick in tickColor; the others get a
                // thinner, shorter tick in minorTickColor.
                if (i % 5 == 0) {
                    tickPaint.setStrokeWidth(dpToPx(2.0f));
                    tickPaint.setColor(Color.parseColor(tickColor));
                    // Long ticks start at radius arcDiameter/2 + indicatorWidth/2 + edgePadding +
                    // scaleTextSize + scaleOffset and reach tickLength further, so at density 2
                    // their outer end falls on the view's top edge: 394 - 308 - 8 - 16 - 18 - 20 -
                    // 24 = 0.
                    canvas.drawLine(centerX, centerY - (arcDiameter / 2) - (indicatorWidth / 2) - edgePadding -
                            scaleTextSize - scaleOffset, centerX, centerY - (arcDiameter / 2) - (indicatorWidth / 2) -
                            edgePadding - tickLength - scaleTextSize - scaleOffset, tickPaint);
                } else {
                    tickPaint.setStrokeWidth(dpToPx(1.4f));
                    tickPaint.setColor(Color.parseColor(minorTickColor));
                    // Short ticks share the inner radius and reach (tickLength -
                    // shortTickLength)/2 + shortTickLength out; at density 2 that is 5 + 13 = 18px
                    // against 24px for a long tick.
                    canvas.drawLine(centerX, centerY - (arcDiameter / 2) - (indicatorWidth / 2) - edgePadding -
                            scaleTextSize - scaleOffset, centerX, centerY - (arcDiameter / 2) - (indicatorWidth / 2) -
                            edgePadding - ((tickLength - shortTickLength) / 2) - shortTickLength - scaleTextSize - scaleOffset, tickPaint);
                }
            }
            // The rotation is cumulative and never undone by save and restore, so the 60 turns
            // must total 360° for the next loop and the arc to start from an upright canvas.
            canvas.rotate(6, centerX, centerY);
        }

        // Draw numbers towards the end of tick marks
        for (int i = 0; i < 60; i++) {
            // Labels use the same stepping: step i up to 20 reads i + 20 and step i from 40 reads
            // i - 40, so clockwise from the left end the dial reads 0, 5, 10, 15, 20 at the top,
            // then 25 to 40 at the right end.
            if (i % 5 == 0) {
                if (i <= 20) {
                    // Baselines sit at radius arcDiameter/2 + indicatorWidth/2 + edgePadding +
                    // scaleOffset - scaleTextSize, inside the inner end of the ticks.
                    canvas.drawText(Integer.toString(((i << 1) + 40) / 2), centerX, centerY - (arcDiameter / 2) -
                            (indicatorWidth / 2) - edgePadding - scaleOffset + scaleTextSize, scalePaint);
                } else if (i >= 40) {
                    canvas.drawText(Integer.toString(((i - 40) << 1) / 2), centerX, centerY - (arcDiameter / 2) -
                            (indicatorWidth / 2) - edgePadding - scaleOffset + scaleTextSize, scalePaint);
                }
            }
            // A second full 360° turn, so the canvas is upright again for the arc and text.
            canvas.rotate(6, centerX, centerY);
        }

        if (locked) {
            // The lock bitmap's top-left corner sits lockWidth/2 left of and lockHeight/2 above
            // the centre, so it is centred when the bitmap has that pixel size.
            canvas.drawBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.car_locked_status), centerX - lockWidth / 2, centerY - lockHeight / 2, pointerPaint);
        } else {

            //绘制背景圆弧
            canvas.drawArc(arcBounds, startAngle, sweepAngle, false, progressArcPaint);

            // Math.cos and Math.sin take radians. With angle and angleOffset at 0 the argument is
            // 33 / 60 = 0.55, so x = arcBounds.right - indicatorOffsetX - arcDiameter/2 * 1.85 and y
            // = centerY - indicatorOffsetY + arcDiameter/2 * 0.52.
            canvas.drawBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.progress_red),
                    (float) (arcBounds.right - indicatorOffsetX - (arcDiameter / 2) - (arcDiameter / 2) *
                            Math.cos(-(angle - 30 - 3 + angleOffset) / 60)), (float) (centerY - indicatorOffsetY + (arcDiameter / 2) *
                            Math.sin(-(angle - 30 - 3 + angleOffset) / 60)), indicatorPaint);

            if (showValue) {
                // String.format uses the default locale: 12.34 shows as 12.3, and some locales
                // print a comma instead of the point.
                canvas.drawText(String.format("%.1f", currentValue), centerX, centerY + (speedTextSize / 3), speedValuePaint);
            }

            // The caption's baseline is four fifths of the speed text size above the centre,
            // computed in ints: at density 2, 96 / 5 = 19, shifted left by 2 to 76.
            canvas.drawText(context.getString(R.string.current_speed), centerX, centerY - ((speedTextSize / 5) << 2), currentSpeedPaint);

            // The unit sits one speed text size below the centre, under the digits whose baseline
            // is a third of that size below it.
            canvas.drawText(unitText, centerX, centerY + speedTextSize, unitTextPaint);
        }

        // Scheduling the next frame from inside the draw makes changes to currentValue, angle or
        // locked show without any other invalidate call.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored: the view is a square of arcDiameter plus the margin on
        // both sides.
        int measuredWidth = tickLength * 2 + scaleTextSize * 2 + scaleOffset * 2 + indicatorWidth + arcDiameter + (2 * edgePadding);
        int measuredHeight = tickLength * 2 + scaleTextSize * 2 + scaleOffset * 2 + indicatorWidth + arcDiameter + (2 * edgePadding);
        viewWidth = measuredWidth;
        viewHeight = measuredHeight;
        setMeasuredDimension(viewWidth, viewHeight);
    }

}
