/*
 * Click handler for the font-name button. After logging an event, it closes the reader's settings
 * window if one is open, then launches the font selection activity with the "isFromMyBookActivity"
 * extra set to true.
 */
package com.tallatix.android.view.readbook.menu;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.view.reader.view.BookSettingFontActivity;

@NBSInstrumented
class FontChangeListener implements View.OnClickListener {
    final FontMenuTab parent;

    FontChangeListener(FontMenuTab parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("reader_menu_type_changetype");
        // The null check lets clicks pass when no window exists. The field is reset to null so
        // that other code holding the reader sees no open window.
        if (parent.reader.settingsWindow != null) {
            parent.reader.settingsWindow.dismiss();
            parent.reader.settingsWindow = null;
        }
        Intent intent = new Intent(parent.reader.readActivity, BookSettingFontActivity.class);
        intent.putExtra("isFromMyBookActivity", true);
        parent.reader.readActivity.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
