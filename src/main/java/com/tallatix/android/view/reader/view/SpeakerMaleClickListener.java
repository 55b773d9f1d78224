/*
 * Counterpart of SpeakerFemaleClickListener. It stores speaker style "1", selects the clicked view
 * and clears the other one, so each listener must be given the opposite option as other.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;


/**
 * 听书栏：男声
 */
class SpeakerMaleClickListener implements View.OnClickListener {
    final BookDialogManager menu;
    final View other;

    SpeakerMaleClickListener(BookDialogManager menu, View other) {
        this.menu = menu;
        this.other = other;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        menu.bookActivity.getBookSettings().setSpearkerStyle("1");
        v.setSelected(true);
        other.setSelected(false);
        NBSEventTraceEngine.onClickEventExit();
    }
}
