/*
 * Applies line space 0 when its button is tapped. It marks the read-setting task done for the
 * current user, raises BookDialogManager's static pendingReload flag, then selects its own button
 * and clears the other three. It then writes the value to the activity's book settings, pushes
 * them into the page layout and refreshes the page.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.TrackingEvents;

@NBSInstrumented
class LineSpaceCompactListener implements View.OnClickListener {
    final FontDialogClickListener owner;
    final ImageView spaceView1;
    final ImageView spaceView2;
    final ImageView spaceView3;

    LineSpaceCompactListener(FontDialogClickListener owner, ImageView spaceView1, ImageView spaceView2, ImageView spaceView3) {
        this.owner = owner;
        this.spaceView1 = spaceView1;
        this.spaceView2 = spaceView2;
        this.spaceView3 = spaceView3;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("reader_menu_type_leadinglittle");
        AppPreferences.setTaduTaskBoolean(AppPreferences.appendUsername("task_readsetting"), true);
        BookDialogManager.pendingReload = true;
        v.setSelected(true);
        spaceView1.setSelected(false);
        spaceView2.setSelected(false);
        spaceView3.setSelected(false);
        // Value 0 is the one wirePanel shows on the default button. The page layout takes the
        // updated settings before refreshPage(true) redraws.
        owner.panel.bookActivity.getBookSettings().setLineSpace(0);
        owner.panel.bookActivity.getPageLayout().applySettings(owner.panel
                .bookActivity.getBookSettings());
        owner.panel.bookActivity.refreshPage(true);
        NBSEventTraceEngine.onClickEventExit();
    }
}
