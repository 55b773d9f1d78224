/*
 * Writes FTP log lines under one tag through Log.println, only while ServerConfig.ENABLE_LOGGING
 * is set; otherwise calls do nothing.
 */
package com.tallatix.android.view.bookshelf.fileExplore.ftp;

import android.util.Log;

/**
 * FTP服务的日志, level取android.util.Log的级别(3为DEBUG).
 */
public class FtpLogger {

	private static final String TAG = "tadu:FtpServer";

	public static void log(int level, String message) {
		if (ServerConfig.ENABLE_LOGGING) {
			Log.println(level, TAG, message);
		}
	}
}
