/*
 * Handles the menu's exit-reading button. It logs an analytics event, stops auto-reading, closes
 * every menu popup and calls setFilpVolume(true) on the book settings.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.TrackingEvents;

@NBSInstrumented
class ExitReadingClickListener implements android.view.View.OnClickListener {

    final BookMenuManager menu;

    ExitReadingClickListener(BookMenuManager m) {
        menu = m;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("reader_menu_reading_exit");
        // The true argument here differs from the speed listener, which passes false; what the
        // flag changes is decided inside the activity.
        menu.readActivity.stopAutoRead(true);
        menu.dismissAllPopups(true);
        menu.readActivity.getBookSettings().setFilpVolume(true);
        NBSEventTraceEngine.onClickEventExit();
    }
}
