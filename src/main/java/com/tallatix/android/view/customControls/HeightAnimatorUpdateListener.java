/*
 * Per-frame listener that writes the animator's integer value into the view's layout height and
 * requests a relayout. It then reports progress to the layout's progress listener if one is set.
 */
package com.tallatix.android.view.customControls;

import android.view.View;

class HeightAnimatorUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    final ExtendedLayout layout;
    final View view;
    final int direction;

    HeightAnimatorUpdateListener(ExtendedLayout layout,
            View view,
            int direction){
        this.layout = layout;
        this.view = view;
        this.direction = direction;
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
        // The animator must produce Integer values; a float animator would fail this cast.
        int value = (Integer) animation.getAnimatedValue();
        view.getLayoutParams().height = value;
        view.requestLayout();
        if (layout.progressListener != null) {
            // Direction 0 inverts the fraction, so a quarter-way frame reports 0.75; any other
            // direction reports 0.25.
            float progress = direction == 0 ? 1f - animation.getAnimatedFraction() : animation.getAnimatedFraction();
            layout.progressListener.onProgress(progress);
        }
    }
}
