/*
 * Sets a 15-minute read-aloud timer. It stores the minutes and remaining seconds on the menu,
 * passes the seconds to the activity, closes menus, selects the clicked view and shows the speaker
 * bar.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TimingFifteenMinListener implements View.OnClickListener {
    final BookDialogManager readerMenu;

    TimingFifteenMinListener(BookDialogManager menu) {
        this.readerMenu = menu;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        readerMenu.timerMinutes = 15;
        // Seconds are minutes × 60, so 15 gives 900, the value handed to setSpeechTimer.
        readerMenu.remainSeconds = readerMenu.timerMinutes * 60;
        readerMenu.bookActivity.setSpeechTimer(readerMenu.remainSeconds);
        // Menus close with false before the view is selected and the bar shown. The off listener
        // passes true and shows no bar.
        readerMenu.closeAllMenus(false);
        v.setSelected(true);
        readerMenu.showSpeakerBar();
        NBSEventTraceEngine.onClickEventExit();
    }
}
