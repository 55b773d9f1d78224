/*
 * Queues font files for download, limits concurrent downloads through the activeCount counter and
 * maxConcurrent, and saves each font's outcome through FontDao. download() stores a task in the
 * static tasks map keyed by font id and adds the id to fontIds, whose order decides which task
 * starts next, then startNextDownloads() fills free slots. The downloader reports back through
 * onProgress, onComplete and onError, which update the task, save the font, release a slot and
 * start the next task. cancel() and clearAll() stop work from outside, and queue changes reach the
 * registered CallBackInterface through notifyCallback(), which throttles unforced calls and
 * ignores reentrant ones.
 */
package com.tallatix.android.common.account;

import com.tallatix.android.common.database.FontDao;
import com.tallatix.android.common.download.DownloadCallback;
import com.tallatix.android.common.fontdownload.FileDownloader;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.FontInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 类描述：字体下载管理器
 */
public class FontDownloadManager implements DownloadCallback {

    /**
     * The constructor is public, so other code can build managers besides the one from
     * getInstance; every such manager shares the static tasks map but keeps its own fontIds,
     * activeCount and callback.
     */
    public FontDownloadManager() {

    }

    private static FontDownloadManager instance = null;

    // 下载任务
    private class DownloadTask {
        FontInfo font;
        /**
         * Created with the font id and this manager as its DownloadCallback; the callback methods
         * look up tasks by the id they receive.
         */
        FileDownloader downloader;

        /**
         * Holds one of the STATE_ constants: WAITING when created, STARTED when launched, then
         * COMPLETE or ERROR from the download callbacks.
         */
        int state;
    }

    // 已开始下载
    public final static int STATE_STARTED = 0;

    // 不在下载列表中
    public final static int STATE_NONE = 1;

    // 等待下载
    public final static int STATE_WAITING = 2;

    // 下载完成
    public final static int STATE_COMPLETE = 3;

    // 下载错误
    public final static int STATE_ERROR = 4;

    // 任务map
    private static Map<String, DownloadTask> tasks = new HashMap<String, FontDownloadManager.DownloadTask>();

    // 最大并行下载数
    private final int maxConcurrent = 2;

    // 任务列表
    private List<String> fontIds = new ArrayList<String>();

    // 正在下载的任务数
    private int activeCount = 0;

    // 回调函数
    private CallBackInterface callback;

    private long lastCallbackTime = 0;

    public static FontDownloadManager getInstance() {

        if (instance == null) {
            instance = new FontDownloadManager();
        }

        return instance;
    }

