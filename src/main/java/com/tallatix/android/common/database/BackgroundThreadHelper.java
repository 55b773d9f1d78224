/*
 * Runs work on its own looper thread: startThread creates and starts the thread and a Handler
 * posting to it, and stopThread quits it and drops pending messages.
 */
package com.tallatix.android.common.database;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 后台处理工具类
 */
public class BackgroundThreadHelper {
	
	protected HandlerThread handlerThread;
	
	protected Handler handler;

	protected void startThread() {
		handlerThread = new HandlerThread("QMBackgroundThread");
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
	}

	protected void stopThread() {
		handlerThread.quit();
		handler.removeCallbacksAndMessages(null);
		handlerThread = null;
	}
}
