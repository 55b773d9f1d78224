/*
 * Opens the timer menu from the reading menu and logs an analytics event after the menu is shown,
 * bracketed by trace enter and exit calls.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.TrackingEvents;

@NBSInstrumented
class TimingClickListener implements android.view.View.OnClickListener {

    final BookMenuManager menu;

    TimingClickListener(BookMenuManager m) {
        menu = m;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        menu.showTimerMenu();
        TrackingEvents.trackEvent("reader_menu_reading_timing");
        NBSEventTraceEngine.onClickEventExit();
    }
}
