package com.tallatix.android.view.readbook;

/**
 * Blocks its thread spinning on pageReady, so it must never run on the UI thread.
 */
class WaitAndRunTask implements Runnable {
    final MyBookActivity activity;

    WaitAndRunTask(MyBookActivity myBookActivity) {
        this.activity = myBookActivity;
    }

    @Override
    public void run() {
        // Busy-waits until the page is ready, then starts speech
        while (!this.activity.pageReady) {
        }
        this.activity.startSpeech();
    }
}
