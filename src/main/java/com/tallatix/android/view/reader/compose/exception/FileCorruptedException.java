/*
 * Checked exception for a chapter file that cannot be read, carrying an error code and the file
 * path alongside the message.
 */
package com.tallatix.android.view.reader.compose.exception;

/**
 * 章节文件读不出来。错误码 0 表示文件已损坏（调用方会删掉它重新下载），其它错误码保留文件。
 */
public class FileCorruptedException extends Exception {

    private final int errorCode;
    private final String filePath;

    public FileCorruptedException(String message) {
        // Defaults to code 0, the "corrupted" code, with an empty path.
        this(message, 0, "");
    }

    public FileCorruptedException(String message, int errorCode, String filePath) {
        super(message);
        this.errorCode = errorCode;
        this.filePath = filePath;
    }

    public String getErrorMessage() {
        return getMessage();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getFilePath() {
        return filePath;
    }
}
