/*
 * Share item of the More menu. It records the reader_menu_share event, hands the current BookInfo
 * and its name to AppUtil.shareContent, and then closes all menus.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.BookInfo;


/**
 * “更多”菜单里的分享：分享本书
 */
class MenuShareClickListener implements View.OnClickListener {
    final BookDialogManager menu;

    MenuShareClickListener(BookDialogManager menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("reader_menu_share");
        // The book is read at click time, so sharing uses the book the reading controller holds
        // now, not one fixed when the listener was built.
        BookInfo book = menu.bookActivity.getReadingController().getBookInfo();
        AppUtil.shareContent(book, menu.bookActivity, book.getBookName(), 1);
        menu.closeAllMenus(false);
        NBSEventTraceEngine.onClickEventExit();
    }
}
