/*
 * Reads every row of the comments table inside the posted task and logs how long the query took.
 * When a callback is set, it hands the rows to a QueryResultRunnable on the activity's UI thread.
 */
package com.tallatix.android.common.database;

import android.app.Activity;
import android.util.Log;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

class CommentQueryRunnable implements Runnable {

	final CommentDao commentDao;
	final CommentDao.CommentCallback callback;
	final Activity activity;

	CommentQueryRunnable(CommentDao commentDao, CommentDao.CommentCallback callback,
			Activity activity) {
		this.commentDao = commentDao;
		this.callback = callback;
		this.activity = activity;
	}

	@Override
	public void run() {
		// Starts as an empty list, so the callback still gets an empty result when the query
		// throws.
		List<CommentsTable> tables = new ArrayList<CommentsTable>();

		long startTime = System.currentTimeMillis();
		Log.d("litaodb", "queryById start:" + startTime);
		try {
			QueryBuilder<CommentsTable, Integer> builder = commentDao.dao
					.queryBuilder();
			tables = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		long endTime = System.currentTimeMillis();
		Log.d("litaodb", "queryById end:" + (endTime - startTime));

		if (callback != null) {
			activity.runOnUiThread(new QueryResultRunnable(this, tables));
		}
	}
}
