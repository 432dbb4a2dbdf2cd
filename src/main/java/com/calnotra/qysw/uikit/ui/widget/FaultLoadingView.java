/*
 * Draws a fixed 140dp circular badge: an outer arc and a fainter inner arc, each with a 60° gap,
 * around a filled disc that shows either two prompt strings from resources or, while running is
 * true, the message string. init computes every size and bound once and configures a 100-second
 * linear animator from 0 to 1 with an update listener. stop() clears running, ends that animator
 * and resets both arc start angles to their rest values. onDraw reads startAngle, innerStartAngle,
 * running and message on each frame and ends with invalidate(), so changes to them show on the
 * next frame.
 */
package com.calnotra.qysw.uikit.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.calnotra.qysw.uikit.R;

/**
 * <p>
 * 动态检测页面
 */
public class FaultLoadingView extends View {

    public ValueAnimator animator;
    public float angle;
    /**
     * Drawn in the centre only while running is true; the empty default draws no text.
     */
    public String message = "";
    private int circleDiameter, viewHeight;
    /**
     * Start angles of the two arcs, read on every draw; stop() restores them from targetStartAngle
     * and targetInnerStartAngle.
     */
    float currentAngle;
    float startAngle;
    float innerStartAngle;
    private String startText, checkText;
    private Paint outerArcPaint, innerArcPaint, circlePaint, messagePaint, startTextPaint, checkTextPaint;
    private int viewWidth, outerSize, innerSize, paddingX, paddingY, centerX, centerY;
    private float innerStrokeWidth, outerStrokeWidth, targetStartAngle,
            sweepAngle, targetInnerStartAngle;
    private String textColor = "#ffffffff";
    private int textSize = dpToPx(20.0f);
    private String primaryColor = "#ff7500";
    private String accentColor = "#ff7500";
    private RectF outerArcBounds;
    private RectF innerArcBounds;
    private Context context;
    float step = 5.0f;
    public boolean running = false;
    /**
     * Milliseconds, so one run of the animator lasts 100 seconds.
     */
    private long duration = 100000;
    private Interpolator interpolator = new LinearInterpolator();

    public FaultLoadingView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        init();
    }

    public FaultLoadingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        init();
    }

    public FaultLoadingView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private int dpToPx(float dp) {
        return (int) ((dp >= 0.0f ? 1 : -1) * 0.5f + dp * getContext().getResources().getDisplayMetrics().density);
    }

    private void init() {
        // A 140dp square; onMeasure returns exactly this size whatever the parent asks.
        viewWidth = dpToPx(140.0f);
        viewHeight = dpToPx(140.0f);
        paddingX = dpToPx(8.0f);
        paddingY = dpToPx(8.0f);
        outerSize = dpToPx(132.0f);
        innerSize = dpToPx(116.0f);
        circleDiameter = dpToPx(88.0f);
        outerStrokeWidth = dpToPx(2.5f);
        innerStrokeWidth = dpToPx(1.5f);
        // The outer arc starts at -105° and sweeps 300° clockwise to 195°, so its gap is centred
        // at 225°, upper left; the inner arc sweeps -300° from 15°, counter-clockwise, leaving its
        // gap from 15° to 75°, centred at 45°, lower right.
        startAngle = -105.0f;
        targetStartAngle = -105.0f;
        innerStartAngle = 15.0f;
        targetInnerStartAngle = 15.0f;
        sweepAngle = 300.0f;
        outerArcBounds = new RectF();
        innerArcBounds = new RectF();
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;

        // The outer box is outerSize wide and inset by half the 8dp padding, so in dp it spans 4
        // to 136 and is centred in the 140dp view.
        outerArcBounds.left = paddingX / 2;
        outerArcBounds.top = paddingY / 2;
        outerArcBounds.right = outerSize + (paddingX / 2);
        outerArcBounds.bottom = outerSize + (paddingY / 2);
        // The inner box sits (132 - 116) / 2 = 8dp inside the outer one, spanning 12dp to 128dp,
        // so both rings share one centre.
        innerArcBounds.left = ((outerSize - innerSize) / 2) + (paddingX / 2);
        innerArcBounds.top = ((outerSize - innerSize) / 2) + (paddingY / 2);
        innerArcBounds.right = ((outerSize + innerSize) / 2) + (paddingX / 2);
        innerArcBounds.bottom = ((outerSize + innerSize) / 2) + (paddingY / 2);
        startText = context.getString(R.string.single_ripple_view_start_text);
        checkText = context.getString(R.string.single_ripple_view_check_text);
        outerArcPaint = new Paint();
        outerArcPaint.setColor(Color.parseColor(primaryColor));
        outerArcPaint.setStrokeWidth(outerStrokeWidth);
        outerArcPaint.setAntiAlias(true);
        outerArcPaint.setStrokeCap(Paint.Cap.ROUND);
        outerArcPaint.setStyle(Paint.Style.STROKE);
        innerArcPaint = new Paint();
        innerArcPaint.setColor(Color.parseColor(primaryColor));
        // Alpha 40 of 255 makes the inner ring a faint copy of the outer colour.
        innerArcPaint.setAlpha(40);
        innerArcPaint.setStrokeWidth(innerStrokeWidth);
        innerArcPaint.setAntiAlias(true);
        innerArcPaint.setStrokeCap(Paint.Cap.ROUND);
        innerArcPaint.setStyle(Paint.Style.STROKE);
        circlePaint = new Paint();
        circlePaint.setColor(Color.parseColor(primaryColor));
        messagePaint = new Paint();
        messagePaint.setColor(Color.parseColor(textColor));
        messagePaint.setTextSize(textSize);
        messagePaint.setTextAlign(Paint.Align.CENTER);
        startTextPaint = new Paint();
        startTextPaint.setColor(Color.parseColor(textColor));
        startTextPaint.setTextSize(textSize);
        startTextPaint.setTextAlign(Paint.Align.CENTER);
        checkTextPaint = new Paint();
        checkTextPaint.setColor(Color.parseColor(textColor));
        checkTextPaint.setTextSize(textSize);
        checkTextPaint.setTextAlign(Paint.Align.CENTER);
        // Runs from 0 to 1 over duration at a constant rate; init only configures it and does not
        // start it.
        animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new FaultLoadingUpdateListener(this));
    }

    public final void stop() {
        running = false;
        // end() is called only on a running animator; the angles are reset after it so the rest
        // values replace whatever the final update assigns.
        if (this.animator != null && this.animator.isRunning()) this.animator.end();
        this.startAngle = targetStartAngle;
        this.innerStartAngle = targetInnerStartAngle;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        //外环
        canvas.drawArc(outerArcBounds, startAngle, sweepAngle, false, outerArcPaint);
        //内环
        canvas.drawArc(innerArcBounds, innerStartAngle, -sweepAngle, false, innerArcPaint);
        // Fill inner part
        canvas.drawCircle(centerX, centerY, circleDiameter / 2, circlePaint);
        // Running shows one line near the centre; otherwise the two prompts have baselines half a
        // text size above and one text size below the centre.
        if (running) {
            canvas.drawText(message, centerX, centerY + (textSize / 2), messagePaint);
        } else {
            canvas.drawText(startText, centerX, centerY - (textSize / 2), startTextPaint);
            canvas.drawText(checkText, centerX, centerY + textSize, checkTextPaint);
        }
        // Requesting a redraw from inside onDraw keeps the view repainting every frame while it is
        // shown.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs are ignored, so layout sizes such as match_parent do not change the 140dp
        // square.
        setMeasuredDimension(viewWidth, viewHeight);
    }

}
