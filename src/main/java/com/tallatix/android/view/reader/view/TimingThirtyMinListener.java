/*
 * Sets a 30-minute read-aloud timer. It stores minutes and seconds on the menu, starts the
 * activity timer, closes menus, selects the clicked view and shows the speaker bar.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TimingThirtyMinListener implements View.OnClickListener {
    final BookDialogManager readerMenu;

    TimingThirtyMinListener(BookDialogManager menu) {
        this.readerMenu = menu;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        readerMenu.timerMinutes = 30;
        // 30 × 60 gives 1800 seconds, stored on the menu and passed to setSpeechTimer.
        readerMenu.remainSeconds = readerMenu.timerMinutes * 60;
        readerMenu.bookActivity.setSpeechTimer(readerMenu.remainSeconds);
        readerMenu.closeAllMenus(false);
        v.setSelected(true);
        readerMenu.showSpeakerBar();
        NBSEventTraceEngine.onClickEventExit();
    }
}
