/*
 * A vertical LinearLayout that animates a child's height between 0 and its full height. Every
 * child gets this layout's own LayoutParams, which remember the height and weight given at
 * creation. collapse zeroes the weight and animates down from the current height; expand animates
 * up to the remembered height or to a measured one. Listeners that receive this layout, the child
 * and a direction of 0 for collapse or 1 for expand handle each frame and the end.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * 可展开布局: a vertical LinearLayout whose children can be folded away and opened again with a
 * height animation; a progress listener follows how far open the child is (0 to 1).
 */
public class ExtendedLayout extends LinearLayout {

    private static final int ANIMATION_DURATION = 300;

    OnProgressListener progressListener;
    /** set when the last collapse has run to its end and hidden the child */
    boolean collapseFinished;

    public ExtendedLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExtendedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnProgressListener(OnProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * Folds the child to height 0 and then hides it.
     */
    public void collapse(View child) {
        // The cast relies on checkLayoutParams: ViewGroup replaces any other params type with this
        // one when a child is added.
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        collapseFinished = false;
        // With weight 0, LinearLayout gives the child no share of spare space while its height
        // shrinks.
        params.weight = 0;
        // Runs from the current height down to 0; direction 0 marks a collapse.
        animateHeight(child, params, child.getHeight(), 0, 0);
    }

    /**
     * Shows the child and opens it to its full height; at the end its own height and weight come
     * back.
     */
    public void expand(View child) {
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        int target = params.originalHeight;
        // A negative value is MATCH_PARENT (-1) or WRAP_CONTENT (-2), not a pixel height. In that
        // case the child is measured at this layout's width with no height limit, and the result
        // is the height to open to.
        if (target < 0) {
            child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            target = child.getMeasuredHeight();
        }
        // The animation starts from height 0; direction 1 marks an expand.
        params.height = 0;
        animateHeight(child, params, 0, target, 1);
    }

    private void animateHeight(View child, LayoutParams params, int from, int to, int direction) {
        // The ofInt values are pixel heights, passed to the update listener over 300 ms.
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new HeightAnimatorUpdateListener(this, child, direction));
        animator.addListener(new VisibilityAnimatorListener(this, child, direction, params));
        animator.start();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Every child gets these params, so originalHeight and originalWeight always exist for
        // expand.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /**
     * Keeps the child's height and weight as given, to restore them after an expand.
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {
        /**
         * The height and weight as first given, before any animation changes them.
         */
        int originalHeight;
        float originalWeight;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            originalHeight = height;
            originalWeight = weight;
        }

        public LayoutParams(int width, int height) {
            super(width, height);
            originalHeight = height;
            originalWeight = weight;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            originalHeight = height;
            originalWeight = weight;
        }
    }

    public interface OnProgressListener {
        void onProgress(float progress);
    }
}
