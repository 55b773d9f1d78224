/*
 * Routes FTP replies through a per-thread Writer. attach and detach bracket a session on its own
 * thread, and write flushes every reply at once; with nothing attached, or on an I/O failure, the
 * reply is only logged.
 */
package com.tallatix.android.view.bookshelf.fileExplore.ftp;

import java.io.IOException;
import java.io.Writer;

/**
 * 把应答写给当前线程所服务的客户端. 每个{@link FtpSession}在自己的线程里登记它的输出.
 */
public class ReplyWriter {

	private static final ThreadLocal<Writer> writers = new ThreadLocal<Writer>();

	static void attach(Writer writer) {
		writers.set(writer);
	}

	static void detach() {
		writers.remove();
	}

	public static void write(String reply) {
		Writer writer = writers.get();
		if (writer == null) {
			FtpLogger.log(5, "No session for reply: " + reply);
			return;
		}
		try {
			writer.write(reply);
			writer.flush();
		} catch (IOException e) {
			FtpLogger.log(5, "Reply failed: " + e.getMessage());
		}
	}
}
