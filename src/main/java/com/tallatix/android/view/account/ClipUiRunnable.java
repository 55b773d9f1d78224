/*
 * Second step of ClipRunnable, run on the UI thread, that starts the upload with the stored crop
 * result and the progress dialog.
 */
package com.tallatix.android.view.account;

class ClipUiRunnable implements Runnable

 {
    final ClipRunnable clipTask;

     ClipUiRunnable(final ClipRunnable clipTask) {
         this.clipTask = clipTask;
    }

    @Override
    public void run() {
        clipTask.activity.uploadAvatar(clipTask.dialog, clipTask.activity.clipResult);
    }
}
