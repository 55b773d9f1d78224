/*
 * Shows an image through one matrix that layout, pinch, drag and animated zoom all change. The
 * first layout with an image fits and centres it and records initScale. Pinches arrive in onScale,
 * with the zoom clamped between initScale and MAX_SCALE. Drags arrive in onTouchEvent, where the
 * double-tap detector sees each event first. After each change keepInView moves the image so it
 * either covers the view from edge to edge or sits centred, and only then is the matrix applied.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 裁剪用的缩放图片: the image is fitted into the view at initScale and can be pinched between
 * initScale and MAX_SCALE and dragged; a double tap zooms to MID_SCALE around the tap point, or
 * back.
 */
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

    static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 4.0f;

    /**
     * Cleared when an AutoScaleRunnable reaches its target.
     */
    boolean isAutoScale;
    /**
     * The fit-to-view scale from the first layout that has an image, and the floor for pinching;
     * it stays 1.0 until then.
     */
    float initScale = 1.0f;

    /**
     * The only matrix: layout, pinch, drag and auto zoom all post onto it and then hand it to
     * setImageMatrix.
     */
    private final Matrix scaleMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Stops a second fit on later layouts so that a zoom or drag survives them; ReleaseRunnable
     * clears it.
     */
    private boolean initialized;
    private float lastX;
    private float lastY;
    /**
     * The pointer count of the previous touch event; when it changes, the drag restarts from the
     * new centre.
     */
    private int lastPointerCount;

    public ClipZoomImageView(Context context) {
        this(context, null);
    }

    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setImageMatrix takes effect only with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, this);
        gestureDetector = new GestureDetector(context, new ClipZoomDoubleTapListener(this));
    }

    final float getScale() {
        // Reads the X scale only. Every postScale here uses the same factor on both axes and
        // nothing rotates, so this one value stands for the whole zoom.
        scaleMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Drawable d = getDrawable();
        // Waits until there is an image and a width. After the first fit, the initialized flag
        // skips every later pass.
        if (initialized || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        // Fit the whole image into the view and centre it.
        initScale = Math.min(getWidth() * 1f / d.getIntrinsicWidth(), getHeight() * 1f / d.getIntrinsicHeight());
        // Example: a 1080x1920 view and a 2160x1080 image give initScale min(0.5, 1.78) = 0.5. The
        // image is first centred at its natural size, then scaled by 0.5 around the view centre,
        // so it stays centred at 1080x540.
        scaleMatrix.setTranslate((getWidth() - d.getIntrinsicWidth()) / 2f, (getHeight() - d.getIntrinsicHeight()) / 2f);
        scaleMatrix.postScale(initScale, initScale, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(scaleMatrix);
        initialized = true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (getDrawable() == null) {
            return true;
        }
        // Clamp example: at scale 3.5 a factor of 1.5 would reach 5.25, so the factor becomes
        // 4/3.5 ≈ 1.14 and the zoom stops exactly at MAX_SCALE.
        float scale = getScale();
        float factor = detector.getScaleFactor();
        if (scale * factor < initScale) {
            factor = initScale / scale;
        } else if (scale * factor > MAX_SCALE) {
            factor = MAX_SCALE / scale;
        }
        // Scaling around the fingers' focus also shifts the image, so keepInView pulls the edges
        // back before the matrix is applied.
        scaleMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        keepInView();
        setImageMatrix(scaleMatrix);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true is what lets the detector keep sending onScale for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A consumed event ends here, and the pinch and drag code below never see it.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        scaleDetector.onTouchEvent(event);

        // Dragging follows the centre of all fingers.
        float x = 0;
        float y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        // Adding or lifting a finger moves the centre. Taking that point as the new start keeps
        // the image from jumping.
        if (count != lastPointerCount) {
            lastX = x;
            lastY = y;
            lastPointerCount = count;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (getDrawable() != null) {
                    // The image moves by how far the centre has shifted since the last event, so
                    // two fingers that pinch also pan.
                    scaleMatrix.postTranslate(x - lastX, y - lastY);
                    keepInView();
                    setImageMatrix(scaleMatrix);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Zero never equals a real pointer count, so the first event of the next gesture
                // resets the drag point.
                lastPointerCount = 0;
                break;
            default:
                break;
        }
        // Always true, so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * An image larger than the view may not leave a gap at its edges; a smaller one stays centred.
     */
    private void keepInView() {
        Drawable d = getDrawable();
        // The image's bounds in view coordinates under the current matrix.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        scaleMatrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        // Example in a 1000 px wide view: a 1500 px wide image with its left edge at 50 gets dx
        // -50. An 800 px wide image centred at 450 gets dx 50, which centres it.
        if (rect.width() >= getWidth()) {
            if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
        } else {
            dx = getWidth() / 2f - rect.centerX();
        }
        if (rect.height() >= getHeight()) {
            if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
        } else {
            dy = getHeight() / 2f - rect.centerY();
        }
        // Only translates, so the scale that getScale reads never changes here.
        scaleMatrix.postTranslate(dx, dy);
    }

    /**
     * Lets go of the image once it has been clipped. It may be called from a worker thread, so the
     * view itself is only changed on the UI thread.
     */
    public void release() {
        post(new ReleaseRunnable());
    }

    class ReleaseRunnable implements Runnable {
        @Override
        public void run() {
            // With no drawable, onLayout leaves the matrix alone. Clearing initialized makes the
            // next image get its own fit.
            setImageDrawable(null);
            initialized = false;
        }
    }

    /**
     * Zooms step by step (7% a frame) towards targetScale around (x, y), one step every 16 ms.
     */
    class AutoScaleRunnable implements Runnable {
        private static final float BIGGER = 1.07f;
        private static final float SMALLER = 0.93f;

        private final float targetScale;
        private final float x;
        private final float y;
        private final float step;

        AutoScaleRunnable(float targetScale, float x, float y) {
            this.targetScale = targetScale;
            this.x = x;
            this.y = y;
            // The direction is fixed here from the scale at construction time. A start already at
            // targetScale picks SMALLER, takes one step and is snapped back on the same run.
            this.step = getScale() < targetScale ? BIGGER : SMALLER;
        }

        @Override
        public void run() {
            scaleMatrix.postScale(step, step, x, y);
            keepInView();
            setImageMatrix(scaleMatrix);
            float scale = getScale();
            // Repeats while the target has not been passed. Example from 1.0 to 2.0: 1.07^10 ≈
            // 1.97 falls short and 1.07^11 ≈ 2.10 passes, so after 11 frames the else branch
            // scales by 2/2.10 ≈ 0.95.
            if ((step > 1f && scale < targetScale) || (step < 1f && scale > targetScale)) {
                postDelayed(this, 16);
            } else {
                // The final factor lands exactly on targetScale, however far the last step
                // overshot.
                float last = targetScale / scale;
                scaleMatrix.postScale(last, last, x, y);
                keepInView();
                setImageMatrix(scaleMatrix);
                isAutoScale = false;
            }
        }
    }
}
