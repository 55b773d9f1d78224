/*
 * Reward button of the menu top bar. It records reader_menu_reward, opens the current book's
 * reward path through BookActivity.openPath, and then closes all menus.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tallatix.android.common.util.TrackingEvents;


/**
 * 菜单顶栏“打赏”：打开本书的打赏页
 */
class RewardClickListener implements View.OnClickListener {
    final BookDialogManager menu;

    RewardClickListener(BookDialogManager menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("reader_menu_reward");
        // The book id is read at click time and concatenated into the path. For book id 42, the
        // path is /book/reward/?bookId=42.
        menu.bookActivity.openPath("/book/reward/?bookId=" + menu.bookActivity.getReadingController().getBookInfo().getBookId());
        menu.closeAllMenus(false);
        NBSEventTraceEngine.onClickEventExit();
    }
}
