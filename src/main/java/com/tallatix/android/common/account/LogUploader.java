/*
 * Buffers behaviour-log lines in memory, appends them to a per-device file on disk, and ships
 * batches of those files to a server as compressed archives. appendLog formats each record into
 * logBuffer, and flush writes the buffer to the file named channelId + "_" + uuid before calling
 * compressAndUpload. compressAndUpload moves every file ending in the uuid into a compress
 * subfolder and starts an ArchiveUploadThread, which tars, gzips and uploads the batch. A new
 * upload starts only when no thread is recorded or the recorded one has expired.
 */
package com.tallatix.android.common.account;

import android.os.Build;
import android.text.TextUtils;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.BookDirectoryUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.FileUploadBean;
import com.tallatix.lightnovel.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Each constant has its own buffer, counter and upload thread, but both name their file from the
 * shared ApplicationData.channelId and the uuid, so they write to the same file.
 */
public enum LogUploader {
    INSTANCE, BehaviorManager;

    private final int flushCount = 20; // 缓冲20条后写入log文件
    /**
     * Size in bytes a file must reach before a forced flush uploads it; non-forced flushes upload
     * any non-empty file.
     */
    private final int minUploadSize = 26346; // 文件上传阈值
    /**
     * 60 * 5 * 1000 = 300000 ms; after this long a recorded upload thread counts as stale and is
     * replaced.
     */
    private final long uploadTimeout = 60 * 5 * 1000;
    private int writeCount = 0; // 写入计数
    private StringBuilder logBuffer = new StringBuilder();
    private String logDate = "";
    /**
     * Volatile because the worker thread and the upload callback clear or reassign it outside the
     * synchronized methods.
     */
    private volatile ArchiveUploadThread uploadThread = null; // 上传线程

