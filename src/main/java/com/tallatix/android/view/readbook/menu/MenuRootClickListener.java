/*
 * Closes the whole reader menu through the manager's dismissAllPopups(true) when the background
 * behind the bars is tapped.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * A tap on the menu background, outside both bars, closes the menu.
 */
@NBSInstrumented
class MenuRootClickListener implements View.OnClickListener {
    final BookMenuManager menu;

    MenuRootClickListener(BookMenuManager manager) {
        this.menu = manager;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        menu.dismissAllPopups(true);
        NBSEventTraceEngine.onClickEventExit();
    }
}
