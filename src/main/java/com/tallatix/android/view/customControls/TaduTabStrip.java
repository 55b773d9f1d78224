/*
 * Splits its width evenly among the tabs, draws each title centred in its share, and centres the
 * indicator on a fractional tab position, indicatorPosition. Three paths move that position:
 * PageListener while the pager is dragged, the ValueAnimator through applyAnimatedValue after a
 * selection, and selectTab directly. A tap becomes pager.setCurrentItem; the pager's
 * onPageSelected then comes back through PageListener into selectTab, which keeps strip and pager
 * in step. Page events go on to the delegate listener after the strip has handled them.
 */
package com.tallatix.android.view.customControls;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 标签条: the titles of a ViewPager's pages side by side, with an indicator under the current one.
 * The indicator follows the pager while it is dragged and glides to a tab that is selected; a tap
 * on a title turns the pager to that page.
 */
public class TaduTabStrip extends View {

    private static final int ANIMATION_DURATION = 200;
    private static final int COLOR_TEXT = 0xff999999;
    private static final int COLOR_TEXT_SELECTED = 0xff222222;
    private static final int COLOR_INDICATOR = 0xffff4c4c;
    private static final int COLOR_DIVIDER = 0x0f000000;

    /** titles of the tabs */
    CharSequence[] tabs = new CharSequence[0];
    /**
     * Index of the tab the strip is moving to or standing on; a finished move always ends exactly
     * at this value.
     */
    int currentPosition;
    /**
     * True only while selectTab is cancelling a running animation in order to start another.
     */
    boolean startedNewAnimation;
    OnTabChangeListener tabChangeListener;

