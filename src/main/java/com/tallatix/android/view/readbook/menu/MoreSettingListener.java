/*
 * Handles the more-settings entry. If the reader's more-menu window is showing, the click sets
 * speakerBarShown and currentTheme to 4 and closes only that window. Otherwise it sets
 * currentTheme to 4, closes all popups and launches the book settings activity with
 * "isFromMyBookActivity" set to true.
 */
package com.tallatix.android.view.readbook.menu;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.view.reader.BookSettingActivity;

@NBSInstrumented
class MoreSettingListener implements View.OnClickListener {
    final FontMenuTab parent;

    MoreSettingListener(FontMenuTab parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("reader_menu_setting");
        // The null check comes first so a never-created window takes the else branch. A window
        // that exists but is hidden also takes the else branch.
        if (parent.reader.moreMenuWindow != null && parent.reader.moreMenuWindow.isShowing()) {
            parent.reader.speakerBarShown = true;
            parent.reader.currentTheme = 4;
            parent.reader.moreMenuWindow.dismiss();
        } else {
            parent.reader.currentTheme = 4;
            parent.reader.dismissAllPopups(true);
            Intent intent = new Intent(parent.reader.readActivity, BookSettingActivity.class);
            intent.putExtra("isFromMyBookActivity", true);
            parent.reader.readActivity.startActivity(intent);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
