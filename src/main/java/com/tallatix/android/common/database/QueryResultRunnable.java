package com.tallatix.android.common.database;

import android.util.Log;

import java.util.List;

/**
 * Runs on the UI thread and passes the rows to the callback as flattened DanMuModel objects.
 */
class QueryResultRunnable implements Runnable {

	final CommentQueryRunnable task;
	final List results;

	QueryResultRunnable(CommentQueryRunnable task, List results) {
		this.task = task;
		this.results = results;
	}

	@Override
	public void run() {
		for (Object item : results) {
			CommentsTable table = (CommentsTable) item;
			Log.d("litaocdb", "data:" + table.toString());
		}
		task.callback.onResult(CommentDao.toDanMuModels(results));
	}
}
