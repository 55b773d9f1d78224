/*
 * Reacts to status-view buttons: status 32, which updateStatus sets for STATE_ERROR, reloads data,
 * and the left button under status 16 opens comment writing in the host activity.
 */
package com.tallatix.android.view.listPage.bookmark;

import com.tallatix.android.view.customControls.TDStatusView;

class CommentStatusListener implements TDStatusView.OnButtonClickListener {
    final BookCommentFragment fragment;
    CommentStatusListener(BookCommentFragment bookCommentFragment) {
        fragment = bookCommentFragment;
    }

    @Override
    public void onButtonClick(int status, boolean isLeft) {
        if (status == 32) {
            fragment.loadData();
        } else if (status == 16 && isLeft) {
            fragment.commentActivity.startWriteComment();
        }
    }
}
