package com.tallatix.android.common.database;

import android.util.Log;

import java.util.List;

/**
 * Queued task that inserts or updates a list of rows in one ORMLite batch.
 */
class SaveListRunnable implements Runnable {
	final CommentDao commentDao;

	final List comments;

	SaveListRunnable(CommentDao commentDao, List comments) {
		this.commentDao = commentDao;
		this.comments = comments;
	}

	@Override
	public void run() {
		try {
			long startTime = System.currentTimeMillis();
			Log.d("litaodb", "start:" + startTime);
			commentDao.dao.callBatchTasks(new SaveListCallable(this, startTime));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
