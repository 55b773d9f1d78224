/*
 * Retry button of the retry dialog. The book and chapter that failed are captured when the dialog
 * is built. A click puts that BookInfo back on the reading controller and reloads that chapter, by
 * number, id and offset, through BookActivity.loadChapter.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tallatix.android.view.dialog.TextDialog;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ChapterInfo;


/**
 * 重试对话框：重新取这一章
 */
class RetryClickListener implements View.OnClickListener {
    final BookDialogManager menu;
    final BookInfo bookInfo;
    final ChapterInfo chapter;
    final boolean errorReport;
    final TextDialog dialog;

    RetryClickListener(BookDialogManager menu, BookInfo bookInfo, ChapterInfo chapter, boolean errorReport, TextDialog dialog) {
        this.menu = menu;
        this.bookInfo = bookInfo;
        this.chapter = chapter;
        this.errorReport = errorReport;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.dismiss();
        // The captured BookInfo is restored first, so that the controller holds the book this
        // chapter came from by the time loadChapter runs.
        menu.bookActivity.getReadingController().setBookInfo(bookInfo);
        menu.bookActivity.loadChapter(chapter.getChapterNum(), chapter.getChapterId(), chapter.getChapterOffset(), true, false);
        NBSEventTraceEngine.onClickEventExit();
    }
}
