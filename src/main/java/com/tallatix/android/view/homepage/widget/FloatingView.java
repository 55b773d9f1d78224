/*
 * Overlay view paired with a FloatingActionsMenu. While the menu is open, the view fades in a
 * mostly opaque white background and takes every touch, using it only to collapse the menu.
 * attachMenu links the two by registering this view as the menu's toggle listener, and the menu's
 * expand and collapse callbacks then drive the background fade.
 */
package com.tallatix.android.view.homepage.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tallatix.android.view.customControls.FloatingActionsMenu;

public class FloatingView extends View implements FloatingActionsMenu.OnMenuToggleListener {

    private static final int TRANSITION_DURATION = 300;
    private static final int COLOR_TRANSPARENT = 0x00ffffff;
    /**
     * Alpha 0xd9 is 217 of 255, about 85% opaque white. COLOR_TRANSPARENT is the same white at
     * zero alpha, so the fade changes only opacity.
     */
    private static final int COLOR_OVERLAY = 0xd9ffffff;

    private FloatingActionsMenu menu;
    private TransitionDrawable transition;

    public FloatingView(Context context) {
        super(context);
        initTransition();
    }

    public FloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTransition();
    }

    public FloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTransition();
    }

    @SuppressWarnings("deprecation")
    private void initTransition() {
        // Layer 0 shows first. startTransition fades to layer 1 and reverseTransition fades back.
        transition = new TransitionDrawable(new Drawable[]{
                new ColorDrawable(COLOR_TRANSPARENT),
                new ColorDrawable(COLOR_OVERLAY)
        });
        setBackgroundDrawable(transition);
    }

    /**
     * Must run before the first touch reaches this view, because dispatchTouchEvent calls
     * menu.isExpanded() on every event.
     */
    public void attachMenu(FloatingActionsMenu menu) {
        this.menu = menu;
        this.menu.setOnMenuToggleListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean eventConsumed;

        // While the menu is expanded, every touch event is consumed and only collapses it. Nothing
        // reaches the normal dispatch until the menu no longer reports itself expanded.
        if (menu.isExpanded()) {
            menu.collapse();
            eventConsumed = true;
        } else {
            eventConsumed = super.dispatchTouchEvent(event);
        }

        return eventConsumed;
    }

    @Override
    public void onMenuExpanded() {
        transition.startTransition(TRANSITION_DURATION);
    }

    @Override
    public void onMenuCollapsed() {
        transition.reverseTransition(TRANSITION_DURATION);
    }
}
