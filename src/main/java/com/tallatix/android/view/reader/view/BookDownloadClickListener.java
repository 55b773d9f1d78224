/*
 * Records the "reader_menu_download" tracking event, then opens the batch download screen for the
 * current book, with its id under "bookId" as the other menu actions pass it, and closes the
 * reader's menus.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import android.content.Intent;

import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.view.listPage.BatchDownloadActivity;


/**
 * 菜单顶栏“下载”：打开批量下载页
 */
class BookDownloadClickListener implements View.OnClickListener {
    final BookDialogManager menu;

    BookDownloadClickListener(BookDialogManager menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("reader_menu_download");
        Intent intent = new Intent(menu.bookActivity, BatchDownloadActivity.class);
        intent.putExtra("bookId", menu.bookActivity.getReadingController().getBookInfo().getBookId());
        menu.bookActivity.startActivity(intent);
        menu.closeAllMenus(false);
        NBSEventTraceEngine.onClickEventExit();
    }
}
