/*
 * Cancels the read-aloud timer. It logs the event, sets the activity timer to 0 and clears the
 * menu's remaining seconds before closing all menus.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.TrackingEvents;

@NBSInstrumented
class TimingOffClickListener implements View.OnClickListener {
    final BookDialogManager readerMenu;

    TimingOffClickListener(BookDialogManager menu) {
        this.readerMenu = menu;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("reader_menu_reading_timing_off");
        // Zero is passed where the presets pass minutes × 60; timerMinutes keeps its last value.
        readerMenu.bookActivity.setSpeechTimer(0);
        readerMenu.remainSeconds = 0;
        // closeAllMenus gets true here, while the presets pass false and then show the speaker
        // bar.
        readerMenu.closeAllMenus(true);
        NBSEventTraceEngine.onClickEventExit();
    }
}
