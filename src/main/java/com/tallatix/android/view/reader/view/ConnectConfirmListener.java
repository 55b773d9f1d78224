/*
 * Confirm button of the connect-to-network prompt. It holds the chapter and book info captured
 * when the prompt was built. On click it dismisses the prompt, sets that book info on the reading
 * controller and then loads the chapter by its number, id and offset.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tallatix.android.view.dialog.TextDialog;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ChapterInfo;


/**
 * 联网确认：确定后取这一章
 */
class ConnectConfirmListener implements View.OnClickListener {
    final BookDialogManager menu;
    final TextDialog dialog;
    final ChapterInfo chapter;
    final boolean errorReport;
    final BookInfo bookInfo;
    final boolean preload;

    ConnectConfirmListener(BookDialogManager menu, TextDialog dialog, ChapterInfo chapter, boolean errorReport, BookInfo bookInfo, boolean preload) {
        this.menu = menu;
        this.dialog = dialog;
        this.chapter = chapter;
        this.errorReport = errorReport;
        this.bookInfo = bookInfo;
        this.preload = preload;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.dismiss();
        // The book info is set before loadChapter, so the load runs against the book the prompt
        // was raised for, not whatever the controller held before.
        menu.bookActivity.getReadingController().setBookInfo(bookInfo);
        menu.bookActivity.loadChapter(chapter.getChapterNum(), chapter.getChapterId(), chapter.getChapterOffset(), true, false);
        NBSEventTraceEngine.onClickEventExit();
    }
}
