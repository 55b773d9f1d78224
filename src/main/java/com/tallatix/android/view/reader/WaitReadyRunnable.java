package com.tallatix.android.view.reader;

class WaitReadyRunnable implements Runnable {
    final BookActivity activity;

    WaitReadyRunnable(BookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Spin until the chapter list reports it is ready
        while (!activity.chaptersReady) {}
        activity.onReady();
    }
}
