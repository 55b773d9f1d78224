/*
 * Describes one file download: source URL, target file, optional MD5 and recorded size for
 * checking, flags, and a listener. Tasks for the same URL can be merged into a running one, and
 * getListener then returns a listener that forwards each event to every merged task's own
 * listener. getFile fixes where the bytes land. isCompleted and isFileDamaged judge an existing
 * file against the size recorded in AppPreferences and the MD5. readData returns the finished
 * file's contents.
 */
package com.tallatix.android.common.fileload;

import android.text.TextUtils;

import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个文件下载任务：地址、保存位置、校验信息和回调。由 FileLoadHelper 执行
 */
public class DownloadTask {

    private String url;
    private String md5;
    private String fileName;
    /**
     * Full path of the target file; when empty the file goes to DOWNLOAD_DIR under fileName, or
     * under a name derived from the url.
     */
    private String savePath;
    private String title;
    private String resourceId;
    private boolean resumable = false;
    private boolean autoStart = false;
    private int priority = 0;
    private int type = 0;
    private boolean forceUpdate = false;
    private boolean notify = true;
    private boolean sync = false;
    /**
     * Volatile so a cancel set from another thread is seen by the thread running the download.
     */
    private volatile boolean canceled = false;
    private int retryCount = 0;
    private DownloadListenerBase listener;
    /**
     * Tasks for the same url that arrived while this one was running; they get the same
     * callbacks.
     */
    private final List<DownloadTask> merged = new ArrayList<DownloadTask>();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public boolean isResumable() {
        return resumable;
    }

    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public boolean isSync() {
        return sync;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setListener(DownloadListenerBase listener) {
        this.listener = listener;
    }

    /**
     * 任务自己的回调；有并入的任务时返回一个同时通知所有任务的回调
     */
    public DownloadListenerBase getListener() {
        // The lock is held only to check emptiness. Each call with merged tasks builds a new
        // forwarding listener that reads the tasks' listeners at event time.
        synchronized (merged) {
            if (merged.isEmpty()) {
                return listener;
            }
        }
        return new MergedListener(this);
    }

    /**
     * 同一地址的另一个任务并入本任务：下载完成时一起得到通知
     */
    public void merge(DownloadTask other) {
        if (other == null || other == this) {
            return;
        }
        synchronized (merged) {
            if (!merged.contains(other)) {
                merged.add(other);
            }
        }
        // The merged task keeps the stronger settings: autoStart turns on if either task wants it,
        // and priority becomes the higher of the two.
        if (other.autoStart) {
            autoStart = true;
        }
        if (other.priority > priority) {
            priority = other.priority;
        }
    }

    /**
     * 保存的文件
     */
    public File getFile() {
        // Target file precedence: an explicit savePath, then fileName in DOWNLOAD_DIR, then a name
        // built from the URL hash and extension in DOWNLOAD_DIR.
        if (!TextUtils.isEmpty(savePath)) {
            return new File(savePath);
        }
        String name = fileName;
        if (TextUtils.isEmpty(name)) {
            // Hashing the URL gives the same file name for the same URL, so a repeat download
            // finds the earlier file.
            name = StringUtil.hash(url) + extension(url);
        }
        return new File(AppConstants.DOWNLOAD_DIR, name);
    }

    private static String extension(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        // The query string is cut first, then the text after the last slash is taken. For example,
        // ".../a.apk?x=1" gives ".apk". A name whose only dot is at position 0, or that has no
        // dot, gives "".
        String last = path.substring(path.lastIndexOf('/') + 1);
        int dot = last.lastIndexOf('.');
        return dot > 0 ? last.substring(dot) : "";
    }

    /**
     * 文件已完整下载：大小与记录的总大小一致（有记录时），且MD5一致（有MD5时）
     */
    public boolean isCompleted() {
        File file = getFile();
        if (!file.isFile() || file.length() == 0) {
            return false;
        }
        // A size of zero or less means no total is recorded, so the size check is skipped and only
        // the MD5, if any, decides.
        long total = AppPreferences.getFileSize(url);
        if (total > 0 && file.length() != total) {
            return false;
        }
        if (!TextUtils.isEmpty(md5)) {
            // If hashing fails, fileMd5 returns null, which equalsIgnoreCase treats as a mismatch,
            // so the file counts as incomplete.
            return md5.equalsIgnoreCase(fileMd5(file));
        }
        return true;
    }

    /**
     * 文件比记录的总大小还大，续传不下去
     */
    public boolean isFileDamaged() {
        File file = getFile();
        long total = AppPreferences.getFileSize(url);
        // A file larger than the recorded total cannot be resumed. With no recorded total, a file
        // is never reported as damaged.
        return file.isFile() && total > 0 && file.length() > total;
    }

    /**
     * 下载时是否同时把内容交给回调（续传的大文件不需要）
     */
    public boolean needData() {
        return !resumable;
    }

    /**
     * 已下载文件的内容，读不到时为null
     */
    public byte[] readData() {
        File file = getFile();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from the file length, and the loop keeps reading because one
            // read may return fewer bytes than asked.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int c;
            // A missing file throws FileNotFoundException, an IOException, so the method returns
            // null.
            while (off < data.length && (c = in.read(data, off, data.length - off)) != -1) {
                off += c;
            }
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private static String fileMd5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buf = new byte[8 * 1024];
            int c;
            while ((c = in.read(buf)) != -1) {
                digest.update(buf, 0, c);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each digest byte becomes two lowercase hex digits, high nibble first. For
                // example, 0x0a gives "0a", keeping the leading zero, so the result is 32
                // characters long.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including an unreadable file, yields null instead of a partial hash.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Passes each event to the task's own listener and to every merged task's listener, each
     * with its own task.
     */
    private static class MergedListener extends DownloadListenerBase {
        final DownloadTask owner;

        MergedListener(DownloadTask owner) {
            this.owner = owner;
        }

        /**
         * Copies the owner and its merged tasks under the lock, so the listeners below run without
         * holding it. A task merged while an event is being dispatched only receives later events.
         */
        private List<DownloadTask> all() {
            List<DownloadTask> list = new ArrayList<DownloadTask>();
            list.add(owner);
            synchronized (owner.merged) {
                list.addAll(owner.merged);
            }
            return list;
        }

        @Override
        public void onStart(DownloadTask task) {
            for (DownloadTask t : all()) {
                // The task argument is ignored. Each listener gets its own task, so it sees its
                // own title and type, and a task with no listener is skipped.
                if (t.listener != null) t.listener.onStart(t);
            }
        }

        @Override
        public void onWaiting(DownloadTask task) {
            for (DownloadTask t : all()) {
                if (t.listener != null) t.listener.onWaiting(t);
            }
        }

        @Override
        public void onProgress(DownloadTask task, long current, long total, boolean isUploading) {
            for (DownloadTask t : all()) {
                if (t.listener != null) t.listener.onProgress(t, current, total, isUploading);
            }
        }

        @Override
        public void onSuccess(DownloadTask task, byte[] data) {
            // Every merged task receives the same data array, which is null when the owner does
            // not need data.
            for (DownloadTask t : all()) {
                if (t.listener != null) t.listener.onSuccess(t, data);
            }
        }

        @Override
        public void onFinished(DownloadTask task) {
            for (DownloadTask t : all()) {
                if (t.listener != null) t.listener.onFinished(t);
            }
        }

        @Override
        public void onError(DownloadTask task, Throwable err) {
            for (DownloadTask t : all()) {
                if (t.listener != null) t.listener.onError(t, err);
            }
        }

        @Override
        public void onCanceled(DownloadTask task) {
            for (DownloadTask t : all()) {
                if (t.listener != null) t.listener.onCanceled(t);
            }
        }

        @Override
        public void onTimeout(DownloadTask task) {
            for (DownloadTask t : all()) {
                if (t.listener != null) t.listener.onTimeout(t);
            }
        }

        @Override
        public void onRetryExceeded(DownloadTask task) {
            for (DownloadTask t : all()) {
                // Merged tasks share one file, so a retry limit on the owner ends the download for
                // all of them.
                if (t.listener != null) t.listener.onRetryExceeded(t);
            }
        }
    }
}
