package com.tallatix.android.view.bookshelf.fileExplore.ftp;

public class FeatCommand extends FtpCommand implements Runnable {

	public FeatCommand(FtpSession tSession, String input) {
		super(tSession, FeatCommand.class.toString());
	}

	public static final String TEMPLATE_TEXT =  "TEMPLATE!!";

	@Override
	public void run() {
		// "211-" opens a multi-line reply, which the "211 End" line closes.
		ReplyWriter.write("211-Features supported\r\n");
		ReplyWriter.write(" UTF8\r\n");
		ReplyWriter.write("211 End\r\n");
		FtpLogger.log(3, "Gave FEAT response");
	}
}
