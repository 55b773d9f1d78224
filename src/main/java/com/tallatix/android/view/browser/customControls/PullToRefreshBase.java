/*
 * Implements pull-to-refresh as a vertical LinearLayout: a fixed-height header sits above the
 * refreshable view and is hidden by a negative top padding. Touches are watched in
 * onInterceptTouchEvent until a drag past the touch slop starts at an edge the mode allows; after
 * that, onTouchEvent moves the header and steps the state. Letting go past the header height
 * starts a refresh, which lasts until completeRefresh, and touches are ignored in the meantime. A
 * pull up only calls onLoadMore and never moves the header.
 */
package com.tallatix.android.view.browser.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新基类: a header above the refreshable view (a list, a web page) shows when the view is
 * pulled down at its top; let go far enough and the listener is asked to refresh until
 * completeRefresh. A pull up at the end (where the subclass allows it) asks the listener for more.
 */
public abstract class PullToRefreshBase extends LinearLayout {

    /**
     * Bit flags that are tested with &, so MODE_BOTH allows both directions.
     */
    public static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;
    public static final int MODE_PULL_UP_TO_REFRESH = 0x2;
    public static final int MODE_BOTH = 0x3;

    /**
     * The header moves half as far as the finger.
     */
    private static final float FRICTION = 2.0f;
    private static final int STATE_RESET = 0;
    private static final int STATE_PULL_TO_REFRESH = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;

    protected View refreshableView;
    protected HeaderLayout headerLayout;

    private final int mode;
    /**
     * The header height in pixels, which is also the pull needed to refresh.
     */
    private int headerHeight;
    private int touchSlop;
    private int state = STATE_RESET;
    /**
     * When false, no touch is intercepted or handled, so the child gets every event.
     */
    private boolean refreshEnabled = true;
    private boolean beingDragged;
    private boolean pullingUp;
    private float initialY;
    private float lastY;
    private BrowserControlListener refreshListener;

    public PullToRefreshBase(Context context) {
        super(context);
        this.mode = MODE_PULL_DOWN_TO_REFRESH;
        init(context, null);
    }

