/*
 * Touch handler on the comment screen. On a press with a known user, a user passing both is4Level
 * and isBinding sets blockInput; any other user gets a "facebtn" click logged.
 */
package com.tallatix.android.view.listPage;

import android.view.MotionEvent;
import android.view.View;

class CommentTouchListener implements View.OnTouchListener {
    final BookCommentActivity activity;

    CommentTouchListener(BookCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && activity.user != null) {
            if (activity.user.is4Level() && activity.user.isBinding()) {
                activity.blockInput = true;
            } else {
                activity.logClick("facebtn");
            }
        }
        // The event is consumed while blockInput is false and left to the view while it is true; a
        // press by a qualifying user sets it just before this return.
        return !activity.blockInput;
    }
}
