/*
 * Applies line space 1 when its button is tapped. It marks the read-setting task done for the
 * current user, raises BookDialogManager's static pendingReload flag and records a tracking event.
 * It then selects its own button, clears the other three, and stores the value in the activity's
 * book settings. Finally it pushes the settings into the page layout and refreshes the page.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.TrackingEvents;

@NBSInstrumented
class LineSpaceMediumListener implements View.OnClickListener {
    final FontDialogClickListener owner;
    final ImageView spaceView1;
    final ImageView spaceView2;
    final ImageView spaceView3;

    LineSpaceMediumListener(FontDialogClickListener owner, ImageView spaceView1, ImageView spaceView2, ImageView spaceView3) {
        this.owner = owner;
        this.spaceView1 = spaceView1;
        this.spaceView2 = spaceView2;
        this.spaceView3 = spaceView3;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        AppPreferences.setTaduTaskBoolean(AppPreferences.appendUsername("task_readsetting"), true);
        BookDialogManager.pendingReload = true;
        TrackingEvents.trackEvent("reader_menu_type_default");
        v.setSelected(true);
        spaceView1.setSelected(false);
        spaceView2.setSelected(false);
        spaceView3.setSelected(false);
        // wirePanel shows value 1 on the linespace2 button, and it uses that same button for any
        // unknown value.
        owner.panel.bookActivity.getBookSettings().setLineSpace(1);
        owner.panel.bookActivity.getPageLayout().applySettings(owner.panel
                .bookActivity.getBookSettings());
        owner.panel.bookActivity.refreshPage(true);
        NBSEventTraceEngine.onClickEventExit();
    }
}
