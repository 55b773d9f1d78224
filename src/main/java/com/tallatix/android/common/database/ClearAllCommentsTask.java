/*
 * Deletes every row of the comments table through the ORMLite delete builder of the given
 * CommentDao. CommentDao.clearAll posts it, and an SQLException is only printed.
 */
package com.tallatix.android.common.database;

import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

class ClearAllCommentsTask implements Runnable {

	final CommentDao commentDao;

	ClearAllCommentsTask(CommentDao commentDao) {
		this.commentDao = commentDao;
	}

	@Override
	public void run() {
		try {
			DeleteBuilder<CommentsTable, Integer> deleteBuilder = commentDao.dao
					.deleteBuilder();
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
