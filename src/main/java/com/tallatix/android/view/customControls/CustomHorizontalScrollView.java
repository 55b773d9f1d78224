/*
 * Scrolls like a HorizontalScrollView, but during a drag it asks its ancestors not to intercept
 * touches. This keeps an enclosing list from taking over the gesture.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroller for list rows: while it is dragged sideways, the list around it may not take
 * the touch for a vertical scroll.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            // The request is sent on every move, sideways or not, and passes up through all
            // ancestors. The framework drops it when the next gesture starts, so each drag renews
            // it with its own moves.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The scrolling itself is still done by HorizontalScrollView.
        return super.onTouchEvent(ev);
    }
}
