/*
 * Single shared manager for font downloads on the font settings screen. refreshFontList loads
 * every font from SettingFontDao, keeps the ones whose library status equals -3 in fontModels, and
 * prunes tracked tasks by the same status. startDownloading runs that refresh, binds the
 * FileDownloader service and registers a FontDownloadListener for the screen; cancelAll
 * unregisters the listener and drops the tasks. addFontModels saves new fonts, skipping task ids
 * already listed, then sorts with FontModelComparator. fontModels stays null until
 * startDownloading has run, so the list accessors and addFontModel depend on that call first.
 */
package com.tallatix.android.common.fontdownload;

import android.text.TextUtils;
import android.util.SparseArray;

import com.liulishuo.filedownloader.FileDownloader;
import com.tallatix.android.common.database.SettingFontDao;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.SettingFontModel;
import com.tallatix.android.view.reader.view.BookSettingFontActivity;
import com.tallatix.android.view.reader.view.font.FontDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 字体下载管理器
 */
public class FontDownloadManager {

    /**
     * Keyed by the value of each task's getId(); adding a task with an existing key replaces the
     * earlier entry.
     */
    private SparseArray<com.liulishuo.filedownloader.BaseDownloadTask> downloadTasks = new SparseArray<>();

    /**
     * Persistent store read in refreshFontList and written by addFontModel.
     */
    private SettingFontDao fontStore = new SettingFontDao();

    /**
     * Replaced wholesale by each refreshFontList; sorted only when sortFontModels runs.
     */
    private List<SettingFontModel> fontModels;

    /**
     * The connect listener currently registered with the service, or null when none is.
     */
    private com.liulishuo.filedownloader.FileDownloadConnectListener downloadListener;

    /**
     * The holder class is initialised on the first call, and JVM class initialisation creates
     * exactly one instance even under concurrent calls.
     */
    public static FontDownloadManager getInstance() {
        return InstanceHolder.instance;
    }

    private FontDownloadManager() {
    }

    private void refreshFontList() {
        List<SettingFontModel> models = fontStore.getAll();

        // Only models whose status equals -3 are kept. Each has isCharged reset to 0, which puts
        // it first when sorted by FontModelComparator.
        List<SettingFontModel> unDownloadModels = new ArrayList<>();
        for (SettingFontModel m : models) {
            int status = getDownloadTaskId(m);
            if (isInvalidStatus(status)) {
                m.setIsCharged(0);
                unDownloadModels.add(m);
            }
        }
        fontModels = unDownloadModels;


        for (int i = 0; i < downloadTasks.size(); i++) {
            int taskId = downloadTasks.keyAt(i);
            com.liulishuo.filedownloader.BaseDownloadTask task = downloadTasks.get(taskId);
            int status = task.getStatus();
            if (!isInvalidStatus(status)) {
                downloadTasks.remove(taskId);
            }
        }
    }

    public void addTask(com.liulishuo.filedownloader.BaseDownloadTask task) {
        downloadTasks.put(task.getId(), task);
    }

    public void removeTask(int taskId) {
        downloadTasks.remove(taskId);
    }

    /**
     * Attaches the tag to a tracked task; an unknown id is ignored.
     */
    public void setTaskListener(int taskId, FontDialog.FontTag tag) {
        com.liulishuo.filedownloader.BaseDownloadTask task = downloadTasks.get(taskId);
        if (task != null) {
            task.setTag(tag);
        }
    }

    public void clearTasks() {
        downloadTasks.clear();
    }

    private void startDownload(WeakReference<BookSettingFontActivity> activityRef) {
        // The previous listener is removed first, so at most one listener from this manager stays
        // registered.
        if (downloadListener != null) {
            FileDownloader.getImpl().removeServiceConnectListener(downloadListener);
        }
        downloadListener = new FontDownloadListener(this, activityRef);
        FileDownloader.getImpl().addServiceConnectListener(downloadListener);
    }

