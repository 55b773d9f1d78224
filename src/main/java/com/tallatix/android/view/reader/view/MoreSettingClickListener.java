/*
 * Opens the full reader settings screen from the panel, and both branches set the shared
 * pendingTheme to 4. If the tip popup is showing, the click only marks the menu open and dismisses
 * the popup, without starting any activity. Otherwise it closes all menus and starts
 * BookSettingActivity.
 */
package com.tallatix.android.view.reader.view;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.view.reader.BookSettingActivity;

@NBSInstrumented
class MoreSettingClickListener implements View.OnClickListener {
    final FontDialogClickListener owner;

    MoreSettingClickListener(FontDialogClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("reader_settings_moresettings");
        // The null check comes first, so a popup that was never created counts as not showing.
        if (null != owner.panel.tipPopup && owner.panel.tipPopup.isShowing()) {
            owner.panel.menuOpen = true;
            owner.panel.pendingTheme = 4;
            owner.panel.tipPopup.dismiss();
        } else {
            owner.panel.pendingTheme = 4;
            owner.panel.closeAllMenus(true);
            Intent intent = new Intent(owner.panel.bookActivity, BookSettingActivity.class);
            owner.panel.bookActivity.startActivity(intent);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
