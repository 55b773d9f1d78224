/*
 * Animation callbacks that keep the activity's isAnimating flag set while an animation runs and
 * ask the page controller to redraw once it ends.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.animation.Animation;

class ReaderAnimationListener implements Animation.AnimationListener {
    final BookMenuManager owner;

    ReaderAnimationListener(BookMenuManager manager) {
        this.owner = manager;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.readActivity.isAnimating = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.readActivity.isAnimating = false;
        // The redraw runs after the flag is cleared.
        owner.readActivity.getPageController().redraw();
    }
}
