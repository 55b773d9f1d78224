/*
 * Click handler that only dismisses the activity's confirmDialog. Unlike
 * ConfirmDismissClickListener, it schedules no follow-up task, so nothing is applied afterwards.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DismissClickListener implements View.OnClickListener {

    final BookSettingFontActivity activity;

    DismissClickListener(BookSettingFontActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Keep the dismiss call between the instrumentation enter and exit calls.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.confirmDialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
