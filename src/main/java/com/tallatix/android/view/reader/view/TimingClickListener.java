/*
 * Opens the read-aloud timer menu from the reader menu. The menu is shown first, then a tracking
 * event is logged.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.TrackingEvents;

@NBSInstrumented
class TimingClickListener implements View.OnClickListener {
    final BookDialogManager readerMenu;

    TimingClickListener(BookDialogManager menu) {
        this.readerMenu = menu;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Unlike the preset listeners, this click only shows the menu and sets no timer value.
        readerMenu.showSpeakerTimerMenu();
        TrackingEvents.trackEvent("reader_menu_reading_timing");
        NBSEventTraceEngine.onClickEventExit();
    }
}
