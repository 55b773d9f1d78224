/*
 * Scrolls the activity's scroll view to the y position of the comment section's bottom edge,
 * measured relative to its parent.
 */
package com.tallatix.android.view.bookstore;

class ScrollToCommentRunnable implements Runnable {
    final BookInfoActivity activity;

    ScrollToCommentRunnable(BookInfoActivity bookInfoActivity) {
        activity = bookInfoActivity;
    }

    @Override
    public void run() {
        activity.scrollView.scrollToY(activity.commentSection.getBottom());
    }
}
