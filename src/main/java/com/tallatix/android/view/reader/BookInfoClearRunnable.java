/*
 * Calls loadBook on the activity with a null book info, packaged as a runnable that can be posted
 * to run later.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.model.BookInfo;

class BookInfoClearRunnable implements Runnable {
    final BookActivity activity;

    BookInfoClearRunnable(BookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadBook((BookInfo) null);
    }
}
