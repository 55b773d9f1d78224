/*
 * Switches text-to-speech to voice style "1" from the speaker choice in the reader menu, and keeps
 * the two voice buttons selected as a pair.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.TrackingEvents;

/**
 * Chooses the male voice ("1") and restarts speech with it.
 */
@NBSInstrumented
class MaleSpeakerClickListener implements View.OnClickListener {
    final BookMenuManager menu;
    final View otherView;

    MaleSpeakerClickListener(BookMenuManager manager, View otherView) {
        this.menu = manager;
        this.otherView = otherView;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("reader_menu_reading_boy");
        v.setSelected(true);
        otherView.setSelected(false);
        // Only a real change is saved and restarts speech, so tapping the voice already in use
        // does not interrupt reading aloud.
        if (!"1".equals(menu.readActivity.getBookSettings().getSpearkerStyle())) {
            menu.readActivity.getBookSettings().setSpearkerStyle("1");
            AppPreferences.saveBookSettings(menu.readActivity.getBookSettings());
            // The restart comes after saving so that speech resumes with the stored style.
            menu.readActivity.restartSpeech();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
