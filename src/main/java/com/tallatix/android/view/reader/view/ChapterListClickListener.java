/*
 * Bottom bar "目录": logs "reader_menu_catalog", then opens the contents and bookmarks screen. It
 * passes the book id and name, the current chapter's name and number when there is one, a flag set
 * to true marking the reader as the caller, and the current theme number. The menus close
 * afterwards.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import android.content.Intent;

import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.listPage.MyDirMarkActivity;
import com.tallatix.android.view.reader.BookActivity;


/**
 * 菜单底栏“目录”：打开目录和书签页
 */
class ChapterListClickListener implements View.OnClickListener {
    final BookDialogManager menu;

    ChapterListClickListener(BookDialogManager menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("reader_menu_catalog");
        BookActivity activity = menu.bookActivity;
        ChapterInfo chapter = activity.getReadingController().getCurrentChapter();
        Intent intent = new Intent(activity, MyDirMarkActivity.class);
        intent.putExtra("bookId", activity.getReadingController().getBookInfo().getBookId());
        intent.putExtra("bookName", activity.getReadingController().getBookInfo().getBookName());
        // With no current chapter the chapterName and chapterNum extras are left out entirely.
        if (chapter != null) {
            intent.putExtra("chapterName", chapter.getChapterName());
            intent.putExtra("chapterNum", chapter.getChapterNum());
        }
        intent.putExtra("isFromBookActivity", true);
        intent.putExtra("themeNum", activity.getBookSettings().getTheme());
        activity.startActivity(intent);
        menu.closeAllMenus(false);
        NBSEventTraceEngine.onClickEventExit();
    }
}
