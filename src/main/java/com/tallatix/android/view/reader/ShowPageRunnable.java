/*
 * Reapplies the activity's current book settings to the up-and-down list view when run.
 */
package com.tallatix.android.view.reader;

class ShowPageRunnable implements Runnable {
    final BookActivity activity;

    ShowPageRunnable(BookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.upAndDownView.applySettings(activity.bookSettings);
    }
}
