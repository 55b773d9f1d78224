/*
 * Loads a book's chapter directory from a zipped file in local storage into
 * BookActivity.directoryList during the task's background step.
 */
package com.tallatix.android.view.reader;

import android.app.Activity;

import com.tallatix.android.common.exception.ParseException;
import com.tallatix.android.common.task.AsyncLoadTask;
import com.tallatix.android.common.task.XmlResponseParser;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.BookDirectoryList;

class DirectoryLoadTask extends AsyncLoadTask {
    final BookActivity activity;
	final String bookId;

	/**
	 * 构造函数
	 *
	 * @param bookActivity
	 */
	DirectoryLoadTask(final BookActivity bookActivity, Activity hostActivity, String bookId) {
		super(hostActivity);
		this.activity = bookActivity;
		this.bookId = bookId;
	}

	@Override
	public Object doInBackground() throws Exception {
		// loadDirectory always returns null, so onSuccess hands null to onLoaded.
		return loadDirectory();
	}

	@Override
	public void onSuccess(Object result) {
		onLoaded((String) result);
	}

	/**
	 * 成功回调函数
	 *
	 * @param result
	 */
	public void onLoaded(String result) {

	}

	public String loadDirectory() {

		try {
            // A new list replaces the activity's current one before parsing. After a
            // ParseException it therefore holds whatever was parsed before the failure, possibly
            // nothing.
            activity.directoryList = new BookDirectoryList();
            // The path is storage root + BOOKS_DIR + bookId + "/" + the name AppUtil.getFileName
            // gives for "directorys".
            XmlResponseParser.parseDirectoryZip(
                    activity.directoryList,
                    AppUtil.getStorageRoot() + AppConstants.BOOKS_DIR + bookId
                            + "/" + AppUtil.getFileName("directorys"));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return null;
	}
}
