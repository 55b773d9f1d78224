/*
 * Starts a 45-minute reading timer. It stores the minutes and the derived seconds (45 × 60 = 2700)
 * on the menu, then passes the seconds to the activity.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class Timer45MinClickListener implements android.view.View.OnClickListener {

    final BookMenuManager menu;

    Timer45MinClickListener(BookMenuManager m) {
        menu = m;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        menu.timerMinutes = 45;
        // speakRemainSeconds is computed from timerMinutes, so timerMinutes must be assigned on
        // the line before it.
        menu.speakRemainSeconds = 60 * menu.timerMinutes;
        menu.readActivity.setReadTimer(menu.speakRemainSeconds);
        menu.dismissAllPopups(false);
        v.setSelected(true);
        menu.showSpeakerBar();
        NBSEventTraceEngine.onClickEventExit();
    }
}
