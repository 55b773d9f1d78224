/*
 * Base class for page turns. It tracks a drag from onTouchDown through onTouchMove to onTouchUp,
 * then animates the offset from where the finger left it to 0 or to width over DURATION, timed by
 * uptime. The host calls draw repeatedly; each call computes getOffset and passes the top page,
 * bottom page and offset to the subclass's drawFlip. A delayed task on the main looper ends the
 * run and reports through AnimationCallback, and abortAnimation or a new touch-down ends it early.
 */
package com.tallatix.android.view.reader.view.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

/**
 * 翻页动画的基类。手指按下、移动时页面跟着手指走；抬起后在 DURATION 内自动走完（翻过去或退回），
 * 结束时经 AnimationCallback 通知是否换了页。画布上按 draw 画出当前一帧。
 */
public abstract class PageAnimation {

    /** 抬起后自动走完所用的时间 */
    static final long DURATION = 300;
    /** 移动小于它算点按 */
    static final float TAP_SLOP = 20;

    protected int width;
    protected int height;
    protected Bitmap currentBitmap;
    protected Bitmap prevBitmap;
    protected Bitmap nextBitmap;
    /**
     * True means turning to the next page: a leftward drag moves the page, and nextBitmap lies
     * underneath.
     */
    protected boolean forward = true;
    protected float downX;
    protected float downY;
    protected float touchX;
    protected float touchY;
    protected boolean touching;
    protected boolean running;
    /**
     * Result of the last release. True means the turn completes and the offset runs to width;
     * false means it runs back to 0.
     */
    protected boolean swap;
    protected float startOffset;
    protected long startTime;
    protected AnimationCallback callback;
    /**
     * Bound to the main looper, so finish and the callbacks always run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask = new FinishTask(this);

    /** 动画走完 */
    static class FinishTask implements Runnable {
        final PageAnimation animation;

        FinishTask(PageAnimation animation) {
            this.animation = animation;
        }

        @Override
        public void run() {
            animation.finish();
        }
    }

    public PageAnimation(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** 传 null 的位置保留原来的位图 */
    public void setBitmaps(Bitmap current, Bitmap prev, Bitmap next) {
        if (current != null) {
            currentBitmap = current;
        }
        if (prev != null) {
            prevBitmap = prev;
        }
        if (next != null) {
            nextBitmap = next;
        }
    }

    public void setSize(int w, int h) {
        width = w;
        height = h;
    }

    public void setCallback(AnimationCallback callback) {
        this.callback = callback;
    }

    public void setDirection(boolean forward) {
        this.forward = forward;
    }

    public void onTouchDown(float x, float y) {
        // A touch during a running animation completes it first, so the previous turn is reported
        // before the new drag starts.
        if (running) {
            abortAnimation();
        }
        downX = x;
        downY = y;
        touchX = x;
        touchY = y;
        touching = true;
    }

    public void onTouchMove(float x, float y) {
        touchX = x;
        touchY = y;
    }

    /** 点按或顺着翻页方向拖动就翻过去，反方向拖动则退回 */
    public void onTouchUp(float x, float y) {
        touchX = x;
        touchY = y;
        float dx = x - downX;
        // A release that moves less than TAP_SLOP horizontally counts as a tap and always turns
        // the page. Otherwise a forward turn needs a leftward drag and a backward turn a rightward
        // one; vertical movement is ignored.
        if (Math.abs(dx) < TAP_SLOP) {
            swap = true;
        } else {
            swap = forward ? dx < 0 : dx > 0;
        }
        // The drag distance is frozen at release so that getOffset can interpolate from it.
        startOffset = getDragOffset();
        touching = false;
        running = true;
        startTime = SystemClock.uptimeMillis();
        // Any earlier pending finish is removed, so only one finish is scheduled per release.
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, DURATION);
    }

    /** 立即走完正在进行的动画 */
    public void abortAnimation() {
        if (running) {
            handler.removeCallbacks(finishTask);
            finish();
        }
    }

    /**
     * finish is reached both from the delayed task and from abortAnimation. The running check
     * makes a second call do nothing, so the callback fires once per turn.
     */
    void finish() {
        if (!running) {
            return;
        }
        running = false;
        AnimationCallback cb = callback;
        if (cb != null) {
            // onPageSwap receives swap. A completed turn then sends onAnimationEnd; a return to
            // the same page sends onAnimationCancel before onAnimationEnd.
            cb.onPageSwap(swap);
            if (swap) {
                cb.onAnimationEnd();
            } else {
                cb.onAnimationCancel();
                cb.onAnimationEnd();
            }
        }
    }

    /**
     * Cancels a pending finish without calling the callback, and drops all three bitmaps.
     */
    public void release() {
        handler.removeCallbacks(finishTask);
        running = false;
        touching = false;
        currentBitmap = null;
        prevBitmap = null;
        nextBitmap = null;
    }

    /**
     * True while a finger is down as well as while the page settles after release.
     */
    public boolean isRunning() {
        return running || touching;
    }

    /** 拖动的距离，0 到 width */
    float getDragOffset() {
        // With forward true, a touch-down at 900 and a current touch at 600 give 300. Drags
        // against the direction give 0, and anything beyond width is capped at width.
        float d = forward ? downX - touchX : touchX - downX;
        if (d < 0) {
            d = 0;
        } else if (d > width) {
            d = width;
        }
        return d;
    }

    /** 当前一帧页面移开的距离，0 为没动，width 为完全翻过 */
    protected float getOffset() {
        if (running) {
            // Linear interpolation over DURATION. 150 ms into a run from startOffset 300 toward
            // width 1080 gives 300 + 780 * 0.5 = 690; after 300 ms the offset stays at the target
            // until finish clears running.
            float t = (SystemClock.uptimeMillis() - startTime) / (float) DURATION;
            if (t > 1) {
                t = 1;
            }
            float target = swap ? width : 0;
            return startOffset + (target - startOffset) * t;
        }
        if (touching) {
            return getDragOffset();
        }
        return 0;
    }

    /** GL 画一帧（GL 视图用） */
    public void drawFrame(GL10 gl) {
    }

    /** 画布上画一帧 */
    public void draw(Canvas canvas, Bitmap prev, Bitmap cur, Bitmap next) {
        // Non-null arguments replace the stored bitmaps. If no current page has ever been given,
        // nothing is drawn.
        setBitmaps(cur, prev, next);
        if (currentBitmap == null) {
            return;
        }
        float offset = getOffset();
        // With no movement, the current page is drawn unchanged.
        if (offset <= 0) {
            canvas.drawBitmap(currentBitmap, 0, 0, null);
            return;
        }
        // In a forward turn the current page is the top and the next page lies below. A backward
        // turn swaps the roles: the previous page is the top with offset width minus offset, so it
        // starts fully moved off and slides back over the current page.
        Bitmap under = forward ? nextBitmap : prevBitmap;
        drawFlip(canvas, forward ? currentBitmap : under, forward ? under : currentBitmap, forward ? offset : width - offset);
    }

    /**
     * 画翻页中的一帧：top 是移开中的上层页，bottom 是露出的下层页，offset 是上层页移开的距离。
     */
    protected abstract void drawFlip(Canvas canvas, Bitmap top, Bitmap bottom, float offset);
}