    /**
     * Returns the flushed file content with "\n" after each line, so records still in logBuffer
     * are not included; a missing, unreadable or non-regular file, or any exception, gives an
     * empty string.
     */
    public String readLog() {
        BufferedReader buffer = null;
        try {
            File logFile = new File(new File(BookDirectoryUtil.resolvePath(AppConstants.BASE_DIR) + AppConstants.BEHAVIOR_DIR_NAME),
                    ApplicationData.channelId + "_" + AppUtil.getUuid());
            if(!logFile.exists() || !logFile.canRead() || !logFile.isFile()) {
                return "";
            }
            // 读文件
            buffer = new BufferedReader(new FileReader(logFile));
            String lineTxt;
            StringBuffer result = new StringBuffer();
            while ((lineTxt = buffer.readLine()) != null) {
                result.append(lineTxt + "\n");
            }
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(buffer != null) {
                    buffer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Drops the record when no user is logged in; otherwise it builds one bracketed line ending
     * with the caller's text and writes the buffer out when force is set or the count reaches 20,
     * so with force false the twentieth call triggers the write.
     */
    public synchronized void appendLog(String log, boolean force) {
        try {
            if(ApplicationData.instance.getApiManager().getCurrentUser() == null) {
                return;
            }
            String username = ApplicationData.instance.getApiManager().getCurrentUser().getUsername();
            if (TextUtils.isEmpty(username)) {
                username = "";
            }
            logDate = AppUtil.getCurrentDate();
            // channelId doubles as the file-name prefix and is set to the current date here; when
            // the date moves on, the buffer is flushed first so earlier records land in the
            // previous date's file.
            if (!logDate.equals(ApplicationData.channelId)) {
                // 标识变化时先把缓冲写入旧文件
                flush(true, false);
                ApplicationData.channelId = logDate;
            }
            incrementWriteCount();
            try {
                username = URLEncoder.encode(username, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String model = "";
            try {
                model = URLEncoder.encode(Build.MODEL, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String version = "";
            try {
                version = URLEncoder.encode(AppUtil.getVersionName(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String uuid = "";
            try {
                uuid = URLEncoder.encode(AppUtil.getUuid(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String deviceInfo = AppUtil.getDeviceInfo();
            // A missing device info, or the literal text "null", becomes an empty field.
            if (TextUtils.isEmpty(deviceInfo) || "null".equals(deviceInfo)) {
                deviceInfo = "";
            }
            String writeStr = "[" + AppUtil.getCurrentTimeString() + "] ["+ AppUtil.getString(R.string.channelsNo) + "] [" + username + "] [" + model + "] [" + version
                    + "] [" + uuid + "] [" + deviceInfo + "] [" + AppUtil.getRuntimeInfo() + "] [" + log + "]\n";
            logBuffer = logBuffer.append(writeStr);
            if (force) {
                // appendLog always passes force true and onCreate false, so uploads from here need
                // the file to reach minUploadSize and skip the once-a-day check.
                flush(true, false);
            } else if (writeCount >= flushCount) {
                flush(true, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void incrementWriteCount() {
        this.writeCount++;
    }

    // 压缩文件并上传
    private void compressAndUpload(File logFile, boolean force, boolean checkUploadDate) {
        if ((logFile.length() >= minUploadSize || !force) && logFile.length() > 0
                && AppUtil.getNetworkInfo().isConnectToNetwork()) {
            if(checkUploadDate) { //是否检查上次更新时间
                String dateStr = AppPreferences.getAppFlagString("lastUploadLogDate");
                if(!TextUtils.isEmpty(dateStr) && dateStr.equals(AppUtil.getCurrentDate())) { //每天只上传一次
                    return;
                }
            }
            // A thread still within its five-minute window blocks a new batch; an older one is
            // only forgotten, not stopped, so a new one may run alongside it.
            if (uploadThread != null) {
                if (!uploadThread.isExpired()) {
                    return;
                }
                uploadThread = null;
            }
            File logDir = logFile.getParentFile();
            if (logDir.exists()) {
                // 创建压缩目录
                File archiveDir = new File(logDir, "compress");
                // If the compress folder cannot be created, the files stay in place for a later
                // flush.
                if (!archiveDir.exists() && !archiveDir.mkdir()) {
                    return;
                }
                List<File> archives = new ArrayList<File>(); // 移到压缩目录，等待压缩
                String extension = AppUtil.getUuid();
                File[] logFiles = logDir.listFiles();
                if (logFiles != null) {
                    for (File file : logFiles) {
                        String name = file.getName();
                        // Files are picked by the uuid suffix, so the current log file is moved
                        // too and the next flush starts a new one; the rename result is unchecked
                        // and the target's existence decides membership.
                        if (name.endsWith(extension)) {
                            File compressTmpFile = new File(archiveDir, name);
                            file.renameTo(compressTmpFile);
                            if (compressTmpFile.exists()) {
                                archives.add(compressTmpFile);
                            }
                        }
                    }
                    // 起一线程压缩和上传
                    uploadThread = new ArchiveUploadThread(archives, archiveDir);
                    uploadThread.start();
                }
            }
        }
    }

    /**
     * Appends the buffer to the log file, clears buffer and counter, then passes the file to
     * compressAndUpload with onCreate as the once-a-day check flag; an empty buffer returns at
     * once, so nothing is uploaded either.
     */
    public synchronized void flush(boolean force, boolean onCreate) {
        FileOutputStream stream = null;
        String log = logBuffer.toString();
        if (log.length() == 0) {
            return;
        }
        File logDir = new File(BookDirectoryUtil.resolvePath(AppConstants.BASE_DIR) + AppConstants.BEHAVIOR_DIR_NAME);
        if (logDir.exists()) {
            // A plain file at the directory path is replaced by a directory so the log file can be
            // created inside it.
            if (logDir.isFile()) {
                // 如果是文件则删除，后建目录
                logDir.delete();
                logDir.mkdirs();
            }
        } else {
            logDir.mkdirs();
        }

        String extension =  AppUtil.getUuid();
        String fileName = ApplicationData.channelId + "_" + extension;
        File logFile = new File(logDir, fileName);
        // 写Log,追加方式写入
        try {
            stream = new FileOutputStream(logFile, true);
            stream.write(log.getBytes());
            stream.close();
            // Reached only after the write succeeded; on an IO exception the buffer and counter
            // keep their content for the next flush.
            writeCount = 0;
            logBuffer.setLength(0);
            compressAndUpload(logFile, force, onCreate);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ioe) {
                }
            }
        }
    }

    // 文件压缩上传线程
    private class ArchiveUploadThread extends Thread implements CallBackInterface {
        /**
         * Set once and never refreshed, so chained uploads in callBack still count from this
         * thread's creation.
         */
        long createdTime = 0;
        List<File> archiveFiles = null;
        File logDir = null;
        File uploadingFile = null;

        public ArchiveUploadThread(List<File> list, File dir) {
            createdTime = System.currentTimeMillis();
            archiveFiles = list;
            logDir =  dir;
        }

        // 是否上传超时
        public boolean isExpired() {
            return System.currentTimeMillis() - createdTime > uploadTimeout;
        }

        @Override
        public void run() {
            File tarTmpFile = new File(logDir, new Date().getTime() + ".tar");
            if (BookDirectoryUtil.tarFiles(archiveFiles, tarTmpFile)) { // 打包
                File compressed = BookDirectoryUtil.gzipFile(tarTmpFile); // gzip
                // If gzip fails, the tar and batch files stay on disk and only the thread
                // reference is cleared.
                if (compressed != null) {
                    tarTmpFile.delete(); // 删除tar文件
                    for (File file : archiveFiles) { // 删除被压缩文件
                        file.delete();
                    }
                    upload(compressed);
                } else {
                    uploadThread = null;
                }
            } else {
                tarTmpFile.delete();
                uploadThread = null;
            }

        }

        /**
         * Records the file so callBack can delete it after success; exceptions from uploadFile are
         * ignored and uploadThread is not reset here.
         */
        private void upload(File uploadFile) {
            uploadingFile = uploadFile;
            FileUploadBean fileUpload = new FileUploadBean();
            fileUpload.setFile(uploadFile);
            try {
                (new AccountManager()).uploadFile(this,
                        fileUpload, null, null, false, false, false);
            } catch (Exception e) {
            }
        }

        @Override
        public Object callBack(Object obj) {
            FileUploadBean msg = (FileUploadBean) obj;
            if (msg != null) {
                // Code 100 means success: the date is saved for the once-a-day check, the sent
                // file is deleted, and the first leftover .tar.gz in the compress folder is sent
                // next with this thread kept as uploadThread; any other code or a null result
                // clears uploadThread.
                if (msg.getCode() == 100) { // 上传成功，检查logDir中是否有.tar.gz文件,有则继续上传
                    AppPreferences.setAppFlag("lastUploadLogDate", AppUtil.getCurrentDate());
                    if (uploadingFile != null) {
                        uploadingFile.delete();
                    }
                    boolean keep = false;
                    File[] uploads = logDir.listFiles();
                    if (uploads != null) {
                        for (File file : uploads) {
                            if (file.getName().endsWith(".tar.gz")) {
                                keep = true;
                                upload(file);
                                uploadThread = this;
                                break;
                            }
                        }
                    }
                    if (!keep) {
                        uploadThread = null;
                    }
                } else {
                    uploadThread = null;
                }
            } else {
                uploadThread = null;
            }
            return null;
        }
    }

}
