/*
 * Turns the reading timer off. It logs an event, passes 0 seconds to the activity, zeros the
 * menu's remaining seconds and closes every popup with true.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.TrackingEvents;

@NBSInstrumented
class TimerOffClickListener implements android.view.View.OnClickListener {

    final BookMenuManager menu;

    TimerOffClickListener(BookMenuManager m) {
        menu = m;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("reader_menu_reading_timing_off");
        menu.readActivity.setReadTimer(0);
        // timerMinutes is left at its last value; only the remaining seconds are cleared.
        menu.speakRemainSeconds = 0;
        menu.dismissAllPopups(true);
        NBSEventTraceEngine.onClickEventExit();
    }
}
