/*
 * Finishes a chapter load using the result object, where null means success and anything else is
 * the failure. On success it clears ready, marks the chapter loaded and, unless reloading,
 * refreshes an uncached page, shows the chapter, closes the progress dialog and calls
 * onChapterReady. On failure it logs under code 103 by exception type, closes the dialog and calls
 * onLoadFailed. A bookshelf sync thread starts last on every path.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.common.account.LogWriter;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.view.reader.compose.exception.FileCorruptedException;
import com.tallatix.android.view.reader.compose.exception.PageException;

class ChapterLoadTask implements Runnable {
    final ReaderController owner;
    final Object result;

    ChapterLoadTask(ReaderController owner, Object result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        // Cleared before branching so loading is reset on both the success and the failure path.
        owner.activity.loading = false;
        if (result == null) {
            try {
                // Page bitmaps only: the bookmark ribbon image stays for the pages of this chapter.
                owner.activity.getReaderView().recyclePageBitmaps();
                owner.activity.ready = false;
                owner.activity.chapterLoaded = true;
                if (!owner.activity.reloading) {
                    if (!owner.activity.isPageCached()) {
                        owner.activity.refreshView(false);
                    }
                    if (owner.chapter.isDelete()) {
                        owner.activity.showChapter(true);
                    } else {
                        owner.activity.showChapter(false);
                    }
                    AppUtil.dismissProgressDialog();
                    owner.activity.onChapterReady();
                }
            } catch (Exception e) {
                // Any exception while showing the chapter turns success into failure:
                // chapterLoaded is reset and the same onLoadFailed call as a failed load runs.
                e.printStackTrace();
                AppUtil.dismissProgressDialog();
                owner.activity.chapterLoaded = false;
                owner.activity.onLoadFailed(owner.chapter, owner.bookInfo, owner.flag);
                LogWriter.INSTANCE.logError("103", "show error", false);
            }
        } else {
            owner.activity.chapterLoaded = false;
            if (result instanceof FileCorruptedException) {
                LogWriter.INSTANCE.logError("103", ((FileCorruptedException) result).getErrorMessage(), false);
            } else if (result instanceof PageException) {
                LogWriter.INSTANCE.logError("103", "compose error", false);
            } else {
                // Any other result is cast to Exception, so a non-null result must be an Exception
                // here.
                LogWriter.INSTANCE.logError("103", ((Exception) result).getMessage(), false);
            }
            AppUtil.dismissProgressDialog();
            owner.activity.onLoadFailed(owner.chapter, owner.bookInfo, owner.flag);
        }

        // Started after every flag is set, so the sync thread reads the final chapterLoaded value.
        new BookshelfSyncThread(this).start();
    }
}
