/*
 * Runnable wrapper that lets the activity's runDelayedTask be posted and run later.
 */
package com.tallatix.android.view.readbook;

class DeferredMethodTask implements Runnable {
    final MyBookActivity activity;

    DeferredMethodTask(MyBookActivity myBookActivity) {
        this.activity = myBookActivity;
    }

    @Override
    public void run() {
        this.activity.runDelayedTask();
    }
}
