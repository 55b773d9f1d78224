/*
 * Scrolls the batch download list back to the saved item position and pixel offset; both values
 * are read from the activity when run() executes, not when the runnable is built.
 */
package com.tallatix.android.view.listPage;

class RestoreScrollRunnable implements Runnable {
    final BatchDownloadActivity activity;

    RestoreScrollRunnable(BatchDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.setSelectionFromTop(activity.savedPosition, activity.savedOffset);
    }
}
