/*
 * Runs after a chapter load finishes: it saves the book to the bookshelf in the background, then
 * sleeps three seconds before the thread ends, and an interrupted sleep is only printed.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.view.bookshelf.action.BookshelfManager;

class BookshelfSyncThread extends Thread {
    final ChapterLoadTask task;

    BookshelfSyncThread(ChapterLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            // Only online books on the shelf that loaded successfully are saved to it
            if (task.owner.activity.chapterLoaded && !task.owner.activity.isBookLocal()
                    && BookshelfManager.getInstance().getBookById(task.owner.bookInfo.getBookId()) != null) {
                BookshelfManager.getInstance().saveBook(task.owner.bookInfo, false);
            }
            Thread.sleep(3000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
