/*
 * Animator callback for FaultLoadingView: each frame stores the animated Float as currentAngle and
 * shifts startAngle forward and innerStartAngle backward by step, so the two angles move in
 * opposite directions.
 */
package com.calnotra.qysw.uikit.ui.widget;

import android.animation.ValueAnimator;

final class FaultLoadingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FaultLoadingView faultLoadingView;

    FaultLoadingUpdateListener(FaultLoadingView view) {
        this.faultLoadingView = view;
    }

    public final void onAnimationUpdate(ValueAnimator animator) {
        this.faultLoadingView.currentAngle = (Float) animator.getAnimatedValue();
        this.faultLoadingView.startAngle += this.faultLoadingView.step;
        this.faultLoadingView.innerStartAngle -= this.faultLoadingView.step;
    }
}
