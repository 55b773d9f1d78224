/*
 * Installs itself as the process-wide uncaught-exception handler and keeps whatever handler was
 * installed before it. A crash on the thread named "umengsocial" is passed to the callback, and
 * any failure there is swallowed. Any other crash clears font downloads and saves the current book
 * at the front of the stored bookshelf. Then, if a previous handler existed, it logs the stack
 * trace, appends it to a file through CrashLogger, reports it to analytics and exits the app.
 * setCurrentBook and setCallback must run before a crash for those paths to have data.
 */
package com.tallatix.android.common.crash;

import com.tallatix.android.common.account.FontDownloadManager;
import com.tallatix.android.common.account.LogWriter;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.bookshelf.action.BookshelfManager;
import com.umeng.analytics.MobclickAgent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录发送错误报告.
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private String logTag = "101";
	private CrashCallback callback;
	private BookInfo currentBook = null;
	private final String umengThreadName = "umengsocial";

	private Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * 初始化, 获取系统默认的UncaughtException处理器, 设置该CrashHandler为程序的默认处理器
	 */
	public CrashHandler() {
		// The previous default must be read before replacing it; the other order would capture
		// this handler itself.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);

	}

	public void setCurrentBook(BookInfo currentBook) {
		this.currentBook = currentBook;
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	public void uncaughtException(Thread thread, Throwable ex) {
		ex.printStackTrace();
		if (umengThreadName.equals(thread.getName())) {
		        try {
		            callback.onShareError(ex);
		        } catch (Exception e) {

		        }
		} else {
		    System.out.println("出异常了啊：：：：：");

		    FontDownloadManager.getInstance().clearAll();
		    // With no current book set, the bookshelf is left untouched.
		    if (currentBook != null) {
		        List<BookInfo> books = BookshelfManager.getInstance().getStoredBooks();
		        if (books != null && books.size() > 0) {
		            // Membership uses BookInfo equality, for example [A, B, C] with current B
		            // becomes [B, A, C], and positions are renumbered 0, 1, 2.
		            if(books.contains(currentBook)){
		                books.remove(currentBook);
		                books.add(0, currentBook);
		            }else{
		                books.add(0, currentBook);
		            }
		            for(int i=0; i< books.size(); i++){
		                BookInfo book = books.get(i);
		                book.setPosition(i);
		            }
		        }else{
		            // A null or empty list becomes a one-element list; positions are not
		            // renumbered on this path.
		            books = new ArrayList<BookInfo>();
		            books.add(currentBook);
		        }
		        BookshelfManager.getInstance().saveBooks(books);
		    }
		    // Logging and exit run only when a handler was installed before construction; that
		    // handler itself is not called.
		    if (defaultHandler != null) {
		        // The trace is rendered once into a string so the same text reaches the log and
		        // the crash file.
		        StringWriter writer = new StringWriter();
		        PrintWriter printWriter = new PrintWriter(writer);
		        ex.printStackTrace(printWriter);
		        String result = writer.toString();
		        LogWriter.INSTANCE.logError(result, logTag, false);
		        CrashLogger.writeToFile("exception.txt", result);
		        MobclickAgent.reportError(ApplicationData.instance, ex);
		        ApplicationData.instance.exitApp();
		    }
		}
	}

	public void setCallback(CrashCallback callback) {
		this.callback = callback;
	}
}
