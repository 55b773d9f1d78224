/*
 * Posted by CommentDao.deleteByBookId. Deletes every comment row whose bookId equals the given id,
 * across all chapters, in one delete statement, and prints any SQLException.
 */
package com.tallatix.android.common.database;

import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

class DeleteByBookIdRunnable implements Runnable {

	final CommentDao commentDao;
	final String bookId;

	DeleteByBookIdRunnable(CommentDao commentDao, String bookId) {

		this.commentDao = commentDao;
		this.bookId = bookId;
	}

	@Override
	public void run() {
		try {
			DeleteBuilder<CommentsTable, Integer> deleteBuilder = commentDao.dao
					.deleteBuilder();
			deleteBuilder.where().eq("bookId", this.bookId);
			deleteBuilder.delete();

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
