/*
 * A Scroller that ignores any requested duration and runs every startScroll over its own duration
 * field, which is 800 ms. The constructors only pass their arguments through to Scroller.
 */
package com.tallatix.android.view.customControls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller
{
    private int duration = 800;

    public FixedDurationScroller(Context context)
    {
        super(context);
    }

    public FixedDurationScroller(Context context, Interpolator interpolator)
    {
        super(context, interpolator);
    }

    /**
     * Scroller's flywheel constructor exists only from a later API level, and the annotation
     * silences lint's NewApi check.
     */
    @SuppressLint("NewApi")
    public FixedDurationScroller(Context context, Interpolator interpolator, boolean flywheel)
    {
        super(context, interpolator, flywheel);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration)
    {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy)
    {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
