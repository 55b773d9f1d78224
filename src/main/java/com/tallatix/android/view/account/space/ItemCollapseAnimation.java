/*
 * Collapses a daily task row by writing its layout height each frame, using the same rule as the
 * growth task version, and hides the row on the last frame.
 */
package com.tallatix.android.view.account.space;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 每日任务：领取后把这一行的高度线性收起，最后一帧隐藏。
 */
class ItemCollapseAnimation extends Animation {
    final TaskFragment fragment;
    final View view;
    final int height;

    ItemCollapseAnimation(TaskFragment fragment, View view, int height) {
        this.fragment = fragment;
        this.view = view;
        this.height = height;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime == 1) {
            view.setVisibility(View.GONE);
        } else {
            // For example, height 120 at time 0.25 removes 30 and leaves 90.
            view.getLayoutParams().height = height - (int) (height * interpolatedTime);
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        // The row's size changes through requestLayout, so the animation does not report that it
        // changes the bounds.
        return false;
    }
}