    private void stopDownload() {
        FileDownloader.getImpl().removeServiceConnectListener(downloadListener);
        downloadListener = null;
    }

    public void startDownloading(WeakReference<BookSettingFontActivity> activityRef) {
        refreshFontList();
        // The service is bound and a listener registered only when it is not already connected;
        // otherwise the earlier listener and its screen reference remain.
        if (!FileDownloader.getImpl().isServiceConnected()) {
            FileDownloader.getImpl().bindService();
            startDownload(activityRef);
        }
    }

    public void cancelAll() {
        // The service stays bound; only the listener and tracked tasks are dropped.
        stopDownload();
        clearTasks();
    }

    public boolean isRunning() {
        return FileDownloader.getImpl().isServiceConnected();
    }

    public SettingFontModel getFontModel(int position) {
        // Indexes the current sorted order; an out-of-range position throws.
        return fontModels.get(position);
    }

    public SettingFontModel getModel(int fontId) {
        // Linear scan that returns the first model with that font id, or null if none has it.
        for (SettingFontModel m : fontModels) {
            if (m.getFontId() == fontId) {
                return m;
            }
        }
        return null;
    }

    public SettingFontModel findModelByTaskId(int taskId) {
        for (SettingFontModel m : fontModels) {
            if (m.getTaskId() == taskId) {
                return m;
            }
        }
        return null;
    }

    public boolean isInvalidStatus(int status) {
        return status == -3;
    }

    /**
     * Returns the library's status code for the model's task id and path.
     */
    public int getDownloadTaskId(SettingFontModel fontModel) {
        return FileDownloader.getImpl().getStatus(fontModel.getTaskId(), fontModel.getPath());
    }

    public long getDownloadedBytes(int taskId) {
        return FileDownloader.getImpl().getSoFar(taskId);
    }

    public long getTotalBytes(int taskId) {
        return FileDownloader.getImpl().getTotal(taskId);
    }

    public int getFontCount() {
        return fontModels.size();
    }

    public void sortFontModels() {
        Collections.sort(fontModels, new FontModelComparator(this));
    }

    public void addFontModels(List<SettingFontModel> models) {
        // Null or empty input adds nothing, but an existing non-empty list is still re-sorted.
        if (models != null && !models.isEmpty()) {
            for (SettingFontModel m : models) {
                addFontModel(m);
            }
        }
        if (fontModels != null && !fontModels.isEmpty()) {
            sortFontModels();
        }
    }

    public SettingFontModel addFontModel(SettingFontModel fontModel) {
        // The path is set on the model even when it is null, which happens for an empty URL.
        final String url = fontModel.getUrl();
        final String path = buildFontPath(url);
        fontModel.setPath(path);

        SettingFontModel resultModel = null;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(path)) {
            // The id comes from the URL and path; a model already listed with that task id is
            // returned without saving a duplicate.
            int taskId = com.liulishuo.filedownloader.util.FileDownloadUtils.generateId(url, path);
            resultModel = findModelByTaskId(taskId);
            if (resultModel == null) {
                resultModel = fontStore.saveFont(fontModel);
                if (resultModel != null) {
                    // Only models the DAO returned are listed; a null result from saveFont is
                    // passed back to the caller.
                    fontModels.add(resultModel);
                }
            }
        }
        return resultModel;
    }

    private String buildFontPath(String url) {
        // The file goes under the storage root plus AppConstants.FONT_DIR, with a name the library
        // derives from the URL.
        return TextUtils.isEmpty(url) ? null :
                com.liulishuo.filedownloader.util.FileDownloadUtils.generateFilePath(AppUtil.getStorageRoot() + AppConstants.FONT_DIR,
                        com.liulishuo.filedownloader.util.FileDownloadUtils.generateFileName(url));
    }

    private static final class InstanceHolder {
        private static final FontDownloadManager instance = new FontDownloadManager();
    }
}
