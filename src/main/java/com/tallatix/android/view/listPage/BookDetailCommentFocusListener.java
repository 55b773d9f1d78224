/*
 * Runs when the reply input on the comment detail screen gains focus. It records a tracking event,
 * then opens the keyboard at once for level-4 bound users, or asks the activity to check
 * permission for everyone else.
 */
package com.tallatix.android.view.listPage;

import android.view.View;

import com.tallatix.android.common.util.TrackingEvents;

class BookDetailCommentFocusListener implements View.OnFocusChangeListener {

    final BookDetailCommentActivity activity;

    BookDetailCommentFocusListener(BookDetailCommentActivity bookDetailCommentActivity) {
        this.activity = bookDetailCommentActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus does nothing. If commentData has not loaded yet, only the tracking event
        // fires.
        if (hasFocus) {
            TrackingEvents.trackEvent("ReviewDetail_replyComment");
            if (activity.commentData != null) {
                // 4级且已绑定的用户
                if (activity.commentData.is4Level() && activity.commentData.isBinding()) {
                    activity.emoticonsKeyBoard.openKeyboard();
                }else {
                    //仅在提示未绑定光点气泡，组织弹出键盘
                    if (activity.editBlocked) {
                        activity.emoticonsKeyBoard.getEditText().setFocusable(false);
                    }
                    activity.checkCommentPermission("editview");
                }
            }

        }
    }

}
