/*
 * Handles touches only after setActivity has stored the screen size. ACTION_DOWN records the raw
 * finger position. Later moves either drag or zoom the view by calling layout with new bounds, and
 * both are limited by the stored screen size. ACTION_UP is consumed when a move happened, so it
 * does not count as a click.
 */
package com.tallatix.android.view.reader.view.controls;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.tallatix.android.view.reader.BookActivity;

/**
 * 可拖动缩放的图片: once the activity is set, one finger drags the picture and two fingers pinch
 * it larger or smaller (between the screen size and three times that); a tap stays a click.
 */
public class DragImageView extends ImageView {

    private static final float MAX_ZOOM = 3f;

    /**
     * These stay zero until setActivity runs, and onTouchEvent uses that to fall back to default
     * handling.
     */
    private int screenWidth;
    private int screenHeight;
    private float lastX;
    private float lastY;
    private float lastDistance;
    private boolean moved;

    public DragImageView(Context context) {
        super(context);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(BookActivity activity) {
        Activity screen = activity;
        screenWidth = screen.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = screen.getWindowManager().getDefaultDisplay().getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (screenWidth == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves while dragging,
                // and view-relative coordinates would shift with it.
                lastX = event.getRawX();
                lastY = event.getRawY();
                moved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger resets the reference distance, so the first pinch step compares
                // against the spread at touch-down.
                lastDistance = distance(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float distance = distance(event);
                    if (lastDistance > 0) {
                        // The factor is the ratio of finger spreads: going from 200 px to 220 px
                        // gives 1.1. If lastDistance is 0, the step is skipped.
                        zoom(distance / lastDistance);
                    }
                    lastDistance = distance;
                    moved = true;
                } else {
                    int dx = (int) (event.getRawX() - lastX);
                    int dy = (int) (event.getRawY() - lastY);
                    // A single finger must first move more than 10 px on either axis. After that
                    // every move drags, and the reference point follows the finger.
                    if (moved || Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                        moved = true;
                        drag(dx, dy);
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    // Consuming the up event after a move keeps a drag from also firing a click.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * A picture wider (higher) than the screen may be dragged, but not so far that its edge comes
     * inside the screen.
     */
    private void drag(int dx, int dy) {
        int left = getLeft();
        int top = getTop();
        if (getWidth() > screenWidth) {
            // For example, a 1500 px wide picture on a 1080 px screen keeps its left edge between
            // -420 and 0. A side no larger than the screen is not moved.
            left = Math.max(screenWidth - getWidth(), Math.min(0, left + dx));
        }
        if (getHeight() > screenHeight) {
            top = Math.max(screenHeight - getHeight(), Math.min(0, top + dy));
        }
        layout(left, top, left + getWidth(), top + getHeight());
    }

    private void zoom(float factor) {
        int width = (int) (getWidth() * factor);
        int height = (int) (getHeight() * factor);
        // A shrink is refused only when both sides would fall below the screen: a 1080 by 1920
        // picture on the same screen rejects factor 0.9 (972 by 1728). Growth stops when either
        // side would pass three times the screen.
        if (width < screenWidth && height < screenHeight && factor < 1f) {
            return;
        }
        if (width > screenWidth * MAX_ZOOM || height > screenHeight * MAX_ZOOM) {
            return;
        }
        // The picture grows or shrinks around its centre.
        int left = getLeft() - (width - getWidth()) / 2;
        int top = getTop() - (height - getHeight()) / 2;
        layout(left, top, left + width, top + height);
    }

    private static float distance(MotionEvent event) {
        // The distance between two fingers does not change when the view moves, so view-relative
        // coordinates are enough here.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
