/*
 * Bridges FileLoadHelper's task events to DownloadManager's callbacks. Progress becomes a
 * percentage, and every terminal event sends UpdateManager.MSG_RESET_FLAG.
 */
package com.tallatix.android.common.download;

import com.tallatix.android.common.account.UpdateManager;
import com.tallatix.android.common.fileload.DownloadListenerBase;
import com.tallatix.android.common.fileload.DownloadTask;

/**
 * Turns a task's progress into a 0-100 value for DownloadManager's callbacks; a finished task
 * reports 100, and a task that ends either way tells them the update is no longer running.
 */
class TaskProgressListener extends DownloadListenerBase {

    final DownloadManager manager;

    TaskProgressListener(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onProgress(DownloadTask task, long current, long total, boolean isUploading) {
        // The percentage uses long arithmetic before the cast. For example, 512 of 2048 gives 25.
        // An unknown total of zero or less sends nothing, which also avoids dividing by zero.
        if (total > 0) {
            manager.notifyProgress((int) (current * 100 / total));
        }
    }

    @Override
    public void onSuccess(DownloadTask task, byte[] data) {
        // Success sends 100 before the reset command, so callbacks see a full bar even if the last
        // progress event was below 100.
        manager.notifyProgress(100);
        manager.notifyCommand(UpdateManager.MSG_RESET_FLAG);
    }

    @Override
    public void onError(DownloadTask task, Throwable err) {
        manager.notifyCommand(UpdateManager.MSG_RESET_FLAG);
    }

    @Override
    public void onTimeout(DownloadTask task) {
        manager.notifyCommand(UpdateManager.MSG_RESET_FLAG);
    }

    @Override
    public void onRetryExceeded(DownloadTask task) {
        manager.notifyCommand(UpdateManager.MSG_RESET_FLAG);
    }

    @Override
    public void onCanceled(DownloadTask task) {
        manager.notifyCommand(UpdateManager.MSG_RESET_FLAG);
    }
}
