/*
 * Posted after the guide popup is shown; running it starts the hand's slide animation.
 */
package com.tallatix.android.view.reader;

class HandAnimationRunnable implements Runnable {
    final BottomPopupWindow popup;

    HandAnimationRunnable(BottomPopupWindow bottomPopupWindow) {
        this.popup = bottomPopupWindow;
    }

    @Override
    public void run() {
        popup.animateHand();
    }
}
