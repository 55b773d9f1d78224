/*
 * Adds the current book to the bookshelf with a fresh timestamp, but only if the shelf does not
 * already hold its bookId and bookInfo is loaded, then refreshes the shelf.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.view.bookshelf.action.BookshelfManager;

class SaveBookToShelfTask implements Runnable {
    final BatchDownloadActivity activity;

    SaveBookToShelfTask(BatchDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // If bookInfo is still null, for example before the chapter list reply has set it,
            // nothing is saved.
            if (!BookshelfManager.getInstance().hasBook(activity.bookId) && activity.bookInfo != null) {
                activity.bookInfo.setTimeStamp(AppUtil.getCurrentTimeString());
                BookshelfManager.getInstance().addBook(activity.bookInfo);
                AppUtil.refreshBookshelf();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
