/*
 * Stacks three full-size frames: the menu, the secondary menu and, on top, the content. A menu is
 * shown by shifting the content sideways with translationX; a positive shift uncovers the menu and
 * a negative one the secondary menu. Calls animate toward a target through slideTo. A sideways
 * drag is caught in onInterceptTouchEvent, followed in onTouchEvent and settled to the nearer end
 * on release. The content's translation is the only open or closed state: isMenuShowing, toggle
 * and the release rule all read it, and showMenuFor sets the menus' visibility from it.
 */
package com.tallatix.android.view.customControls.slidingLayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 侧滑菜单: the content lies above a menu (left) and an optional secondary menu (right); it slides
 * aside to show one of them, by a call or, while sliding is enabled, by a sideways drag.
 */
public class SlidingMenu extends FrameLayout {

    /**
     * Slide duration in milliseconds.
     */
    private static final int ANIMATION_DURATION = 250;
    /** the part of the width a menu takes */
    private static final float MENU_FRACTION = 0.8f;

    private final FrameLayout content;
    private final FrameLayout menu;
    private final FrameLayout secondaryMenu;
    /**
     * Distance in pixels a finger must move before a drag can start, scaled for this screen.
     */
    private final int touchSlop;
    private boolean slidingEnabled = true;
    /**
     * Off by default. The secondary frame is still created and added, but it never shows,
     * getSecondaryMenu returns null and drags stop at 0 on the left.
     */
    private boolean secondaryEnabled;
    /**
     * Set in onInterceptTouchEvent once a move is wide enough and mostly sideways; from then on
     * the gesture goes to onTouchEvent.
     */
    private boolean dragging;
    private float downX;
    private float downY;
    /**
     * Content translation at ACTION_DOWN, so a drag continues from where the content was; e.g. an
     * open 800 px menu dragged 100 px left lands at 700.
     */
    private float startTranslation;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        menu = new FrameLayout(context);
        secondaryMenu = new FrameLayout(context);
        content = new FrameLayout(context);
        // The order of addView gives the drawing order, so the content, added last, covers both
        // menus.
        addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(secondaryMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Both menus stay invisible until a slide or drag uncovers one.
        menu.setVisibility(INVISIBLE);
        secondaryMenu.setVisibility(INVISIBLE);
    }

    public View getContent() {
        return content;
    }

    public View getMenu() {
        return menu;
    }

    /**
     * null while no secondary menu is in use.
     */
    public View getSecondaryMenu() {
        return secondaryEnabled ? secondaryMenu : null;
    }

    public void setContent(View view, android.view.ViewGroup.LayoutParams params) {
        // Each frame holds one view; a new content replaces the old one.
        content.removeAllViews();
        content.addView(view, params);
    }

    public void setMenu(View view, android.view.ViewGroup.LayoutParams params) {
        menu.removeAllViews();
        menu.addView(view, params);
    }

    public void setSlidingEnabled(boolean enabled) {
        this.slidingEnabled = enabled;
    }

    public void setSecondaryEnabled(boolean enabled) {
        this.secondaryEnabled = enabled;
    }

    public boolean isMenuShowing() {
        // Any non-zero shift counts as showing, including part-way through a drag or slide and a
        // shift toward the secondary menu.
        return content.getTranslationX() != 0;
    }

    public void showContent() {
        slideTo(0);
    }

    public void showMenu() {
        // The width is read at call time, so before layout getWidth is 0 and the slide target is 0
        // too.
        slideTo(menuWidth());
    }

    public void showSecondaryMenu() {
        if (secondaryEnabled) {
            slideTo(-menuWidth());
        }
    }

    public void toggle() {
        // Toggle only ever opens the left menu; with the secondary menu showing it goes back to
        // the content.
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    private float menuWidth() {
        // E.g. a 1000 px wide layout gives a 800 px menu.
        return getWidth() * MENU_FRACTION;
    }

    private void slideTo(float translation) {
        // For a target of 0 the visibility follows the current shift, so the uncovered menu stays
        // visible while the content slides back over it; onAnimationEnd hides it afterwards.
        showMenuFor(translation != 0 ? translation : content.getTranslationX());
        // Paired with the LAYER_TYPE_NONE runnable posted when the animation ends.
        post(new SlidingLayerTypeRunnable(this, LAYER_TYPE_HARDWARE));
        content.animate().translationX(translation).setDuration(ANIMATION_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        post(new SlidingLayerTypeRunnable(SlidingMenu.this, LAYER_TYPE_NONE));
                        // Checked at the end rather than taken from the target, so the menus are
                        // hidden only when the content really rests at 0.
                        if (content.getTranslationX() == 0) {
                            menu.setVisibility(INVISIBLE);
                            secondaryMenu.setVisibility(INVISIBLE);
                        }
                    }
                });
    }

    /**
     * The menu on the side the content moves away from is the one that shows.
     */
    private void showMenuFor(float translation) {
        // At a shift of 0 both menus are hidden.
        menu.setVisibility(translation > 0 ? VISIBLE : INVISIBLE);
        secondaryMenu.setVisibility(translation < 0 && secondaryEnabled ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With sliding off, this view never takes touches from its children.
        if (!slidingEnabled) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Read by onTouchEvent as the base for the whole drag.
                startTranslation = content.getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                // A drag starts only past the slop and when the move is more sideways than
                // vertical, so vertical scrolling in the content is left alone. E.g. with a slop
                // of 16, a move of 20 right and 5 down starts a drag, but 20 right and 30 down
                // does not.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the child, so the later moves reach
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!slidingEnabled) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The range is [-menuWidth, menuWidth] with the secondary menu on and [0,
                // menuWidth] without it. E.g. with width 1000, start 0 and the finger 900 px to
                // the right, 900 is clamped to 800.
                float min = secondaryEnabled ? -menuWidth() : 0;
                float translation = Math.max(min, Math.min(menuWidth(), startTranslation + event.getX() - downX));
                // Visibility is set before the move, so the side being uncovered already shows in
                // the same frame.
                showMenuFor(translation);
                content.setTranslationX(translation);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Past half of the menu the menu opens, otherwise the content comes back.
                float position = content.getTranslationX();
                // E.g. with an 800 px menu, a release at 500 opens the menu, a release at -450
                // opens the secondary menu and a release at 300 returns to the content.
                if (position > menuWidth() / 2) {
                    showMenu();
                } else if (position < -menuWidth() / 2) {
                    showSecondaryMenu();
                } else {
                    showContent();
                }
                return true;
            default:
                // Returning true for ACTION_DOWN keeps the gesture coming here when no child takes
                // the touch; downX was already stored by onInterceptTouchEvent.
                return true;
        }
    }
}
