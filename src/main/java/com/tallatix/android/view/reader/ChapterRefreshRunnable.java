/*
 * Runnable that calls refreshChapter on the book activity, so the refresh can be posted to run
 * later.
 */
package com.tallatix.android.view.reader;

class ChapterRefreshRunnable implements Runnable {

    final BookActivity activity;

    ChapterRefreshRunnable(BookActivity a) {
        activity = a;
    }

    @Override
    public void run() {

        activity.refreshChapter();
    }

}
