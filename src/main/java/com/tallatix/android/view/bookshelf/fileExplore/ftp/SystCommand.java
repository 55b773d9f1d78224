/*
 * Answers the FTP SYST command with a fixed 215 reply naming a UNIX-type system, logging before
 * and after the write.
 */
package com.tallatix.android.view.bookshelf.fileExplore.ftp;

public class SystCommand extends FtpCommand implements Runnable {

	public SystCommand(FtpSession tSession, String input) {
		super(tSession,SystCommand.class.toString());
	}

	public static final String SYSTEM_TYPE_REPLY = "215 UNIX Type: L8\r\n";

	@Override
	public void run() {
		FtpLogger.log(3, "SYST executing");
		ReplyWriter.write(SYSTEM_TYPE_REPLY);
		FtpLogger.log(3, "SYST finished");
	}
}
