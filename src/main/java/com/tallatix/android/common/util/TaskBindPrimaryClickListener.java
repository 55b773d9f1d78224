/*
 * Click handler on a task dialog that calls AppNavigator.loginWithCallbackProvider with the
 * TaskActivity and the text bind, then dismisses the dialog; it differs from the Secondary and
 * Tertiary listeners only in which AppNavigator method it calls.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.account.TaskActivity;
import com.tallatix.android.view.dialog.BaseDialog;

@NBSInstrumented
final class TaskBindPrimaryClickListener implements View.OnClickListener {

    final TaskActivity activity;

    final BaseDialog dialog;

    TaskBindPrimaryClickListener(TaskActivity activity, BaseDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        AppNavigator.loginWithCallbackProvider(activity, "bind");
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
