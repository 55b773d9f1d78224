/*
 * When the comment input gains focus and a user is known, the keyboard opens only if the user
 * passes both is4Level and isBinding. Other users get an "editview" click logged instead.
 */
package com.tallatix.android.view.listPage;

import android.view.View;

class CommentFocusListener implements View.OnFocusChangeListener {
    final BookCommentActivity activity;

    CommentFocusListener(BookCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && activity.user != null) {
            if (activity.user.is4Level() && activity.user.isBinding()) {
                activity.inputBar.openKeyboard();
            } else {
                // With skipFocusHide set the field becomes unfocusable; CommentSubmitCallback
                // makes it focusable again when it handles an "editview" source.
                if (activity.skipFocusHide) {
                    activity.inputBar.getEditText().setFocusable(false);
                }
                activity.logClick("editview");
            }
        }
    }
}
