/*
 * Posted to the UI thread by UpdateServiceCallback.onProgress; it writes the download progress
 * value into the manager's progress bar at most once per second.
 */
package com.tallatix.android.common.account;

class ProgressRunnable implements Runnable {
    private UpdateServiceCallback callback;
    final int totalProgress;
    ProgressRunnable(UpdateServiceCallback callback,int totalProgress){
         this.callback=callback;
         this.totalProgress=totalProgress;
    }
    @Override
    public void run() {
        // lastProgressTime starts at 0, so the first call passes; a call 400 ms after the last
        // accepted one is dropped.
        if (System.currentTimeMillis() - callback.manager.lastProgressTime >= 1000) {
            callback.manager.lastProgressTime = System.currentTimeMillis();
            if (callback.manager.dialog != null)
                callback.manager.dialog.getProgressBar().setProgress(totalProgress);
        }
    }
}
