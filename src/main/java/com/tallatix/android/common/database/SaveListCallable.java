package com.tallatix.android.common.database;

import android.util.Log;

import java.util.concurrent.Callable;

/**
 * Runs inside callBatchTasks. Every element must be a CommentsTable.
 */
class SaveListCallable implements Callable {

	final SaveListRunnable task;
	final long startTime;

	SaveListCallable(SaveListRunnable task, long startTime) {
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
			// createOrUpdate matches rows by id, so saving the same list twice does not duplicate
			// rows.
			task.commentDao.dao.createOrUpdate(table);
		}

		long endTime = System.currentTimeMillis();
		Log.d("litaodb", "end:" + (startTime - endTime));
		return null;
	}
}
