/*
 * Tells a tap from a swipe on the picture browser so that only taps toggle the top and bottom
 * bars. It always returns false, so the pager still receives every touch and can swipe.
 */
package com.tallatix.android.view.bookstore;

import android.view.MotionEvent;
import android.view.View;

class PictureTouchListener implements View.OnTouchListener {
    final BrowseChapterPictureActivity activity;

    PictureTouchListener(BrowseChapterPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch(event.getAction()) {
        // Action 0 is ACTION_DOWN: it records where the finger landed and treats the gesture as a
        // tap until the finger moves.
        case 0:
            this.activity.downX = event.getX();
            this.activity.isClick = true;
            break;
        case 1:
            // a tap without horizontal movement toggles the top and bottom bars
            if(this.activity.isClick) {
                if(this.activity.topLayout.getVisibility() == View.INVISIBLE) {
                    this.activity.topLayout.setVisibility(View.VISIBLE);
                    this.activity.bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    this.activity.topLayout.setVisibility(View.INVISIBLE);
                    this.activity.bottomLayout.setVisibility(View.INVISIBLE);
                }
            }
            break;
        // On ACTION_MOVE, horizontal travel beyond touchSlop marks the gesture as a swipe; with a
        // slop of 16 px, a move from x=100 to x=120 clears isClick.
        case 2:
            if(Math.abs(event.getX() - this.activity.downX) > this.activity.touchSlop) {
                this.activity.isClick = false;
            }
            break;
        default:
            break;
        }

        return false;
    }
}
