/*
 * Animation listener that hides a view when its animation ends. It keeps the activity's
 * menuAnimating flag true from start to end, so other code can tell whether the menu is
 * mid-animation.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;
import android.view.animation.Animation;

class HideViewAnimationListener implements android.view.animation.Animation.AnimationListener {

    final BookMenuManager menu;

    final View view;

    HideViewAnimationListener(BookMenuManager m, View v) {
        menu = m;
        view = v;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        menu.readActivity.menuAnimating = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the view's layout space, unlike GONE, and the flag is cleared only after
        // the view is hidden.
        view.setVisibility(View.INVISIBLE);
        menu.readActivity.menuAnimating = false;
    }
}
