package com.tallatix.android.common.database;

import android.util.Log;

import java.util.concurrent.Callable;

/**
 * Runs inside callBatchTasks after the chapter rows have been deleted.
 */
class ReplaceChapterCallable implements Callable {
	final ReplaceChapterRunnable task;

	final long startTime;

	ReplaceChapterCallable(ReplaceChapterRunnable task, long startTime) {
		this.task = task;
		this.startTime = startTime;
	}

	@Override
	public Object call() throws Exception {
		return saveAll();
	}

	public Void saveAll() throws Exception {
		for (Object item : task.comments) {
			CommentsTable table = (CommentsTable) item;
			// Uses create instead of createOrUpdate, because the chapter's old rows are already
			// gone.
			task.commentDao.dao.create(table);
		}

		long endTime = System.currentTimeMillis();
		Log.d("litaodb", "end:" + (startTime - endTime));
		return null;
	}
}
