/*
 * Vote button of the menu top bar. It records reader_menu_vote, opens /book/vote/ with the current
 * book's id as bookId through BookActivity.openPath, and then calls closeAllMenus(false), in the
 * same order RewardClickListener uses.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tallatix.android.common.util.TrackingEvents;


/**
 * 菜单顶栏“投票”：打开本书的推荐票页
 */
class VoteClickListener implements View.OnClickListener {
    final BookDialogManager menu;

    VoteClickListener(BookDialogManager menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("reader_menu_vote");
        menu.bookActivity.openPath("/book/vote/?bookId=" + menu.bookActivity.getReadingController().getBookInfo().getBookId());
        menu.closeAllMenus(false);
        NBSEventTraceEngine.onClickEventExit();
    }
}
