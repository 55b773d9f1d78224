/*
 * Click handler that passes the TaskActivity and the text bind to AppNavigator.loginWithProvider
 * and then dismisses the BaseDialog. The navigation call runs first, while the dialog is still
 * shown, and the trace engine's enter and exit calls wrap both steps.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.account.TaskActivity;
import com.tallatix.android.view.dialog.BaseDialog;

@NBSInstrumented
final class TaskBindSecondaryClickListener implements View.OnClickListener {
    final TaskActivity activity;

    final BaseDialog dialog;

    TaskBindSecondaryClickListener(TaskActivity activity, BaseDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        AppNavigator.loginWithProvider(activity, "bind");
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
