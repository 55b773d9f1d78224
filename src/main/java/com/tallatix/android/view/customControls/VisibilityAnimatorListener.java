/*
 * Listener that makes the view visible when an animation starts. At the end, it either completes a
 * collapse or restores the child's saved layout values, depending on hideOnEnd. Repeat and cancel
 * are ignored.
 */
package com.tallatix.android.view.customControls;

import android.view.View;

class VisibilityAnimatorListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    final ExtendedLayout layout;
    final View view;
    final int hideOnEnd;
    final ExtendedLayout.LayoutParams params;

    VisibilityAnimatorListener(ExtendedLayout layout,
            View view,
            int hideOnEnd,
            ExtendedLayout.LayoutParams params){
        this.layout = layout;
        this.view = view;
        this.hideOnEnd = hideOnEnd;
        this.params = params;
    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {}

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        // A hideOnEnd of 0 marks a collapse: the view goes GONE and the layout records that the
        // collapse finished. Any other value keeps the view and puts back its saved height and
        // weight.
        if (hideOnEnd == 0) {
            layout.collapseFinished = true;
            view.setVisibility(View.GONE);
        } else {
            // Restore the original height and weight.
            params.height = params.originalHeight;
            // Only the params fields change here and no requestLayout follows, so the restored
            // size shows on the next layout pass.
            params.weight = params.originalWeight;
        }
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {}
}
