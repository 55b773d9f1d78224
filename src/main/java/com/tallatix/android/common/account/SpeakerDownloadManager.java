/*
 * Queues speaker pack downloads and starts them only while activeCount is below maxConcurrent,
 * which is 1. enqueue creates a FileDownloader for each new speaker id, and scheduleNext starts
 * the first queued task that is neither running nor finished. The DownloadCallback methods then
 * update the SpeakerInfo percent and task state, save the speaker through SpeakerDao and call
 * scheduleNext again. A finished pack is unzipped into the storage base directory and its zip
 * deleted. The registered callback is called with null as a change signal, at most once per second
 * unless forced.
 */
package com.tallatix.android.common.account;

import com.tallatix.android.common.download.DownloadCallback;
import com.tallatix.android.common.fontdownload.FileDownloader;
import com.tallatix.android.common.database.SpeakerDao;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.SpeakerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeakerDownloadManager implements DownloadCallback {

    /**
     * getState returns STATE_IDLE for ids not in the queue; no task is ever set to it.
     */
    public static final int STATE_DOWNLOADING = 0;
    public static final int STATE_IDLE = 1;
    public static final int STATE_WAITING = 2;
    public static final int STATE_FINISHED = 3;
    public static final int STATE_FAILED = 4;
    private final int maxConcurrent = 1;
    /**
     * Scanned front to back by scheduleNext; membership here decides what getState, getPercent and
     * isQueued report.
     */
    private List<String> queue = new ArrayList<>(); //排队队列
    /**
     * Incremented in scheduleNext; decremented on cancelling a running task, on completion and on
     * error, each time clamped at zero.
     */
    private int activeCount = 0; //正在下载的任务个数
    private long lastCallbackTime = 0; //上次回调时间
    private static SpeakerDownloadManager instance = null; //单例
    /**
     * Held only by enqueue; scheduleNext synchronizes on the instance instead.
     */
    private byte[] lock = new byte[0]; //线程同步锁
    /**
     * Re-entry guard: a callback that calls back into the manager cannot start a nested notify.
     */
    private boolean notifying = false; //是否正在进行回调
    /**
     * Re-entry guard: startTask or a callback reached from scheduleNext cannot start a nested
     * scheduling pass.
     */
    private boolean scheduling = false; //是否正在进行触发并发下载

    private CallBackInterface callBack;

    /**
     * Keyed by speaker id. It is static, so every instance shares it, while queue and activeCount
     * belong to each instance. A failed task stays here after leaving the queue.
     */
    private static Map<String, DownloadTask> tasks = new HashMap<>();

    public SpeakerDownloadManager() {
    }

    public static SpeakerDownloadManager getInstance() {
        if (instance == null) {
            instance = new SpeakerDownloadManager();
        }
        return instance;
    }

    /**
     * Replaces the registered callback on every call, even when the id is already queued. A new id
     * gets a waiting task that downloads to <speaker id>.zip under the storage base directory and
     * reports back to this manager. scheduleNext runs in both cases, so a duplicate call still
     * lets a waiting task start.
     */
    public void enqueue(SpeakerInfo speaker, CallBackInterface callBack) {
        synchronized (lock) {
            try {
                this.callBack = callBack;
                if (!queue.contains(speaker.getID())) { //已存在则忽略
                    DownloadTask task = new DownloadTask();
                    task.speaker = speaker;
                    task.state = STATE_WAITING;
                    task.downloader = new FileDownloader(speaker.getID(),
                            speaker.getDownLoadUrl(), AppUtil.getStorageRoot() + AppConstants.BASE_DIR,
                            speaker.getID() + ".zip", speaker.getSize(), this);
                    tasks.put(speaker.getID(), task);
                    queue.add(speaker.getID());
                    notifyCallBack(false);
                }
                scheduleNext();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Example: with one waiting task and activeCount 0, the task starts, activeCount becomes 1 and
     * the loop breaks; a second enqueue then fails the 1 > 1 check and its task waits. Failed
     * tasks have already left the queue, so they are not retried here.
     */
    private synchronized void scheduleNext() {
        if (scheduling) return;
        scheduling = true;
        try {
            int queueSize = queue.size();
            if (maxConcurrent > activeCount && queueSize > activeCount) {
                for (int i = 0; i < queueSize; i++) {
                    DownloadTask task = tasks.get(queue.get(i));
                    if(!task.downloader.isRunning()&& STATE_FINISHED != task.state){
                        activeCount += 1;
                        task.state = STATE_DOWNLOADING;
                        tasks.put(queue.get(i), task);
                        task.downloader.startTask();
                        // Forced, so the start is reported even within the one-second throttle.
                        notifyCallBack(true);
                    }
                    if (activeCount >= maxConcurrent) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reset after the catch, so an exception inside cannot leave scheduling stuck on and block
        // every later pass.
        scheduling = false;
    }

    /**
     * Forced calls always go through; unforced ones only when more than 1000 ms have passed. With
     * lastCallbackTime at 5000, an unforced call at 5400 is dropped and one at 6001 goes through.
     */
    private void notifyCallBack(boolean forceNotify) {
        if (notifying) {
            return;
        }
        notifying = true;
        if (callBack != null) {
            Long currentTime = System.currentTimeMillis();
            if (forceNotify || currentTime - lastCallbackTime > 1000L) {
                if (callBack != null) {
                    try {
                        lastCallbackTime = currentTime;
                        callBack.callBack(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        notifying = false;
    }

    /**
     * Returns -1 for ids not queued; finished and failed ids have left the queue, so they also get
     * -1 even though their SpeakerInfo still holds a percent.
     */
    public int getPercent(String id) {
        if (queue.contains(id)) {
            try {
                SpeakerInfo speaker = tasks.get(id).speaker;
                return speaker.getPercent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Finished and failed downloads are off the queue, so they report STATE_IDLE here.
     */
    public int getState(String id) {
        if (queue.contains(id)) {
            try {
                return tasks.get(id).state;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return STATE_IDLE;
    }

    public boolean isQueued(String id) {
        return queue.contains(id);
    }

    /**
     * Stops the downloader, drops the id from queue and tasks, and saves the speaker's current
     * state. activeCount drops only if the downloader was running before stopTask, so cancelling a
     * waiting task frees no slot; scheduleNext in finally then starts the next waiting task.
     */
    public void cancel(String id) {
        boolean hasExecuteCancel = false;
        if (queue.contains(id)) {
            try {
                DownloadTask task = tasks.get(id);
                hasExecuteCancel = task.downloader.isRunning();
                task.downloader.stopTask();
                queue.remove(id);
                tasks.remove(id);
                List<SpeakerInfo> list = new ArrayList<>();
                list.add(task.speaker);
                new SpeakerDao().saveSpeakers(list);
                notifyCallBack(true);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (hasExecuteCancel && activeCount > 0) {
                    activeCount -= 1;
                }
                if (activeCount < 0) {
                    activeCount = 0;
                }
                scheduleNext();
            }

        }
    }

    /**
     * Stops running downloads, saves every queued speaker, then empties both collections;
     * tasks.clear also drops failed tasks that had already left the queue.
     */
    public void clearAll() {
        try {
            if (queue != null) {
                List<SpeakerInfo> list = new ArrayList<>();
                for (int i = 0; i < queue.size(); i++) {
                    DownloadTask task = tasks.get(queue.get(i));
                    if (task.downloader.isRunning()) {
                        task.downloader.stopTask();
                    }
                    list.add(task.speaker);
                }
                new SpeakerDao().saveSpeakers(list);
                queue.clear();
                tasks.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setCallBack(CallBackInterface callBack) {
        this.callBack = callBack;
    }

    /**
     * Percent uses long arithmetic: 512 of 2048 bytes gives 25. A zero total throws
     * ArithmeticException, which is caught and printed. The notify is throttled.
     */
    @Override
    public void onProgress(String downloadId, long completeSize, long completeTotal) {
        try {
            DownloadTask task = tasks.get(downloadId);
            int percent = (int) (completeSize * 100 / completeTotal);
            SpeakerInfo speaker = task.speaker;
            speaker.setPercent(percent);
            notifyCallBack(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the task finished at 100 percent, saves the speaker and frees a slot before unpacking;
     * scheduleNext runs here only when the unzip succeeds, and otherwise through onError.
     */
    @Override
    public void onComplete(String downloadId) {
        DownloadTask task = tasks.get(downloadId);
        try {
            task.state = STATE_FINISHED;
            task.speaker.setPercent(100);
            // The task is removed before unzipping. If the pack can't be unpacked, it is put back
            // below with its percent cleared, so onError records the failure.
            queue.remove(task.speaker.getID());
            tasks.remove(task.speaker.getID());
            List<SpeakerInfo> list = new ArrayList<>();
            list.add(task.speaker);
            new SpeakerDao().saveSpeakers(list);
            notifyCallBack(true);
            if (activeCount > 0) {
                activeCount -= 1;
            }
            if (activeCount < 0) {
                activeCount = 0;
            }

            // A false return from unzipFile is turned into an exception, so the catch handles it
            // like any other failure.
            if (!FileUtil.unzipFile(AppUtil.getStorageRoot() + AppConstants.BASE_DIR + task.speaker.getID() + ".zip",
                    AppUtil.getStorageRoot() + AppConstants.BASE_DIR))
                throw new Exception("unzip failed: " + task.speaker.getID());
            FileUtil.deleteFile(AppUtil.getStorageRoot() + AppConstants.BASE_DIR + task.speaker.getID() + ".zip");

            scheduleNext();
        } catch (Exception e) {
            e.printStackTrace();
            task.speaker.setPercent(0);
            tasks.put(downloadId, task);
            onError(downloadId);
        }

    }

    /**
     * Marks the task failed, removes its id from the queue but keeps the task in tasks, and saves
     * the speaker. The finally block frees a counted slot and schedules the next task even if the
     * lookup failed.
     */
    @Override
    public void onError(final String downloadId) {
        try {
            DownloadTask task = tasks.get(downloadId);
            task.state = STATE_FAILED;
            queue.remove(task.speaker.getID());
            List<SpeakerInfo> list = new ArrayList<>();
            list.add(task.speaker);
            new SpeakerDao().saveSpeakers(list);
            notifyCallBack(true);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (activeCount > 0) {
                activeCount -= 1;
            }
            if (activeCount < 0) {
                activeCount = 0;
            }
            scheduleNext();
        }
    }

    /**
     * Per-speaker record: state holds one of the STATE_ constants, and speaker carries the percent
     * that getPercent reads.
     */
    private class DownloadTask {
        SpeakerInfo speaker;
        FileDownloader downloader;
        int state;
    }
}
