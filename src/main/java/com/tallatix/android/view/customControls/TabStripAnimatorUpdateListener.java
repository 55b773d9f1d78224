/*
 * Hands each animation frame to TaduTabStrip.applyAnimatedValue. The animator must produce Float
 * values, because the cast throws otherwise.
 */
package com.tallatix.android.view.customControls;

import android.animation.ValueAnimator;

class TabStripAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final TaduTabStrip	strip;

    TabStripAnimatorUpdateListener(final TaduTabStrip aTabStrip) {
        this.strip = aTabStrip;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        this.strip.applyAnimatedValue(((Float) animation.getAnimatedValue()).floatValue());
    }
}
