/*
 * Deletes the comment rows of each book id in DeleteBooksRunnable's list, one delete statement per
 * id, inside callBatchTasks. Each id is cast to String, and an exception stops the loop and
 * reaches callBatchTasks.
 */
package com.tallatix.android.common.database;

import com.j256.ormlite.stmt.DeleteBuilder;

import java.util.concurrent.Callable;

class DeleteBooksCallable implements Callable {
	final DeleteBooksRunnable task;

	DeleteBooksCallable(DeleteBooksRunnable task) {
		this.task = task;
	}

	@Override
	public Object call() throws Exception {
		return deleteBooks();
	}

	public Void deleteBooks() throws Exception {
		for (Object item : task.bookIds) {
			String bookId = (String) item;
			DeleteBuilder<CommentsTable, Integer> deleteBuilder = task.commentDao.dao
					.deleteBuilder();
			deleteBuilder.where().eq("bookId", bookId);
			deleteBuilder.delete();
		}
		return null;
	}
}
