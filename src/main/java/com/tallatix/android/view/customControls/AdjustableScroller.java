/*
 * A Scroller whose two startScroll overloads always run for one stored duration, 1500 ms unless
 * setDuration changes it. setDuration affects only scrolls started after it is called.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class AdjustableScroller extends Scroller {
    /**
     * Milliseconds handed to every scroll. There is no range check, so zero or negative values go
     * straight to Scroller.
     */
    private int duration = 1500;

    public AdjustableScroller(Context context) {
        super(context);
    }

    public AdjustableScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * The duration argument is discarded. For example, a call asking for 200 ms still animates for
     * the stored 1500 ms.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Ignore received duration, use the configured one instead
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Ignore default duration, use the configured one instead
        super.startScroll(startX, startY, dx, dy, duration);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getScrollDuration() {
        return duration;
    }
}
