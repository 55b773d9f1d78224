/*
 * Click handler that only cancels the given TextDialog, with the click wrapped in trace enter and
 * exit calls.
 */
package com.tallatix.android.view.listPage;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.TextDialog;

@NBSInstrumented
class DialogCancelClickListener implements View.OnClickListener {
    final BatchDownloadActivity activity;
    /**
     * The button closes this dialog with cancel rather than dismiss, so any cancel listener on it
     * also runs.
     */
    final TextDialog dialog;

    DialogCancelClickListener(BatchDownloadActivity activity, TextDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
