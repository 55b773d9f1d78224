/*
 * Receives download events for one MediaPageElement and writes the results back into that
 * element's package-visible fields. Progress events update the owner's percentage, and a finished
 * or successful download sets its downloaded flag. Success also starts the owner's progress
 * polling thread. Errors and cancellations both end by cancelling the task in the shared
 * FileLoadHelper.
 */
package com.tallatix.android.view.reader.element;

import com.tallatix.android.common.fileload.DownloadListenerBase;
import com.tallatix.android.common.fileload.DownloadTask;
import com.tallatix.android.common.fileload.FileLoadHelper;

class DownloadCallback extends DownloadListenerBase {
    final MediaPageElement owner;

    DownloadCallback(MediaPageElement owner) {
        this.owner = owner;
    }

    @Override
    public void onError(DownloadTask task, Throwable err) {
        super.onError(task, err);
        FileLoadHelper.getInstance().cancelTask(task);
    }

    @Override
    public void onCanceled(DownloadTask task) {
        super.onCanceled(task);
        // A cancellation is handled as an error with a null cause, so the task is also cancelled
        // in FileLoadHelper.
        this.onError(task, null);

    }

    @Override
    public void onFinished(DownloadTask task) {
        super.onFinished(task);

        owner.downloaded = true;
    }

    @Override
    public void onSuccess(DownloadTask task, byte[] data) {
        super.onSuccess(task, data);
        owner.downloaded = true;
        owner.startProgressThread();
    }

    @Override
    public void onProgress(DownloadTask task, long current, long total, boolean isUploading) {
        super.onProgress(task, current, total, isUploading);
        // An unknown or zero total leaves the progress as it was. The cast truncates, so 999 of
        // 1000 bytes gives 99.
        if (total > 0)
            owner.progress = (int) (current * 100 / total);
    }
}
