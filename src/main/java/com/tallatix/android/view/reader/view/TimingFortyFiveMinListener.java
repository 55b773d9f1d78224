/*
 * Sets a 45-minute read-aloud timer through the same steps as the other presets. It stores minutes
 * and seconds on the menu, starts the activity timer, closes menus, selects the clicked view and
 * shows the speaker bar.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TimingFortyFiveMinListener implements View.OnClickListener {
    final BookDialogManager readerMenu;

    TimingFortyFiveMinListener(BookDialogManager menu) {
        this.readerMenu = menu;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        readerMenu.timerMinutes = 45;
        // 45 × 60 gives 2700 seconds, stored on the menu and passed to setSpeechTimer.
        readerMenu.remainSeconds = readerMenu.timerMinutes * 60;
        readerMenu.bookActivity.setSpeechTimer(readerMenu.remainSeconds);
        readerMenu.closeAllMenus(false);
        v.setSelected(true);
        readerMenu.showSpeakerBar();
        NBSEventTraceEngine.onClickEventExit();
    }
}
