/*
 * Attached to one download's notification. It forwards each percentage to the service, reported by
 * the task's type, but only when the request bundle set HAS_PROGRESS_CALLBACK_EXTRA.
 */
package com.tallatix.android.service;

import android.os.Bundle;

import com.tallatix.android.common.fileload.DownloadTask;
import com.tallatix.android.common.fileload.core.DownloadNotification;

/**
 * 通知栏进度变化时，把进度告诉登记了同一下载类型的回调（下载请求要求进度回调时）；
 * 类型取任务的，与 DownloadTaskListener 报告结束时一致
 */
class DownloadProgressListener implements DownloadNotification.OnProgressListener {

    final DownloadFileServer service;
    final Bundle data;
    final DownloadTask task;

    DownloadProgressListener(DownloadFileServer service, Bundle data, DownloadTask task) {
        this.service = service;
        this.data = data;
        this.task = task;
    }

    @Override
    public void onProgress(DownloadTask task, int percent) {
        // A missing extra counts as false, so by default no progress is forwarded.
        if (data.getBoolean(DownloadFileServer.HAS_PROGRESS_CALLBACK_EXTRA, false)) {
            service.notifyProgress(task.getType(), percent);
        }
    }
}
