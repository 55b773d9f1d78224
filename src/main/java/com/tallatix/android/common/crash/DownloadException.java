/*
 * Checked exception for a failed file download, built from a message or a cause.
 */
package com.tallatix.android.common.crash;

/**
 * 文件下载失败
 */
public class DownloadException extends BaseException {

	private static final long serialVersionUID = 1L;

	public DownloadException(String message) {
		super(message);
	}

	public DownloadException(Throwable cause) {
		super(cause);
	}

}
