/*
 * Leaves the reader from the top bar's back button, after logging a tracking event and closing the
 * menu.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.TrackingEvents;

/**
 * Back button of the top bar: closes the menu and leaves the reader, saving the position.
 */
@NBSInstrumented
class TopBackClickListener implements View.OnClickListener {
    final BookMenuManager menu;

    TopBackClickListener(BookMenuManager manager) {
        this.menu = manager;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("reader_menu_back");
        // Passes false where the background, menu and back keys pass true; finishReading follows
        // at once.
        menu.dismissAllPopups(false);
        menu.readActivity.finishReading();
        NBSEventTraceEngine.onClickEventExit();
    }
}
