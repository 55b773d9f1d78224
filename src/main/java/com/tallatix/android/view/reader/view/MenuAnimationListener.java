/*
 * Listener for a slide-out animation of the menu top bar. When the animation ends it hides the
 * animated view and clears the shared menuAnimating flag on BookActivity.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.view.animation.Animation;


/**
 * 顶栏滑出结束：藏起顶栏，菜单动画结束
 */
class MenuAnimationListener implements Animation.AnimationListener {
    final BookDialogManager menu;
    final View view;

    MenuAnimationListener(BookDialogManager menu, View view) {
        this.menu = menu;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE also takes the view out of layout, so it stops taking space
        // and touches.
        view.setVisibility(View.GONE);
        menu.bookActivity.menuAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
