/*
 * Runs one LogWriter flush on its own thread; LogWriter.append starts it.
 */
package com.tallatix.android.common.account;

class LogFlushThread extends Thread {
	final LogWriter writer;

	LogFlushThread(LogWriter logWriter) {
		super();
		writer = logWriter;
	}

	@Override
	public void run() {
		writer.flush();
	}
}
