/*
 * Touch gate on the comment detail screen. Each press enables emoticons for level-4 bound users or
 * starts a "facebtn" permission check, and the touch is swallowed whenever emoticons are not
 * enabled.
 */
package com.tallatix.android.view.listPage;

import android.view.MotionEvent;
import android.view.View;

class BookDetailCommentTouchListener implements View.OnTouchListener {

    final BookDetailCommentActivity activity;

    BookDetailCommentTouchListener(BookDetailCommentActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (activity.commentData != null) {
                    if (activity.commentData.is4Level() && activity.commentData.isBinding()) {
                        activity.emoticonEnabled = true;
                    } else {
                        activity.checkCommentPermission("facebtn");
                    }
                }
                break;

            default:
                break;
        }
        // Returning true consumes the touch, so the view's own handling runs only once
        // emoticonEnabled is true. A press that merely starts a permission check is consumed
        // unless emoticonEnabled was already true.
        return activity.emoticonEnabled ? false : true;
    }
}
