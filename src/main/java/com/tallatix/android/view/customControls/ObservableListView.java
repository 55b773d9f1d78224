/*
 * Tracks a vertical scroll offset for a ListView, whose own scroll position stays at zero. The
 * constructors install a ScrollListenerProxy as the real scroll listener and keep any listener set
 * later in onScrollListener. notifyScroll works out the offset with computeScrollY and passes each
 * change to the registered ScrollCallbacks. computeScrollY also caches each visible row's height
 * by adapter position, so rows that have scrolled out of view still count. When a touch target is
 * attached, a downward move at the top is copied and posted to it.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView that knows how far its content is scrolled (from the heights of the rows seen so
 * far) and tells its scroll callbacks after every scroll. Once attached to a parent, the
 * touches it does not want while at its top go on to that parent.
 */
public class ObservableListView extends ListView implements ScrollableCallbacks {

    /**
     * Holds the listener passed to setOnScrollListener; the list's actual listener slot keeps the
     * proxy set by the constructors.
     */
    AbsListView.OnScrollListener onScrollListener;

    private final List<ScrollCallback> callbacks = new ArrayList<ScrollCallback>();
    private final SparseIntArray rowHeights = new SparseIntArray();
    private ViewGroup touchTarget;
    /**
     * Stays -1 until the first notification, so the first call reports its offset as both the new
     * and the old value.
     */
    private int lastScrollY = -1;

    public ObservableListView(Context context) {
        super(context);
        super.setOnScrollListener(new ScrollListenerProxy(this));
    }

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new ScrollListenerProxy(this));
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // The proxy stays the list's own listener and passes every event on.
        this.onScrollListener = listener;
    }

    /**
     * Tells every callback the new scroll offset, once per change.
     */
    void notifyScroll() {
        int scrollY = computeScrollY();
        if (scrollY == lastScrollY) {
            return;
        }
        int oldScrollY = lastScrollY < 0 ? scrollY : lastScrollY;
        lastScrollY = scrollY;
        // Iterates over a copy, so a callback may register or unregister callbacks while it is
        // being told.
        for (ScrollCallback callback : new ArrayList<ScrollCallback>(callbacks)) {
            callback.onScrollChanged(scrollY, oldScrollY);
        }
    }

    /**
     * View's own getScrollY stays 0 for a list; this adds up the rows above the first visible one.
     */
    private int computeScrollY() {
        View first = getChildAt(0);
        if (first == null) {
            return 0;
        }
        int firstPosition = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            // Caches row heights by adapter position on every call, so rows that scroll away keep
            // their measured height.
            rowHeights.put(firstPosition + i, getChildAt(i).getHeight());
        }
        int above = 0;
        for (int i = 0; i < firstPosition; i++) {
            // Rows never seen count as tall as the first visible row. Example: rows 0 and 1 cached
            // at 100, row 2 never seen, first visible row 3 is 80 tall with its top at -30 and no
            // padding, giving 100 + 100 + 80 + 30 = 310.
            above += rowHeights.get(i, first.getHeight());
        }
        // A first row whose top sits at the top padding gives 0; each pixel it moves up adds one
        // to the offset.
        return above - first.getTop() + getPaddingTop();
    }

    @Override
    public void registerScrollCallback(ScrollCallback callback) {
        // A callback registered twice is kept once, so it is told of each change only once.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void unregisterScrollCallback(ScrollCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void clearCallbacks() {
        callbacks.clear();
    }

    @Override
    @Deprecated
    public void addScrollCallback(ScrollCallback callback) {
        registerScrollCallback(callback);
    }

    @Override
    public void scrollTo(int y) {
        // Puts row 0 so that its top lies y pixels above the list's top edge.
        setSelectionFromTop(0, -y);
    }

    @Override
    public void attachTo(ViewGroup v) {
        this.touchTarget = v;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A pull down at the top belongs to the parent it is attached to; the event is handed on
        // after this one is done.
        if (touchTarget != null && ev.getAction() == MotionEvent.ACTION_MOVE && computeScrollY() <= 0
                && ev.getHistorySize() > 0 && ev.getY() > ev.getHistoricalY(0)) {
            // The event is copied because the original may be recycled once this dispatch ends.
            // getLeft and getTop shift the copy from the list's coordinates into those of the
            // list's parent.
            MotionEvent event = MotionEvent.obtain(ev);
            event.offsetLocation(getLeft(), getTop());
            post(new TouchDispatchTask(this, touchTarget, event));
            // Returning false leaves this gesture unhandled by the list itself.
            return false;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Told of every change of the list's scroll offset.
     */
    public interface ScrollCallback {
        void onScrollChanged(int scrollY, int oldScrollY);
    }
}
