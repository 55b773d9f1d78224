/*
 * Listener for FileDownloader events, keyed by the task name: progress with loaded and total
 * amounts, completion, and failure.
 */
package com.tallatix.android.common.download;

/**
 * FileDownloader 的下载回调，id 为创建下载器时给的任务名
 */
public interface DownloadCallback {

    void onProgress(String id, long loaded, long total);

    void onComplete(String id);

    void onError(String id);
}
