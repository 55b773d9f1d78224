/*
 * Removes the red paper view from the root layout and nulls the field, so running it again, or
 * with no view present, does nothing.
 */
package com.tallatix.android.view.reader;

class RemoveViewRunnable implements Runnable {
    final BookActivity activity;

    RemoveViewRunnable(BookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.redPaperView != null) {
            activity.rootLayout.removeView(activity.redPaperView);
            activity.redPaperView = null;
        }
    }
}
