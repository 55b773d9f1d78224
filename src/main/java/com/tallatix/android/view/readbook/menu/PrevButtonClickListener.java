/*
 * Closes the reader menu, then turns to the previous page through the page controller.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * First button of the bottom bar: closes the menu and turns back one page.
 */
@NBSInstrumented
class PrevButtonClickListener implements View.OnClickListener {
    final BookMenuManager menu;

    PrevButtonClickListener(BookMenuManager manager) {
        this.menu = manager;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The menus close before the page turns, so the turned page is seen without the menu over
        // it.
        menu.dismissAllPopups(true);
        menu.readActivity.getPageController().prevPage();
        NBSEventTraceEngine.onClickEventExit();
    }
}
