/*
 * A ViewPager that settles touch conflicts with scrolling parents. On each down it asks the parent
 * not to intercept. During a move it hands the gesture back when the user drags past either end:
 * rightward on the first page or leftward on the last, with no scroll under way. onPageScrolled
 * keeps currentPage and scrollOffset current, and setPageCount supplies the count for the
 * last-page test. interceptDisabled stops this pager from intercepting moves and is cleared on the
 * next down.
 */
package com.tallatix.android.view.bookstore.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * 处理与父容器之间的滑动冲突
 */
public class InterceptLayoutViewPager extends ViewPager {

    /**
     * X of the previous event, used to find the direction of a move.
     */
    private int lastX;

    /**
     * pageCount stays 0 until setPageCount is called; pageCount - 1 is then -1, so the last-page
     * case cannot match.
     */
    private int currentPage, pageCount, scrollOffset;
    private boolean interceptDisabled = false;

    public InterceptLayoutViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptLayoutViewPager(Context context) {
        super(context);
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    @Override public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            boolean flag = true;
            int x = (int) event.getX();
            int y = (int) event.getY();
            ViewParent parent = getParent();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    if (interceptDisabled) {
                        interceptDisabled = false;
                    }
                    if (null != parent) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    // Positive dx means the finger moved right. For example, lastX 100 and x 130
                    // give dx 30, which on page 0 at offset 0 lets the parent take over.
                    int dx = x - lastX;
                    if ((currentPage == 0 && dx > 0 && scrollOffset == 0) ||
                            (currentPage == pageCount - 1 && dx < 0 && scrollOffset == 0)) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
            }

            // Updated on every event, including down, so the first move is measured from the touch
            // point.
            lastX = x;
            flag = super.dispatchTouchEvent(event);
            return flag;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    //如果通过触摸事件判断出拦截方式则直接返回拦截结果
                    //不需要继续super，避免在super内的内部消耗
                    if (interceptDisabled) {
                        return false;
                    }
                    break;
            }
            return super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            // An exception while deciding means no interception.
            return false;
        }
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Position is the leftmost page showing, and a pixel offset of 0 means the pager sits
        // exactly on that page.
        currentPage = position;
        scrollOffset = positionOffsetPixels;
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public boolean isInterceptDisabled() {
        return interceptDisabled;
    }

    public void setInterceptDisabled(boolean interceptDisabled) {
        this.interceptDisabled = interceptDisabled;
    }
}
