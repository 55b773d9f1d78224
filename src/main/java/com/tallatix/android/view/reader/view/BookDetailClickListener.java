/*
 * Opens the book details screen for the book being read, passing its id under "bookId", then
 * closes all of the reader's menus.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import android.content.Intent;

import com.tallatix.android.view.bookstore.BookInfoActivity;


/**
 * “更多”菜单里的书籍详情
 */
class BookDetailClickListener implements View.OnClickListener {
    final BookDialogManager menu;

    BookDetailClickListener(BookDialogManager menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Intent intent = new Intent(menu.bookActivity, BookInfoActivity.class);
        // The id comes from the reading controller's book info, so that info has to be set before
        // this menu is used.
        intent.putExtra("bookId", menu.bookActivity.getReadingController().getBookInfo().getBookId());
        menu.bookActivity.startActivity(intent);
        menu.closeAllMenus(false);
        NBSEventTraceEngine.onClickEventExit();
    }
}
