/*
 * Empty implementations of every download event, so a listener overrides only what it needs, as
 * TaskProgressListener does. Each event carries the task it concerns. DownloadTask's merged
 * listener passes every merged task its own task object.
 */
package com.tallatix.android.common.fileload;

/**
 * 下载任务回调的空实现，子类只覆盖关心的事件。FileLoadHelper 在其工作线程上调用这些方法
 */
public class DownloadListenerBase {

    public void onStart(DownloadTask task) {
    }

    /**
     * 同一地址已有下载在进行，本任务并入其中等待
     */
    public void onWaiting(DownloadTask task) {
    }

    public void onProgress(DownloadTask task, long current, long total, boolean isUploading) {
    }

    /**
     * data 只在任务 needData() 为true时才有，否则为null
     */
    public void onSuccess(DownloadTask task, byte[] data) {
    }

    public void onFinished(DownloadTask task) {
    }

    public void onError(DownloadTask task, Throwable err) {
    }

    public void onCanceled(DownloadTask task) {
    }

    public void onTimeout(DownloadTask task) {
    }

    /**
     * 下载的文件多次校验失败，不再重试
     */
    public void onRetryExceeded(DownloadTask task) {
    }
}
