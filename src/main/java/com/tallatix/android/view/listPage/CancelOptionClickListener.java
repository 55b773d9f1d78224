/*
 * Click handler that sets selection mode to false, clears cancelPending and cancels the progress
 * dialog if one exists, inside trace enter and exit calls.
 */
package com.tallatix.android.view.listPage;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CancelOptionClickListener implements View.OnClickListener {
    final BatchDownloadActivity activity;

    CancelOptionClickListener(BatchDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        BatchDownloadActivity.setSelectionMode(activity, false);
        // With cancelPending false, DialogDismissListener skips its setSelectionMode(activity,
        // true) call, so that listener does not overturn the false set above.
        activity.cancelPending = false;
        if (activity.progressDialog != null) {
            activity.progressDialog.cancel();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
