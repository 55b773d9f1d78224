/*
 * Lets an activity host a SlidingMenu. onCreate builds the menu and reads whether it was open. The
 * activity then hands over its content view through registerAboveContentView, and onPostCreate
 * swaps that view out of its parent for the SlidingMenu and puts it inside as the content. Whether
 * a menu shows is saved in the bundle and restored with a posted showMenu. The remaining methods
 * pass straight to the SlidingMenu, so they need onCreate to have run first.
 */
package com.tallatix.android.view.customControls.slidingLayer.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tallatix.android.view.customControls.slidingLayer.SlidingMenu;

/**
 * Does the sliding menu's part of an activity: the activity's content view goes into the
 * SlidingMenu above the behind (menu) view once the activity has been created.
 */
class SlidingActivityHelper {

    private static final String KEY_MENU_OPEN = "SlidingActivityHelper.open";

    private final Activity activity;
    private SlidingMenu slidingMenu;
    private View viewAbove;
    private ViewGroup.LayoutParams aboveParams;
    private boolean menuOpen;

    SlidingActivityHelper(Activity activity) {
        this.activity = activity;
    }

    void onCreate(Bundle savedInstanceState) {
        slidingMenu = new SlidingMenu(activity);
        if (savedInstanceState != null) {
            // Any shift counts as open when saving, so a secondary menu that was showing comes
            // back as the left menu.
            menuOpen = savedInstanceState.getBoolean(KEY_MENU_OPEN, false);
        }
    }

    /**
     * Puts the sliding menu where the content view was, with the content view inside it.
     */
    void onPostCreate(Bundle savedInstanceState) {
        // registerAboveContentView must be called first, or there is no content to wrap.
        if (viewAbove == null) {
            throw new IllegalStateException("setContentView must be called before onPostCreate");
        }
        ViewGroup parent = (ViewGroup) viewAbove.getParent();
        // Without a parent the sliding menu is not placed anywhere here; it only receives the view
        // as content.
        if (parent != null) {
            parent.removeView(viewAbove);
            parent.addView(slidingMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The view must have left its old parent first, because a view that still has a parent
        // cannot be added to another.
        slidingMenu.setContent(viewAbove, aboveParams);
        if (menuOpen) {
            // Posted so showMenu runs later on the UI thread, after the view has had a chance to
            // be laid out; called now, getWidth would still be 0 and so would the slide target.
            slidingMenu.post(new Runnable() {
                @Override
                public void run() {
                    slidingMenu.showMenu();
                }
            });
        }
    }

    View findViewById(int id) {
        // Returns null before onCreate. After that it searches only the SlidingMenu's tree, which
        // holds the content once onPostCreate has run.
        return slidingMenu == null ? null : slidingMenu.findViewById(id);
    }

    void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_MENU_OPEN, slidingMenu.isMenuShowing());
    }

    void registerAboveContentView(View v, ViewGroup.LayoutParams params) {
        viewAbove = v;
        aboveParams = params;
    }

    void setBehindContentView(View v, ViewGroup.LayoutParams params) {
        // Needs onCreate first, since slidingMenu is only created there.
        slidingMenu.setMenu(v, params);
    }

    SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    void showContent() {
        slidingMenu.showContent();
    }

    void showMenu() {
        slidingMenu.showMenu();
    }

    void showSecondaryMenu() {
        slidingMenu.showSecondaryMenu();
    }

    void toggle() {
        slidingMenu.toggle();
    }

    void setSlidingEnabled(boolean b) {
        slidingMenu.setSlidingEnabled(b);
    }

    void setSecondaryEnabled(boolean b) {
        slidingMenu.setSecondaryEnabled(b);
    }

    /**
     * Back closes an open menu first.
     */
    boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
            showContent();
            return true;
        }
        return false;
    }
}