    private final Paint textPaint = new TabStripTextPaint(this, Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new TabStripIndicatorPaint(this, Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new TabStripFillPaint(this, Paint.ANTI_ALIAS_FLAG);
    private final RectF indicatorRect = new RectF();
    /**
     * Runs from 0 to 1; each value is the fraction of the way from animationStart to
     * currentPosition.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private final PageListener pageListener = new PageListener();

    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    /** where the indicator stands, in tabs (1.5 = half way between tab 1 and tab 2) */
    private float indicatorPosition;
    /**
     * Where the indicator stood when the current move began. Drag updates and applyAnimatedValue
     * at 1 keep it equal to the indicator's position outside of moves.
     */
    private float animationStart;
    private final float indicatorHeight;
    private final float indicatorWidth;

    public TaduTabStrip(Context context) {
        this(context, null);
    }

    public TaduTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics()));
        indicatorPaint.setColor(COLOR_INDICATOR);
        dividerPaint.setColor(COLOR_DIVIDER);
        indicatorHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        indicatorWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new TabStripAnimatorUpdateListener(this));
        animator.addListener(new TabStripAnimatorListener(this));
    }

    /**
     * Binds the strip to the pager; the strip shows tabCount tabs, titled with the adapter's page
     * titles once the adapter has them.
     */
    public void setViewPager(ViewPager pager, int tabCount) {
        this.pager = pager;
        // All titles start empty; onDraw replaces each one with the adapter's page title once the
        // adapter has it.
        tabs = new CharSequence[tabCount];
        for (int i = 0; i < tabCount; i++) {
            tabs[i] = "";
        }
        // Takes the pager's page listener slot, so other code hears page events through this
        // strip's setOnPageChangeListener.
        pager.setOnPageChangeListener(pageListener);
        // Clamped to the last tab: with 3 tabs and the pager on page 5 the strip starts at tab 2,
        // and with no tabs it starts at 0.
        currentPosition = Math.min(pager.getCurrentItem(), Math.max(tabCount - 1, 0));
        indicatorPosition = currentPosition;
        invalidate();
    }

    /**
     * The pager's page events are passed on to this listener after the strip has followed them.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    /**
     * Makes position the current tab; with animate the indicator glides there, otherwise it jumps.
     */
    public void selectTab(int position, boolean animate) {
        // Out-of-range positions are ignored, which also covers every position before setViewPager
        // has given the strip any tabs.
        if (position < 0 || position >= tabs.length) {
            return;
        }
        if (animator.isRunning()) {
            // The ending animation must not report its tab.
            startedNewAnimation = true;
            animator.cancel();
        }
        // Reset before any new animation starts, so the flag never stays true after the cancel.
        startedNewAnimation = false;
        currentPosition = position;
        if (animate) {
            // The move starts wherever the indicator stands, which may be a fraction left by a
            // drag or by an interrupted animation.
            animationStart = indicatorPosition;
            animator.start();
        } else {
            // With value 1 the indicator lands on currentPosition at once, and animationStart
            // follows it there.
            applyAnimatedValue(1f);
        }
    }

    /**
     * One frame of the move to currentPosition; value runs from 0 (start) to 1 (there).
     */
    void applyAnimatedValue(float value) {
        // Linear step: going from 0.4 towards tab 2, a value of 0.5 gives 1.2.
        indicatorPosition = animationStart + (currentPosition - animationStart) * value;
        if (value >= 1f) {
            animationStart = currentPosition;
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tabs.length == 0) {
            return false;
        }
        // Every event is consumed (the true below), which keeps the gesture coming to this view;
        // only the lift picks a tab.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Example: width 300, three tabs and a lift at x 250 give 250 / 100 = tab 2. The clamp
            // keeps lifts beyond either edge on the first or last tab.
            int position = (int) (event.getX() / (getWidth() / (float) tabs.length));
            position = Math.max(0, Math.min(position, tabs.length - 1));
            if (pager != null && pager.getAdapter() != null && position < pager.getAdapter().getCount()) {
                // The pager reports the new page through PageListener.onPageSelected, which
                // animates the strip there.
                pager.setCurrentItem(position);
            } else {
                // When the pager has no page for this tab, the selection is posted to run later
                // instead.
                post(new TabStripSelectRunnable(this, position));
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = tabs.length;
        // A 1 px divider runs along the bottom edge even when there are no tabs.
        canvas.drawRect(0, getHeight() - 1, getWidth(), getHeight(), dividerPaint);
        if (count == 0) {
            return;
        }
        float tabWidth = getWidth() / (float) count;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        for (int i = 0; i < count; i++) {
            if (adapter != null && i < adapter.getCount() && adapter.getPageTitle(i) != null) {
                tabs[i] = adapter.getPageTitle(i);
            }
            // Because of rounding, the highlighted title switches halfway through a drag: at 1.4
            // tab 1 is highlighted, at 1.6 tab 2.
            textPaint.setColor(Math.round(indicatorPosition) == i ? COLOR_TEXT_SELECTED : COLOR_TEXT);
            canvas.drawText(tabs[i].toString(), tabWidth * i + tabWidth / 2f, baseline, textPaint);
        }
        // Example: tabWidth 100 and position 1.5 centre the indicator at 200, on the border
        // between tabs 1 and 2.
        float centre = tabWidth * indicatorPosition + tabWidth / 2f;
        // The indicator sits directly on top of the 1 px divider.
        indicatorRect.set(centre - indicatorWidth / 2f, getHeight() - indicatorHeight - 1,
                centre + indicatorWidth / 2f, getHeight() - 1);
        canvas.drawRoundRect(indicatorRect, indicatorHeight / 2f, indicatorHeight / 2f, indicatorPaint);
    }

    /**
     * Told when the strip starts moving to a tab and when it is there.
     */
    public interface OnTabChangeListener {
        void onTabChangeStart(CharSequence tab, int position);

        void onTabChangeEnd(CharSequence tab, int position);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        private int scrollState = ViewPager.SCROLL_STATE_IDLE;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // While the user drags, the indicator stays under the finger's page.
            if (scrollState == ViewPager.SCROLL_STATE_DRAGGING && !animator.isRunning()) {
                // Drag updates are skipped while an animation runs, so they cannot overwrite the
                // glide. The cap at the last tab stops a pager with more pages than tabs from
                // pushing the indicator off the strip, and animationStart follows so a later
                // selection starts from here.
                indicatorPosition = Math.min(position + positionOffset, Math.max(tabs.length - 1, 0));
                animationStart = indicatorPosition;
                invalidate();
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The strip moves first, and only then does the delegate hear the event.
            selectTab(position, true);
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Kept so that onPageScrolled can tell a finger drag apart from the pager settling on
            // its own.
            scrollState = state;
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
