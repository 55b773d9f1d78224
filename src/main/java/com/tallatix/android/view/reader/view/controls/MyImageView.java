/*
 * Moves its own layout in steps of about 10 ms between a stored rectangle and all-zero values,
 * passing the current values to AppUtil.layoutView, while fading the background of a second view.
 * animateTo records that view and the rectangle, then posts the view itself as a Runnable. run
 * advances one step and reposts itself; at the end values it cancels the pending post and flips
 * state, so the next animateTo runs the other way. Every step calls the StateListener without a
 * null check, so setStateListener must come before the first step runs.
 */
package com.tallatix.android.view.reader.view.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;

@NBSInstrumented
public class MyImageView extends DragImageView implements View.OnClickListener, Runnable {
    /**
     * View whose background is faded with each step; it and its background must be non-null.
     */
    private View target;
    /**
     * Rectangle given to animateTo; each step moves the current values by a tenth of these.
     */
    private float targetX = 0;
    private float targetY = 0;
    private float targetWidth = 0;
    private float targetHeight = 0;
    /**
     * Values last passed to AppUtil.layoutView, lying between zero and the target values.
     */
    private float currentX = 0;
    private float currentY = 0;
    private float currentWidth = 0;
    private float currentHeight = 0;
    /**
     * state holds the direction of the next run: STATE_SHRINK moves toward zero and STATE_ENLARGE
     * toward the target. STATE_RUNNING is only reported to the listener and never stored.
     */
    public static final int STATE_ENLARGE = 1;
    public static final int STATE_SHRINK = 2;
    public static final int STATE_RUNNING = 3;
    /**
     * Starting as STATE_SHRINK makes the first animateTo begin at the target values.
     */
    private int state = STATE_SHRINK;
    private StateListener stateListener = null;
    /**
     * Upper bound for the background alpha; currentAlpha moves between 0 and this in steps of
     * alpha / 10.
     */
    private int alpha = 0;
    private int currentAlpha = 0;

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Stores only the largest background alpha and does not call super, so this call leaves the
     * image's own alpha unchanged.
     */
    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /**
     * With alpha 250 the step is 25, so a shrink raises the alpha through 0, 25, ..., 250 in ten
     * steps and an enlarge lowers it back. An alpha below 10 gives a step of 0 and no fade.
     */
    private void stepAlpha(int animState) {
        if (animState == STATE_ENLARGE) {
            if (currentAlpha >= 0) {
                currentAlpha -= alpha / 10;
            }
            if (currentAlpha < 0) {
                currentAlpha = 0;
            }
        } else if (animState == STATE_SHRINK) {
            if (currentAlpha <= alpha) {
                currentAlpha += alpha / 10;
            }
            if (currentAlpha > alpha) {
                currentAlpha = alpha;
            }
        }
        // If this throws, run's catch ends the animation, because the next step has not been
        // posted yet.
        Drawable background = target.getBackground();
        background.setAlpha(currentAlpha);
        target.invalidate();
    }

    /**
     * In STATE_SHRINK the run starts at the target values and moves to zero; otherwise it starts
     * at zero and grows to them.
     */
    public void animateTo(View target, float targetX, float targetY, float targetWidth, float targetHeight) {
        this.target = target;
        this.targetX = targetX;
        this.targetY = targetY;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        if (state == STATE_SHRINK) {
            this.currentX = targetX;
            this.currentY = targetY;
            this.currentWidth = targetWidth;
            this.currentHeight = targetHeight;
        } else {
            this.currentX = 0;
            this.currentY = 0;
            this.currentWidth = 0;
            this.currentHeight = 0;
        }
        // The step is queued rather than run here, so a listener set later on the same thread is
        // already in place when it runs.
        this.post(this);
    }

    @Override
    public void run() {
        try {
            switch (state) {
                case STATE_ENLARGE:
                    // 放大
                    stateListener.onStateChanged(STATE_RUNNING);
                    // Example: targetX 200 gives 20, 40, ..., 200, with one extra step if float
                    // rounding stops just short. A zero target stays at 0 and counts as reached at
                    // once.
                    currentX += targetX / 10.0f;
                    if (currentX >= targetX) {
                        currentX = targetX;
                    }
                    currentY += targetY / 10.0f;
                    if (currentY >= targetY) {
                        currentY = targetY;
                    }
                    currentWidth += targetWidth / 10.0f;
                    if (currentWidth >= targetWidth) {
                        currentWidth = targetWidth;
                    }
                    currentHeight += targetHeight / 10.0f;
                    if (currentHeight >= targetHeight) {
                        currentHeight = targetHeight;
                    }
                    stepAlpha(state);
                    AppUtil.layoutView(MyImageView.this, (int) currentX, (int) currentY, (int) currentWidth, (int) currentHeight);
                    // Queued before the completion check so that removeCallbacks below can cancel
                    // it when this was the last step.
                    this.postDelayed(this, 10);
                    // Exact float equality works because each value was clamped to its target once
                    // it reached or passed it.
                    if (targetX == currentX && targetY == currentY && targetWidth == currentWidth && targetHeight == currentHeight) {
                        this.removeCallbacks(this);
                        state = STATE_SHRINK;
                        stateListener.onStateChanged(state);
                    }
                    break;
                case STATE_SHRINK:
                    // 缩小
                    stateListener.onStateChanged(STATE_RUNNING);
                    // Each value drops by a tenth of its target and is clamped at 0, the value the
                    // end check below compares against.
                    currentX -= targetX / 10.0f;
                    if (currentX <= 0) {
                        currentX = 0;
                    }
                    currentY -= targetY / 10.0f;
                    if (currentY <= 0) {
                        currentY = 0;
                    }
                    currentWidth -= targetWidth / 10.0f;
                    if (currentWidth <= 0) {
                        currentWidth = 0;
                    }
                    currentHeight -= targetHeight / 10.0f;
                    if (currentHeight <= 0) {
                        currentHeight = 0;
                    }
                    stepAlpha(state);
                    AppUtil.layoutView(MyImageView.this, (int) currentX, (int) currentY, (int) currentWidth, (int) currentHeight);
                    this.postDelayed(this, 10);
                    if (0 == currentX && 0 == currentY && 0 == currentWidth && 0 == currentHeight) {
                        this.removeCallbacks(this);
                        state = STATE_ENLARGE;
                        stateListener.onStateChanged(state);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reruns the growing animation with the stored target and rectangle only when state is
     * STATE_ENLARGE and the 500 ms isFastClick check passes. Each return path calls
     * onClickEventExit to match onClickEventEnter.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        try {
            if (AppUtil.isFastClick(500)) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            if (state == STATE_ENLARGE) {

                animateTo(target, targetX, targetY, targetWidth, targetHeight);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Gets STATE_RUNNING on every step and STATE_SHRINK or STATE_ENLARGE when a run finishes.
     */
    public static interface StateListener {
        public void onStateChanged(int state);
    }

}
