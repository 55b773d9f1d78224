package com.tallatix.android.common.database;

import android.util.Log;

import com.j256.ormlite.stmt.DeleteBuilder;

import java.util.List;

/**
 * Queued task that replaces all stored comments of one chapter.
 */
class ReplaceChapterRunnable implements Runnable {

	final CommentDao commentDao;
	final String bookId;
	final String chapterId;
	final List comments;

	ReplaceChapterRunnable(CommentDao commentDao, String bookId,
			String chapterId, List comments) {
		this.commentDao = commentDao;
		this.bookId = bookId;
		this.chapterId = chapterId;
		this.comments = comments;
	}

	@Override
	public void run() {
		try {

			long startTime = System.currentTimeMillis();
			Log.d("litaodb", "start:" + startTime);
			// The delete runs before, and outside, the batch. If the batch then fails, the chapter
			// is left with no stored comments.
			DeleteBuilder<CommentsTable, Integer> deleteBuilder = commentDao.dao
					.deleteBuilder();
			deleteBuilder.where().eq("bookId", this.bookId).and()
					.eq("chapterId", this.chapterId);
			deleteBuilder.delete();
			commentDao.dao.callBatchTasks(new ReplaceChapterCallable(this,
					startTime));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
