/*
 * Animator callback for SingleRippleView: it copies the animated Integer into currentRadius and
 * sets alpha so it falls linearly from 255 at minRadius to 0 at maxRadius.
 */
package com.calnotra.qysw.uikit.ui.widget;

import android.animation.ValueAnimator;

final class RippleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SingleRippleView rippleView;

    RippleUpdateListener(SingleRippleView view) {
        this.rippleView = view;
    }

    public final void onAnimationUpdate(ValueAnimator animator) {
        this.rippleView.currentRadius = ((Integer) animator.getAnimatedValue()).intValue();
        // fade out as the ripple grows from the minimum radius
        this.rippleView.alpha = ((int) (255.0F - this.rippleView.alphaFactor * (this.rippleView.currentRadius - this.rippleView.minRadius)));
    }
}
