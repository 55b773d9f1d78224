/*
 * Base for FTP commands: keeps the owning session and, as name, the client's whole command line
 * for the subclass's run.
 */
package com.tallatix.android.view.bookshelf.fileExplore.ftp;

/**
 * FTP命令的基类. 命令在会话的线程里执行, 应答经{@link ReplyWriter}写回该会话的客户端.
 */
public abstract class FtpCommand implements Runnable {

	protected final FtpSession session;

	protected final String name;

	public FtpCommand(FtpSession session, String name) {
		this.session = session;
		this.name = name;
	}
}
