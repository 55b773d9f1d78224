/*
 * Zooms a ClipZoomImageView on double tap by posting an AutoScaleRunnable centred on the tap
 * point. It aims for MID_SCALE when the current scale is below it, and for initScale otherwise.
 * The view's isAutoScale flag is shared state that blocks a new zoom while one is pending.
 */
package com.tallatix.android.view.customControls;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ClipZoomDoubleTapListener extends GestureDetector.SimpleOnGestureListener {

    final ClipZoomImageView	view;

    ClipZoomDoubleTapListener(final ClipZoomImageView aClipZoomImageView) {
        this.view = aClipZoomImageView;
    }

    @Override
    public boolean onDoubleTap(final MotionEvent e) {
        // Taps that arrive while isAutoScale is set are ignored, so two scale animations are never
        // queued at once.
        if (!this.view.isAutoScale) {
            final float x = e.getX();
            final float y = e.getY();
            if (this.view.getScale() < ClipZoomImageView.MID_SCALE) {
                // The first scaling step runs 16 ms later through the view's message queue, not
                // inline in the touch handler.
                this.view.postDelayed(this.view.new AutoScaleRunnable(ClipZoomImageView.MID_SCALE, x, y), 16);
                this.view.isAutoScale = true;
            } else {
                this.view.postDelayed(this.view.new AutoScaleRunnable(this.view.initScale, x, y), 16);
                this.view.isAutoScale = true;
            }
        }
        // Every double tap returns true, ignored ones included, so the event always counts as
        // consumed.
        return true;
    }
}
