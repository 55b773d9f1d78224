/*
 * Opens the given book through the bookshelf manager when the confirmation answer is true. Null or
 * false does nothing, and any exception from opening is printed rather than thrown on.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.bookshelf.action.BookshelfManager;

// Opens the book once the user confirms
class TaskBookshelfCallback implements CallBackInterface {
	final TaskActivity activity;
	final BookInfo info;

	TaskBookshelfCallback(TaskActivity activity, BookInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public Object callBack(Object obj) {
		if (obj != null && (Boolean) obj) {
			try {
				BookshelfManager.getInstance().openBook(activity, info);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
