package com.calnotra.qysw.uikit.ui.widget;

import android.animation.ValueAnimator;

public final class ColorArcUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ColorArcProgressBar progressBar;

    public ColorArcUpdateListener(ColorArcProgressBar colorArcProgressBar) {
        this.progressBar = colorArcProgressBar;
    }

    /**
     * The animated value must be a Float. The angle is stored before updateAngleOffset runs, so
     * that call sees the new value.
     */
    public final void onAnimationUpdate(ValueAnimator animator) {
        this.progressBar.angle = ((Float) animator.getAnimatedValue()).floatValue();
        progressBar.updateAngleOffset();
    }
}
