package com.tallatix.android.view.reader;

import android.view.View;

/**
 * Reacts only in onAnimationEnd(). There it shows the click area and starts the waves once the hand has
 * finished moving.
 */
class HandAnimationListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    final BottomPopupWindow popup;

    HandAnimationListener(BottomPopupWindow bottomPopupWindow) {
        this.popup = bottomPopupWindow;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        popup.clickLayout.setVisibility(View.VISIBLE);
        popup.startWaves();
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
    }
}
