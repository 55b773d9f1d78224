/*
 * Click handler for the confirm button. It closes the activity's confirmDialog, then schedules
 * DelayedApplyTask on the activity's handler to run 500 ms later, so that work starts only after
 * the dialog is gone.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ConfirmDismissClickListener implements View.OnClickListener {

    final BookSettingFontActivity activity;

    ConfirmDismissClickListener(BookSettingFontActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the click for the instrumentation library; keep any new
        // code between them so they stay paired.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.confirmDialog.dismiss();
        activity.handler.postDelayed(new DelayedApplyTask(this), 500L);
        NBSEventTraceEngine.onClickEventExit();
    }
}
