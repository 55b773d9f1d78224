/*
 * Voice option of the listening bar. A click stores speaker style "0" in the book settings and
 * moves the selected state from the other option to this view, so only one of the pair appears
 * selected.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;


/**
 * 听书栏：女声
 */
class SpeakerFemaleClickListener implements View.OnClickListener {
    final BookDialogManager menu;
    final View other;

    SpeakerFemaleClickListener(BookDialogManager menu, View other) {
        this.menu = menu;
        this.other = other;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        menu.bookActivity.getBookSettings().setSpearkerStyle("0");
        v.setSelected(true);
        other.setSelected(false);
        NBSEventTraceEngine.onClickEventExit();
    }
}
