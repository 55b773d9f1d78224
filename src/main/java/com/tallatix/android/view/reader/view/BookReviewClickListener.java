/*
 * Opens the book comment screen from the reader menu. A click logs a tracking event, clears a
 * stored flag, launches BookCommentActivity for the book the reading controller holds, and then
 * closes every reader menu.
 */
package com.tallatix.android.view.reader.view;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.view.listPage.BookCommentActivity;
import com.tallatix.android.view.reader.controller.ReadingController;

@NBSInstrumented
class BookReviewClickListener implements View.OnClickListener {
    final BookDialogManager readerMenu;

    BookReviewClickListener(BookDialogManager menu) {
        this.readerMenu = menu;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("reader_menu_bookreview");
        // Set to false on every click, before the comment screen is launched.
        AppPreferences.setAppFlagBoolean("isShowCommentNews", false);
        ReadingController controller = readerMenu.bookActivity.getReadingController();
        Intent intent = new Intent(readerMenu.bookActivity, BookCommentActivity.class);
        // The book id comes from the controller's current book info, so the comment list is for
        // the book being read.
        intent.putExtra("bookId", controller.getBookInfo().getBookId());
        intent.putExtra("entry", 0);
        intent.putExtra("from", 4);
        readerMenu.bookActivity.startActivity(intent);
        // Menus close only after the launch request has been made.
        readerMenu.closeAllMenus(true);
        NBSEventTraceEngine.onClickEventExit();
    }
}