    public PullToRefreshBase(Context context, int mode) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mode = MODE_PULL_DOWN_TO_REFRESH;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp becomes pixels; at density 2 that is 120.
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());

        headerLayout = new HeaderLayout(context);
        addView(headerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
        refreshableView = createRefreshableView(context, attrs);
        addRefreshableView(context, refreshableView);
        // The header stands above the top edge until it is pulled down.
        setHeaderOffset(0);
    }

    /**
     * The view that is refreshed (a ListView, a WebView); made once, in the constructor.
     */
    protected abstract View createRefreshableView(Context context, AttributeSet attrs);

    protected void addRefreshableView(Context context, View view) {
        // Zero height with weight 1 lets the view fill all the space below the header.
        addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    /** whether the view stands at its top, so a pull down refreshes */
    protected abstract boolean isReadyForPullDown();

    /** whether the view stands at its end, so a pull up asks for more */
    protected abstract boolean isReadyForPullUp();

    public final View getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(BrowserControlListener listener) {
        this.refreshListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    /**
     * Ends a refresh: the header goes back above the top edge and shows when this refresh was.
     */
    public void completeRefresh() {
        // The time is stamped only when a refresh was running; a reset from any other state keeps
        // the old label.
        if (state == STATE_REFRESHING) {
            setLastUpdatedLabel(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));
        }
        setState(STATE_RESET);
        setHeaderOffset(0);
    }

    /**
     * Called as a pull starts, so subclasses can bring the header's time label up to date.
     */
    public void refreshLastUpdatedLabel() {
    }

    public void setLastUpdatedLabel(String label) {
        // A null label hides the time line.
        headerLayout.setSubLabel(label == null ? null : "最后更新：" + label);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, no new pull can begin.
        if (!refreshEnabled || state == STATE_REFRESHING) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                // A positive dy means the finger moved down. A pull down is tested first, so it
                // wins if both directions are allowed at once.
                if (dy > touchSlop && (mode & MODE_PULL_DOWN_TO_REFRESH) != 0 && isReadyForPullDown()) {
                    beingDragged = true;
                    pullingUp = false;
                    refreshLastUpdatedLabel();
                } else if (-dy > touchSlop && (mode & MODE_PULL_UP_TO_REFRESH) != 0 && isReadyForPullUp()) {
                    beingDragged = true;
                    pullingUp = true;
                }
                lastY = event.getY();
                break;
            // Up and cancel end any drag that was being watched.
            default:
                beingDragged = false;
                break;
        }
        // Returning true takes the rest of the gesture away from the child view.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!refreshEnabled || state == STATE_REFRESHING) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                // The gesture is kept only if the child stands at one of its edges.
                return isReadyForPullDown() || isReadyForPullUp();
            case MotionEvent.ACTION_MOVE:
                // Not dragging yet, so the same slop test runs here; the result is whether a drag
                // has begun.
                if (!beingDragged) {
                    return onInterceptTouchEvent(event);
                }
                lastY = event.getY();
                // For example, with a header of 120 px, moving 250 px down gives a pull of 125,
                // which is at least 120 and so reaches release-to-refresh.
                int pull = Math.round((lastY - initialY) / FRICTION);
                if (!pullingUp) {
                    // An upward move clamps to 0, keeping the header hidden.
                    setHeaderOffset(Math.max(pull, 0));
                    setState(pull >= headerHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!beingDragged) {
                    return false;
                }
                beingDragged = false;
                int distance = Math.round((lastY - initialY) / FRICTION);
                if (pullingUp) {
                    // The finger must move up twice the header height, 240 px at 120, and the
                    // state does not change.
                    if (-distance >= headerHeight && refreshListener != null) {
                        refreshListener.onLoadMore();
                    }
                } else if (state == STATE_RELEASE_TO_REFRESH) {
                    setState(STATE_REFRESHING);
                    // The header stays fully shown until completeRefresh hides it.
                    setHeaderOffset(headerHeight);
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                } else {
                    setState(STATE_RESET);
                    setHeaderOffset(0);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * offset 0 hides the header, headerHeight shows all of it.
     */
    private void setHeaderOffset(int offset) {
        // The top padding is offset minus headerHeight. At 120 px, offset 0 gives -120 and hides
        // the header, and offset 120 gives 0 and shows all of it.
        setPadding(getPaddingLeft(), offset - headerHeight, getPaddingRight(), getPaddingBottom());
    }

    private void setState(int state) {
        // Returning on an unchanged state keeps the label from being set again on every move.
        if (this.state == state) {
            return;
        }
        this.state = state;
        switch (state) {
            case STATE_PULL_TO_REFRESH:
                headerLayout.setLabel("下拉刷新");
                break;
            case STATE_RELEASE_TO_REFRESH:
                headerLayout.setLabel("松开刷新");
                break;
            case STATE_REFRESHING:
                headerLayout.setLabel("正在刷新...");
                break;
            default:
                headerLayout.setLabel("下拉刷新");
                break;
        }
    }

    /**
     * The header: what a pull will do, and when the view was last refreshed.
     */
    public static class HeaderLayout extends LinearLayout {
        private final TextView label;
        private final TextView subLabel;

        HeaderLayout(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            label = new TextView(context);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            label.setText("下拉刷新");
            addView(label);
            subLabel = new TextView(context);
            subLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            subLabel.setVisibility(GONE);
            addView(subLabel);
            applyTheme(0);
        }

        void setLabel(String text) {
            label.setText(text);
        }

        void setSubLabel(String text) {
            subLabel.setText(text);
            subLabel.setVisibility(text == null ? GONE : VISIBLE);
        }

        /**
         * Theme 6 is the night theme: light text on dark.
         */
        public void applyTheme(int theme) {
            // Theme 6 gets one text color and every other theme gets the other.
            int color = theme == 6 ? 0xff7f7f7f : 0xff999999;
            label.setTextColor(color);
            subLabel.setTextColor(color);
        }
    }
}
