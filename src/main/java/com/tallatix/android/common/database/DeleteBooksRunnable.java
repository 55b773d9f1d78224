/*
 * Posted by CommentDao.deleteByBookIds. Runs DeleteBooksCallable through ORMLite callBatchTasks,
 * so the per-book deletes are grouped, and prints any exception.
 */
package com.tallatix.android.common.database;

import java.util.List;

class DeleteBooksRunnable implements Runnable {

	final CommentDao commentDao;
	final List bookIds;

	DeleteBooksRunnable(CommentDao commentDao, List bookIds) {
		this.commentDao = commentDao;
		this.bookIds = bookIds;
	}

	@Override
	public void run() {
		try {
			commentDao.dao.callBatchTasks(new DeleteBooksCallable(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
