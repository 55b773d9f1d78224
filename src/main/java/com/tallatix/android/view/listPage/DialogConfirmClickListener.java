/*
 * Confirm click handler that cancels the given TextDialog and then reloads the batch download
 * screen's chapters, inside trace enter and exit calls.
 */
package com.tallatix.android.view.listPage;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.TextDialog;

@NBSInstrumented
class DialogConfirmClickListener implements View.OnClickListener {
    final BatchDownloadActivity activity;
    final TextDialog dialog;

    DialogConfirmClickListener(BatchDownloadActivity activity, TextDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The dialog is cancelled first, so any cancel listener on it runs before the reload
        // starts.
        dialog.cancel();
        activity.reloadChapters();
        NBSEventTraceEngine.onClickEventExit();
    }
}
