/*
 * Collects log records in an in-memory buffer and writes them to one log file under the storage
 * root, either at once or in batches. Each public log method builds one record from a type tag,
 * the buildHeader() fields and its own values, then hands it to append(). append() flushes at
 * once, or for quickPush records waits until 200 are buffered and flushes on a LogFlushThread.
 * append() and flush() synchronize on the single enum instance, so buffer and counter updates from
 * different threads do not interleave.
 */
package com.tallatix.android.common.account;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.BookDirectoryUtil;
import com.tallatix.android.common.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 
 * 功能描述：日志写入类 请使用单例
 */
public enum LogWriter {
    /**
     * The single enum constant gives every caller the same buffer and counter.
     */
    INSTANCE;

    // 半天的毫秒数
    public final static long HALF_DAY_MILLIS = 12 * 60 * 60 * 1000;

    // 刷新缓存阈值
    private final int READ_FLUSH_THRESHOLD = 200;

    // 文件最大大小
    private final int LOG_FILE_MAX_LENGTH = 100 * 1024;

    /**
     * Counts records appended since the last flush and is reset only in flush.
     */
    private int logCount = 0;
    private StringBuffer logBuffer = new StringBuffer();

    /**
     *
     * 功能描述：写一次接口请求日志
     */
    public void logApiRequest(String url, String params, String data, int state, long time, boolean quickPush) {
        try {
            // Records are framed as @[ ... ]@ with each field wrapped as #(value). An API call
            // becomes #(apiRequest), then the eight header fields, then url, params, data, state
            // and time, closed by #]@. Any exception, including one from buildHeader, drops the
            // record after printing its stack trace.
            String s = "@[#(apiRequest)" + buildHeader() + "#(" + url + ")" + "#(" + params + ")"
                    + "#(" + data + ")" + "#(" + state + ")" + "#(" + time + ")#]@\n";
            append(s, quickPush);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * 功能描述：写一次下载日志
     */
    public void logFileRequest(String url, String params, String data, int state, long time, boolean quickPush) {
        try {

            String s = "@[#(fileRequest)" + buildHeader() + "#(" + url + ")" + "#(" + params + ")"
                    + "#(" + data + ")" + "#(" + state + ")" + "#(" + time + ")#]@\n";

            append(s, quickPush);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 
     * 功能描述：写一次运行日志
     */
    public void logError(String msg, String level, boolean quickPush) {
        try {
            String s;
            s = "@[#(errlog)" + buildHeader() + "#(" + msg + ")" + "#(" + level + ")#]@\n";

            append(s, quickPush);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 
     * 功能描述：记录首次启动时间
     *
     * @return void
     */
    public void logFirstIntoTime(long time, boolean quickPush) {
        try {
            String header = buildHeader();

            String s = "@[#(firstIntoTime)" + header + "#(" + time + ")#]@\n";
            append(s, quickPush);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 
     * 功能描述：记录Tab刷新耗时
     *
     * @return void
     */
    public void logTabFlushTime(long time, String desc, boolean quickPush) {
        try {
            String header = buildHeader();

            String s = "@[#(tabFlushTime)" + header + "#(" + desc + ")#(" + time + ")#]@\n";
            append(s, quickPush);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 
     * 功能描述：记录性能
     *
     * @return void
     */
    public void logPerformance(int cpuAge,int memRemaining,long netSpeed, boolean quickPush) {
        try {
            String header = buildHeader();

            String s = "@[#(performance)" + header + "#(" + cpuAge + ")#(" + memRemaining + ")#("
                    + netSpeed + ")#]@\n";

            append(s, quickPush);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 
     * 功能描述：附加字符串；quickPush 为 false 时立即刷新缓存，否则在 logCount 达到阈值时于后台线程刷新
     *
     * @param s
     *            写入字符串
     * @param quickPush
     *            为 false 时立即刷新
     * @return void
     */
    private synchronized void append(String s, boolean quickPush) {
        logCount++;
        // Each record already ends in a newline, and this adds another, so records are separated
        // by a blank line.
        logBuffer.append(s + "\n");

        if (!quickPush) {
            flush();
        } else {
            // logCount is reset only in flush, so each quick record appended before the spawned
            // thread gets the lock starts yet another thread. Those later threads find the buffer
            // empty and write nothing.
            if (logCount >= READ_FLUSH_THRESHOLD) {
                Thread thread = new LogFlushThread(this);
                thread.start();
            }

        }
    }

    /**
     * 
     * 功能描述：刷新缓存
     *
     * @return void
     */
    public synchronized void flush() {
        try {
            if (logBuffer != null && logBuffer.length() > 0) {
                String s = logBuffer.toString();
                // The buffer is cleared before the write, so when the file already holds 102400
                // bytes or more, this batch is discarded rather than kept.
                logCount = 0;
                logBuffer.setLength(0);

                File logFile = new File(AppUtil.getStorageRoot() + AppConstants.BASE_DIR + "log");
                // The size is checked before writing, so a file just under the limit takes a whole
                // batch and can grow past 102400 bytes.
                if ((!logFile.exists() || logFile.length() < LOG_FILE_MAX_LENGTH)) {
                    BookDirectoryUtil.saveFile(s.getBytes(), AppConstants.BASE_DIR, "log", false, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 
     * 功能描述：读取日志文件中的数据
     *
     * @return String
     */
    public String readLogFile() {
        BufferedReader bufferedReader = null;
        try {
            File logFile = new File(AppUtil.getStorageRoot() + AppConstants.BASE_DIR + "log");
            // A missing, unreadable or non-regular file gives an empty string, as does any read
            // error caught below.
            if (!logFile.exists() || !logFile.canRead() || !logFile.isFile()) {
                return "";
            }
            bufferedReader = new BufferedReader(new FileReader(logFile));
            StringBuffer buffer = new StringBuffer();
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine strips each line ending and a \n is added instead, so \r\n endings come
                // back as \n.
                buffer.append(line + "\n");
            }

            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    // key、版本、平台、IMEI、运营商代码、CPU型号、分辨率、用户名
    private String buildHeader() {
        // Produces eight #(...) fields in the order of the comment above; the user name comes from
        // the API manager's current user.
        return "#(" + AppUtil.getUuid() + ")" + "#(" + AppUtil.getVersionName() + ")" + "#(" + AppUtil.getPlatform()
                + ")" + "#(" + AppUtil.getImei() + ")" + "#(" + AppUtil.getOperatorCode() + ")" + "#("
                + AppUtil.getCpuModel() + ")" + "#(" + AppUtil.getResolution()
                + ")" + "#(" + ApplicationData.instance.getApiManager().getCurrentUser().getUsername() + ")";
    }

    public void clearLog() {
        // getLogContent returns a resolved path, not file contents, and that path is what gets
        // deleted.
        FileUtil.deleteFile(getLogContent());
    }

    public String getLogContent() {
        return BookDirectoryUtil.resolvePath(AppConstants.BASE_DIR + "log");
    }

    public String getLogCacheContent() {
        return BookDirectoryUtil.resolvePath(AppConstants.BASE_DIR + "logCache");
    }
}
