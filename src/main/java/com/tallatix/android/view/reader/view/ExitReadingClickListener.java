/*
 * Ends read-aloud from the reader menu. A click logs the event, stops speech, closes every menu
 * and sets the FilpVolume setting to true.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.TrackingEvents;

@NBSInstrumented
class ExitReadingClickListener implements View.OnClickListener {
    final BookDialogManager readerMenu;

    ExitReadingClickListener(BookDialogManager menu) {
        this.readerMenu = menu;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("reader_menu_reading_exit");
        // Speech stops before the menus close. The true argument here differs from the speed
        // listener, which passes false.
        readerMenu.bookActivity.stopSpeech(true);
        readerMenu.closeAllMenus(true);
        readerMenu.bookActivity.getBookSettings().setFilpVolume(true);
        NBSEventTraceEngine.onClickEventExit();
    }
}
