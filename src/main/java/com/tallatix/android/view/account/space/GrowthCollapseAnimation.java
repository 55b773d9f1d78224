/*
 * Collapses a growth task row by writing its layout height on every frame and asking for a new
 * layout. It does not use the animation's transformation.
 */
package com.tallatix.android.view.account.space;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shrinks the view's height linearly, then hides it at the final frame. For example, with height
 * 200 at time 0.25, the height becomes 150.
 */
class GrowthCollapseAnimation extends Animation {
    final TaskGrowthFragment fragment;
    final View view;
    final int height;
    GrowthCollapseAnimation(TaskGrowthFragment fragment, View view, int height) {
        this.fragment = fragment;
        this.view = view;
        this.height = height;
    }
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // At exactly 1 the view is hidden, and its layout height keeps the last value written
        // before that frame.
        if(interpolatedTime == 1){
            view.setVisibility(View.GONE);
        }else{
            // The cast truncates the removed part. For example, height 201 at time 0.5 removes 100
            // and leaves 101.
            view.getLayoutParams().height = height - (int)(height * interpolatedTime);
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        // Layout changes go through requestLayout, not the animation's bounds.
        return false;
    }
}
