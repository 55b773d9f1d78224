/*
 * Removes the overlay view from the root layout and clears the field, so running the task again
 * does nothing.
 */
package com.tallatix.android.view.readbook;

class RemoveViewTask implements Runnable {
    final MyBookActivity activity;

    RemoveViewTask(MyBookActivity myBookActivity) {
        this.activity = myBookActivity;
    }

    @Override
    public void run() {
        if (this.activity.overlayView != null) {
            this.activity.rootLayout.removeView(this.activity.overlayView);
            this.activity.overlayView = null;
        }
    }
}
