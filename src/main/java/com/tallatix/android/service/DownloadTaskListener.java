/*
 * Bridges one service download to its notification and to registered callbacks. Byte progress goes
 * only to the notification. On success the notification finishes, connected callers get a final
 * 100 percent (if they asked for progress) and status 1, and then the file goes to installApk.
 * Error, timeout and exceeded retries all end through failed, which reports status 0.
 */
package com.tallatix.android.service;

import com.tallatix.android.common.fileload.DownloadListenerBase;
import com.tallatix.android.common.fileload.DownloadTask;
import com.tallatix.android.common.fileload.core.DownloadNotification;

/**
 * 服务下载任务的回调：更新通知栏；结束时告诉登记的回调（有连接时），下载到的安装包交给 installApk
 */
class DownloadTaskListener extends DownloadListenerBase {

    final DownloadFileServer service;
    final DownloadNotification notification;
    /**
     * When false, no callbacks are notified and only the notification changes.
     */
    final boolean hasConnection;
    final boolean hasProgressCallback;
    final String md5;

    DownloadTaskListener(DownloadFileServer service, DownloadNotification notification, boolean hasConnection,
                         boolean hasProgressCallback, String md5) {
        this.service = service;
        this.notification = notification;
        this.hasConnection = hasConnection;
        this.hasProgressCallback = hasProgressCallback;
        this.md5 = md5;
    }

    @Override
    public void onProgress(DownloadTask task, long current, long total, boolean isUploading) {
        notification.update(current, total);
    }

    /**
     * FileLoadHelper only reports success after the file passed the task's size and MD5 check.
     */
    @Override
    public void onSuccess(DownloadTask task, byte[] data) {
        notification.finish(true);
        if (hasConnection) {
            if (hasProgressCallback) {
                service.notifyProgress(task.getType(), 100);
            }
            service.notifyFinished(task.getType(), 1);
        }
        // Installation runs whether or not any caller is connected.
        service.installApk(task.getFile().getAbsolutePath());
    }

    @Override
    public void onError(DownloadTask task, Throwable err) {
        failed(task);
    }

    @Override
    public void onTimeout(DownloadTask task) {
        failed(task);
    }

    @Override
    public void onRetryExceeded(DownloadTask task) {
        failed(task);
    }

    /**
     * There is no install on failure; the notification shows failure and connected callers receive
     * status 0.
     */
    private void failed(DownloadTask task) {
        notification.finish(false);
        if (hasConnection) {
            service.notifyFinished(task.getType(), 0);
        }
    }
}
