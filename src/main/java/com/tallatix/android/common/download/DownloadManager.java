/*
 * Singleton front end for FileLoadHelper. It keeps a list of callbacks that hear about downloads.
 * enqueue registers the caller's callback, gives a task without a listener a TaskProgressListener
 * bound to this manager, and hands the task to FileLoadHelper. That listener calls back into
 * notifyProgress and notifyCommand, which fan out to every registered callback, not just the one
 * that enqueued the task.
 */
package com.tallatix.android.common.download;

import android.os.RemoteException;

import com.tallatix.android.common.fileload.DownloadTask;
import com.tallatix.android.common.fileload.FileLoadHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载管理：通过 FileLoadHelper 下载任务，并把进度告诉登记的回调
 */
public class DownloadManager {

    private static DownloadManager instance;

    /**
     * Copy-on-write means notifications iterate over a snapshot, so callbacks can register or
     * unregister while a download thread is reporting.
     */
    final List<DownloadCallbackInterface> callbacks = new CopyOnWriteArrayList<DownloadCallbackInterface>();

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void enqueue(DownloadTask task) {
        enqueue(task, null);
    }

    /**
     * A task without its own listener reports its progress to every registered callback.
     */
    public void enqueue(DownloadTask task, DownloadCallbackInterface callback) {
        // The same callback object is registered once, however many tasks it enqueues.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        if (task.getListener() == null) {
            task.setListener(new TaskProgressListener(this));
        }
        FileLoadHelper.getInstance().load(task);
    }

    public void unregisterCallback(DownloadCallbackInterface callback) {
        callbacks.remove(callback);
    }

    final void notifyProgress(int progress) {
        for (DownloadCallbackInterface callback : callbacks) {
            // A RemoteException from one callback is printed and skipped, so the remaining
            // callbacks are still notified.
            try {
                callback.onProgress(progress);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    final void notifyCommand(int command) {
        for (DownloadCallbackInterface callback : callbacks) {
            try {
                callback.onCommand(command);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
