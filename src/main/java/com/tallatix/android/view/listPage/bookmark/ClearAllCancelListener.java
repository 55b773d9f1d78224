/*
 * Closes the clear-all confirmation dialog without deleting anything and records a cancel tracking
 * event; ClearAllDialogListener creates it with the confirmation dialog it has just shown.
 */
package com.tallatix.android.view.listPage.bookmark;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.view.dialog.BottomDialog;

@NBSInstrumented
class ClearAllCancelListener implements View.OnClickListener {
    final ClearAllDialogListener parent;
    final BottomDialog dialog;

    ClearAllCancelListener(ClearAllDialogListener parent, BottomDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("reader_menu_catalog_bookmark_holddown_cancel");
        // Only the confirmation dialog is closed; ClearAllDialogListener already cancelled the
        // long-press menu, so the bookmark list stays as it was.
        dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
