/*
 * Listener for a slide-in animation of the menu top bar. Unlike MenuAnimationListener, it leaves
 * the view visible and only clears BookActivity.menuAnimating when the animation ends.
 */
package com.tallatix.android.view.reader.view;

import android.view.animation.Animation;


/**
 * 顶栏滑入结束：菜单动画结束
 */
class SlideInEndListener implements Animation.AnimationListener {
    final BookDialogManager menu;

    SlideInEndListener(BookDialogManager menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        menu.bookActivity.menuAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
