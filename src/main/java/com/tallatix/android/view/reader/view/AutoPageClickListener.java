/*
 * Starts automatic page turning from the settings panel. On click it records a tracking event and
 * sets the autoscroll.dot app flag. It then closes every menu through the owner's shared panel and
 * asks the book activity to start auto paging.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.TrackingEvents;

@NBSInstrumented
class AutoPageClickListener implements View.OnClickListener {
    final FontDialogClickListener owner;

    AutoPageClickListener(FontDialogClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("reader_settings_auto");
        AppPreferences.setAppFlagBoolean("autoscroll.dot", true);
        owner.panel.closeAllMenus(true);
        owner.panel.bookActivity.startAutoPage();
        NBSEventTraceEngine.onClickEventExit();
    }
}
