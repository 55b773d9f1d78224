/*
 * "More" menu chapter error report: clears the app flag "isShowChapterErrorNews", then opens the
 * report screen for the current book and, when there is one, the current chapter, and closes the
 * menus.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import android.content.Intent;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.reader.ChapterErrorActivity;


/**
 * “更多”菜单里的章节报错
 */
class ChapterErrorClickListener implements View.OnClickListener {
    final BookDialogManager menu;

    ChapterErrorClickListener(BookDialogManager menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The flag is cleared on every tap, before the report screen opens.
        AppPreferences.setAppFlagBoolean("isShowChapterErrorNews", false);
        ChapterInfo chapter = menu.bookActivity.getReadingController().getCurrentChapter();
        Intent intent = new Intent(menu.bookActivity, ChapterErrorActivity.class);
        intent.putExtra("bookId", menu.bookActivity.getReadingController().getBookInfo().getBookId());
        // Without a current chapter only "bookId" is sent, so the report screen gets no chapter id
        // or name.
        if (chapter != null) {
            intent.putExtra("chapterId", chapter.getChapterId());
            intent.putExtra("chapterName", chapter.getChapterName());
        }
        menu.bookActivity.startActivity(intent);
        menu.closeAllMenus(false);
        NBSEventTraceEngine.onClickEventExit();
    }
}
