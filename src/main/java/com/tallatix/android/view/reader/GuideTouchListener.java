/*
 * Closes the reading guide on a touch of its middle image: ripples are cleared, the popup is
 * dismissed, and BookActivity or MyBookActivity, chosen by isBookActivity, is notified through its
 * singleton.
 */
package com.tallatix.android.view.reader;

import android.view.MotionEvent;
import android.view.View;

import com.tallatix.android.view.readbook.MyBookActivity;

class GuideTouchListener implements View.OnTouchListener {
    final BottomPopupWindow popup;
    final boolean isBookActivity;

    GuideTouchListener(BottomPopupWindow bottomPopupWindow, boolean isBookActivity) {
        this.popup = bottomPopupWindow;
        this.isBookActivity = isBookActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        popup.clearWaves();
        popup.closePopup();
        if (isBookActivity) {
            BookActivity.getInstance().onGuideClosed();
        } else {
            MyBookActivity.getInstance().onGuideClosed();
        }
        // Consumes the event, so the touch goes no further.
        return true;
    }
}
