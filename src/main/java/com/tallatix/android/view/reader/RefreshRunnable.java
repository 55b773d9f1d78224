/*
 * Asks the up-and-down list view to invalidate its items, packaged as a runnable that can be
 * posted.
 */
package com.tallatix.android.view.reader;

class RefreshRunnable implements Runnable {
    final BookActivity activity;

    RefreshRunnable(BookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.upAndDownView.invalidateItems();
    }
}