    /**
     *
     * 功能描述：下载字体
     *
     * @param font
     * @param callBack
     */
    public void download(FontInfo font, CallBackInterface callBack) {
        try {
            // The callback is replaced on every call, even for a font that is already queued, so
            // only the latest caller is notified.
            callback = callBack;

            // A duplicate id is not queued twice, but the call still reaches startNextDownloads,
            // which can relaunch any queued task whose downloader is not running.
            if (!fontIds.contains(font.getID())) {
                DownloadTask task = new DownloadTask();
                task.font = font;
                task.state = FontDownloadManager.STATE_WAITING;

                task.downloader = new FileDownloader(font.getID(), font.getDownloadURL(), AppUtil.getStorageRoot()
                        + AppConstants.FONT_DIR, font.getID() + ".ttf", font.getSize(), this);

                tasks.put(font.getID(), task);
                fontIds.add(font.getID());

                notifyCallback(false);
            }

            startNextDownloads();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * 功能描述：开始下一个下载任务
     *
     * @return void
     */
    private void startNextDownloads() {
        try {
            int fonts = fontIds.size();
            // Example: three new fonts with activeCount 0 means the first two ids in fontIds are
            // started, activeCount reaches 2 and the method returns. The third task stays WAITING
            // until a completion, error or cancel frees a slot.
            if (maxConcurrent > activeCount && fonts > activeCount) {
                for (int i = 0; i < fonts; i++) {
                    DownloadTask task = tasks.get(fontIds.get(i));
                    // Any task that is not running and not COMPLETE is eligible, so a STARTED task
                    // whose downloader has stopped would start again. Ids that onError or cancel
                    // removed are no longer in fontIds.
                    if (!task.downloader.isRunning() && FontDownloadManager.STATE_COMPLETE != task.state) {
                        activeCount++;
                        task.state = FontDownloadManager.STATE_STARTED;
                        String fontId = fontIds.get(i);
                        tasks.put(fontId, task);
                        task.downloader.startTask();
                        notifyCallback(true);
                    }
                    if (activeCount >= maxConcurrent) {
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set while a callback runs, so a notification raised from inside that callback is dropped
     * instead of nesting.
     */
    private boolean notifying = false;

    /**
     *
     * 功能描述：控制回调函数执行，防止回调重入；非强制时1秒内最多回调一次
     *
     * @return void
     */
    private void notifyCallback(boolean force) {
        if (!notifying) {
            notifying = true;
            if (callback != null) {
                Long now = System.currentTimeMillis();
                // Example: if the last callback went out at 5000 ms, an unforced call at 5800 is
                // dropped and one at 6001 is delivered. A forced call also sets lastCallbackTime,
                // which restarts the one-second window.
                if (force || now - lastCallbackTime > 1000) {
                    if (callback != null) {
                        try {
                            lastCallbackTime = now;
                            // The argument is always null, so the callback says nothing about
                            // which font changed.
                            callback.callBack(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
            notifying = false;
        }
    }

    /**
     *
     * 功能描述：检查字体是否在下载列表中
     *
     * @param fontId
     * @return boolean
     */
    public boolean isTracked(String fontId) {
        // Completed, failed and cancelled fonts leave fontIds, so this returns false for them.
        if (fontIds.contains(fontId)) {
            return true;
        }
        return false;
    }

    private final byte[] syncLock = new byte[0];

    /**
     *
     * 功能描述：取消下载
     *
     * @param fontId
     * @return void
     */
    public void cancel(String fontId) {
        if (fontIds.contains(fontId)) {
            boolean down = false;
            try {
                DownloadTask task = tasks.get(fontId);
                // Read before stopping, so the finally block frees a slot only when the download
                // was actually running.
                down = task.downloader.isRunning();
                task.downloader.stopTask();
                fontIds.remove(fontId);
                tasks.remove(fontId);

                List<FontInfo> fontList = new ArrayList<FontInfo>();
                fontList.add(task.font);

                FontDao fontDao = new FontDao();

                fontDao.saveFonts(fontList);

                notifyCallback(true);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even if the steps above threw, so the slot is still released and the next
                // waiting task starts.
                if (down && activeCount > 0) {
                    activeCount--;
                }
                if (activeCount < 0) {
                    activeCount = 0;
                }

                startNextDownloads();
            }
        }
    }

    /**
     *
     * 功能描述：清除所有下载任务
     *
     * @return void
     */
    public void clearAll() {
        try {
            if (fontIds != null) {
                List<FontInfo> fontList = new ArrayList<FontInfo>();

                for (int i = 0; i < fontIds.size(); i++) {
                    DownloadTask task = tasks.get(fontIds.get(i));
                    if (task.downloader.isRunning()) {
                        task.downloader.stopTask();
                    }

                    fontList.add(task.font);
                }

                FontDao fontDao = new FontDao();

                fontDao.saveFonts(fontList);

                fontIds.clear();
                tasks.clear();
                activeCount = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * 功能描述：设置回调函数
     *
     * @param callBack
     * @return void
     */
    public void setCallBack(CallBackInterface callBack) {
        callback = callBack;
    }

    /**
     * 获取下载进度
     *
     * @param fontId
     * @return int
     */
    public int getPercent(String fontId) {
        if (fontIds.contains(fontId)) {
            try {
                DownloadTask task = tasks.get(fontId);
                return task.font.getPercent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * 获取任务状态
     *
     * @param fontId
     * @return int
     */
    public int getState(String fontId) {
        // onComplete and onError remove the id from fontIds, so a finished or failed font reports
        // STATE_NONE here, not COMPLETE or ERROR.
        if (fontIds.contains(fontId)) {
            try {
                DownloadTask task = tasks.get(fontId);
                return task.state;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return STATE_NONE;
    }

    @Override
    public void onProgress(String fontId, long loaded, long total) {
        try {
            DownloadTask task = tasks.get(fontId);
            // The sum is done in long before narrowing: 512 loaded of 2048 gives 51200 / 2048 =
            // 25. A total of 0 throws ArithmeticException, which the catch absorbs.
            int percent = (int) (100 * loaded / total);
            task.font.setPercent(percent);
            notifyCallback(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete(String fontId) {
        try {
            DownloadTask task = tasks.get(fontId);
            task.state = FontDownloadManager.STATE_COMPLETE;
            task.font.setPercent(100);
            fontIds.remove(task.font.getID());
            tasks.remove(task.font.getID());

            List<FontInfo> fontList = new ArrayList<FontInfo>();
            fontList.add(task.font);

            FontDao fontDao = new FontDao();

            fontDao.saveFonts(fontList);

            notifyCallback(true);
            // These guards keep activeCount from going below zero, for example after clearAll has
            // already reset it.
            if (activeCount > 0) {
                activeCount--;
            }
            if (activeCount < 0) {
                activeCount = 0;
            }
            startNextDownloads();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure above is handled as a download error, and onError's finally block then
            // releases a slot and starts the next task.
            onError(fontId);
        }
    }

    @Override
    public void onError(String fontId) {
        try {
            DownloadTask task = tasks.get(fontId);
            task.state = FontDownloadManager.STATE_ERROR;

            // Only fontIds loses the id. The task stays in tasks with state ERROR until a later
            // download() for the same id replaces it.
            fontIds.remove(task.font.getID());


            List<FontInfo> fontList = new ArrayList<FontInfo>();
            fontList.add(task.font);

            FontDao fontDao = new FontDao();

            fontDao.saveFonts(fontList);

            notifyCallback(true);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (activeCount > 0) {
                activeCount--;
            }
            if (activeCount < 0) {
                activeCount = 0;
            }
            startNextDownloads();
        }
    }
}
