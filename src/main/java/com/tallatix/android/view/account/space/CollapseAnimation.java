/*
 * Shrinks a view's layout height from the height given at construction toward zero in step with
 * the interpolated time, requesting a layout on each frame. On the frame where the time reaches 1,
 * it hides the view with GONE instead of setting the height to 0.
 */
package com.tallatix.android.view.account.space;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class CollapseAnimation extends Animation {

    final WeeklyTaskFragment owner;
    final View target;
    final int initialHeight;

    CollapseAnimation(WeeklyTaskFragment fragment, View target, int initialHeight) {
        super();
        owner = fragment;
        this.target = target;
        this.initialHeight = initialHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime == 1) {
            target.setVisibility(View.GONE);
        } else {
            // Example: initialHeight 200 at time 0.25 gives 200 - 50 = 150.
            target.getLayoutParams().height =
                    initialHeight - (int) (initialHeight * interpolatedTime);
            target.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return false;
    }
}
