/*
 * Selects the middle line spacing. It marks the clicked icon, clears the large, small and default
 * icons, stores value 2 in the book settings, then saves them, applies them and redraws the page.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.TrackingEvents;

@NBSInstrumented
class LineSpaceMiddleListener implements View.OnClickListener {
    final FontMenuTab parent;
    final ImageView largeSpaceIcon;
    final ImageView smallSpaceIcon;
    final ImageView defaultSpaceIcon;

    LineSpaceMiddleListener(FontMenuTab parent, ImageView largeSpaceIcon, ImageView smallSpaceIcon, ImageView defaultSpaceIcon) {
        this.parent = parent;
        this.largeSpaceIcon = largeSpaceIcon;
        this.smallSpaceIcon = smallSpaceIcon;
        this.defaultSpaceIcon = defaultSpaceIcon;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("reader_menu_type_leadingmiddle");
        // Only the three icons passed in are cleared, so a single selection remains only because
        // FontMenuTab attaches this listener to the middle-spacing icon itself.
        v.setSelected(true);
        largeSpaceIcon.setSelected(false);
        smallSpaceIcon.setSelected(false);
        defaultSpaceIcon.setSelected(false);
        // FontMenuTab's switch maps 2 back to the middle icon when the panel is rebuilt.
        parent.reader.readActivity.getBookSettings().setLineSpace(2);
        AppPreferences.saveBookSettings(parent.reader.readActivity.getBookSettings());
        parent.reader.readActivity.applyBookSettings();
        // This passes true, as the other spacing and font size listeners do, while theme and night
        // changes call refreshContent(false).
        parent.reader.readActivity.refreshContent(true);
        NBSEventTraceEngine.onClickEventExit();
    }
}
