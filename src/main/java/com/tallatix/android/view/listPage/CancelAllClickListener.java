/*
 * Click handler that calls setSelectionMode with true, clears cancelPending and cancels the
 * progress dialog, wrapped in trace enter and exit calls.
 */
package com.tallatix.android.view.listPage;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CancelAllClickListener implements View.OnClickListener {
    final BatchDownloadActivity activity;

    CancelAllClickListener(BatchDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        BatchDownloadActivity.setSelectionMode(activity, true);
        // cancelPending is cleared before the dialog is cancelled; DialogDismissListener calls
        // setSelectionMode only while that flag is set.
        activity.cancelPending = false;
        activity.progressDialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
