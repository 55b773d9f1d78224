/*
 * Abstract download thread that holds a download's url, target directory and file name. It also
 * holds the running and paused flags that subclasses drive through startTask, pauseTask and
 * stopTask.
 */
package com.tallatix.android.common.fontdownload;

/**
 * 下载线程基类：保存地址和目标文件，由子类实现开始、暂停、结束
 */
public abstract class DownloadTaskBase extends Thread {

    protected String url;
    /**
     * Directory of the target file; FileDownloader joins it with fileName directly, so it ends
     * with a separator.
     */
    protected String savePath;
    protected String fileName;
    /**
     * Set by startTask and cleared by stopTask or when the download ends.
     */
    protected volatile boolean isRunning = false;
    /**
     * Volatile so the download thread sees pause requests made from other threads.
     */
    protected volatile boolean isPaused = false;

    public DownloadTaskBase(String url, String savePath, String fileName) {
        this.url = url;
        this.savePath = savePath;
        this.fileName = fileName;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public abstract void startTask();

    public abstract void pauseTask();

    public abstract void stopTask();
}
