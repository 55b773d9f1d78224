/*
 * Click handler that hands the TaskActivity and the text bind to AppNavigator.bindWithProvider, a
 * bind call rather than the login calls used by the other two task listeners, and then dismisses
 * the BaseDialog inside the trace enter and exit calls.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.account.TaskActivity;
import com.tallatix.android.view.dialog.BaseDialog;

@NBSInstrumented
final class TaskBindTertiaryClickListener implements View.OnClickListener {

    final TaskActivity activity;

    final BaseDialog dialog;

    TaskBindTertiaryClickListener(TaskActivity activity, BaseDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick( View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        AppNavigator.bindWithProvider(activity, "bind");
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
