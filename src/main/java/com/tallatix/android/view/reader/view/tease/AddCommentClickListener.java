/*
 * Handles a tap on the add-comment action: it closes the popup holding the action, opens the
 * comment input window for the marker's container through TeaseUtils.showPutinWindow, and records
 * a tracking event.
 */
package com.tallatix.android.view.reader.view.tease;

import android.view.View;
import android.widget.PopupWindow;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.view.reader.view.marker.MarkerBase;

@NBSInstrumented
final class AddCommentClickListener implements View.OnClickListener {
    final PopupWindow popupWindow;
    final MarkerBase host;

    AddCommentClickListener(PopupWindow window, MarkerBase marker) {
        popupWindow = window;
        host = marker;
    }

    @Override
    public void onClick(View view) {
        // The trace engine's enter and exit calls bracket the whole handler, so the exit call must
        // stay the last step.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        popupWindow.dismiss();
        TeaseUtils.showPutinWindow(host.container);
        TrackingEvents.trackEvent("reader_comment_addComment");
        NBSEventTraceEngine.onClickEventExit();
    }
}
