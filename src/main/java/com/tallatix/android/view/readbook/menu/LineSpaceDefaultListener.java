/*
 * Applies line-spacing value 0 from the font menu: it marks this icon selected and the other three
 * clear, stores the value, then relayouts the page.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.TrackingEvents;

/**
 * Selects default line spacing, stored as 0.
 */
@NBSInstrumented
class LineSpaceDefaultListener implements View.OnClickListener {
    final FontMenuTab parent;
    final ImageView largeSpaceIcon;
    final ImageView middleSpaceIcon;
    final ImageView smallSpaceIcon;

    LineSpaceDefaultListener(FontMenuTab parent, ImageView largeSpaceIcon, ImageView middleSpaceIcon, ImageView smallSpaceIcon) {
        this.parent = parent;
        this.largeSpaceIcon = largeSpaceIcon;
        this.middleSpaceIcon = middleSpaceIcon;
        this.smallSpaceIcon = smallSpaceIcon;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("reader_menu_type_leadingdefault");
        // This view and the three given icons act as one choice group.
        v.setSelected(true);
        largeSpaceIcon.setSelected(false);
        middleSpaceIcon.setSelected(false);
        smallSpaceIcon.setSelected(false);
        // LineSpaceSmallListener stores 1; the 0 here is the default spacing.
        parent.reader.readActivity.getBookSettings().setLineSpace(0);
        // Persisted through AppPreferences so the spacing survives leaving the reader.
        AppPreferences.saveBookSettings(parent.reader.readActivity.getBookSettings());
        parent.reader.readActivity.applyBookSettings();
        // applyBookSettings runs before refreshContent(true) so the new layout uses the updated
        // spacing.
        parent.reader.readActivity.refreshContent(true);
        NBSEventTraceEngine.onClickEventExit();
    }
}
