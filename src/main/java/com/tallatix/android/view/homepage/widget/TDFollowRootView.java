/*
 * ViewPager that records the horizontal direction of each drag and can be stopped from paging.
 * Paging stops either when scrolling is disabled outright or when a touch lock leaves moves to its
 * children. The state value is only stored and read here and is set from outside through setState.
 * Direction is written by dispatchTouchEvent and cleared by resetDirection.
 */
package com.tallatix.android.view.homepage.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 关注书籍滑动处理,切换书籍
 */
public class TDFollowRootView extends ViewPager {
	public static final int STATE_IDLE = 0;
	public static final int STATE_DRAGGING = 1;
	private static final int DIRECTION_LEFT = 1;
	private static final int DIRECTION_RIGHT = 2;  
	private int lastX;
	private int state = STATE_IDLE;
	/**
	 * Holds 0 after resetDirection; otherwise it holds the direction of the last nonzero move.
	 */
	private int direction = 0;
	// 是否锁定touch事件将它交给子VIEW来处理，默认为false，值得注意的是onInterceptTouchEvent需要调用
	private boolean touchLocked = false;
	private boolean scrollEnabled = true;

	public TDFollowRootView(Context context) {
		super(context);
		initView();
	}

	public TDFollowRootView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {

	}

	public boolean isIdle() {
		return state == STATE_IDLE;
	}

	public boolean isDragging() {
		return state == STATE_DRAGGING;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void resetDirection() {
		this.direction = 0;
	}

	public int getDirection() {
		return direction;
	}

	public void setTouchLocked(boolean touchLocked) {
		this.touchLocked = touchLocked;
	}

	public void setScrollEnabled(boolean enabled) {
		scrollEnabled = enabled;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try {
			int curX = (int) ev.getX();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE: {
				// Measured against the previous event's x, so the first move is relative to the
				// down point. For example, down at 200 and a move to 180 give -20, which sets
				// DIRECTION_LEFT. A zero move keeps the old direction.
				final int xMoved = curX - lastX;
				if (xMoved < 0) {
					this.direction = DIRECTION_LEFT;
				} else if (xMoved > 0) {
					this.direction = DIRECTION_RIGHT;
				}
				break;
			}
			}
			lastX = (int) ev.getX();
			return super.dispatchTouchEvent(ev);
		} catch (Exception e) {
			return true;
		}

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (scrollEnabled) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				// While locked, the pager does not take over moves, so its children keep receiving
				// them.
				if (touchLocked) {
					return false;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The lock lasts only until the gesture ends; an up or cancel seen here clears it.
				touchLocked = false;
				break;
			}
			return super.onInterceptTouchEvent(ev);
		}
		// With scrolling disabled the pager never intercepts, and onTouchEvent below also declines
		// to page.
		return false;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		try {
			// Paging happens only when scrolling is on and the lock is off. Otherwise, or if the
			// base class throws, the event is declined with false.
			if (scrollEnabled && !touchLocked) {
				return super.onTouchEvent(event);
			}
		} catch (Exception e) {
		}
		return false;
	}
}
